/*
 * Holds one page's search-highlight state, shared with the loaders that fill it. It keeps small
 * LRU caches of parsed word boxes per page and of highlight rectangles per search key, plus the
 * current page, its highlights and the subscriptions producing them. Every read and write of
 * either cache shown here locks on that cache itself.
 */
package app.pdf.highlight;

import android.graphics.RectF;

import app.issue.parse.Page2;
import app.issue.parse.WordBox;

import java.util.List;

import androidx.collection.LruCache;

public class HighlightCache {
    /**
     * Three highlight results are kept across keys, while the word cache below keeps only one
     * page's words.
     */
    public final LruCache<String, List<RectF>> rectCache = new LruCache<>(3);
    public io.reactivex.disposables.Disposable searchDisposable;
    public final LruCache<String, List<WordBox>> wordCache = new LruCache<>(1);
    public List<RectF> highlights;
    public Page2 page;
    public io.reactivex.disposables.Disposable loadDisposable;
    public final io.reactivex.subjects.PublishSubject<String> pageSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Disposes both subscriptions first so running loads stop, then evicts under the same locks
     * the loaders use.
     */
    public void clear() {
        if (this.loadDisposable != null) {
            this.loadDisposable.dispose();
        }
        this.loadDisposable = null;
        if (this.searchDisposable != null) {
            this.searchDisposable.dispose();
        }
        this.searchDisposable = null;
        this.page = null;
        this.highlights = null;
        synchronized (this.rectCache) {
            this.rectCache.evictAll();
        }
        synchronized (this.wordCache) {
            this.wordCache.evictAll();
        }
    }
}
