package app.pdf.highlight;

import android.graphics.RectF;

import app.reader.client.core.common.JsonUtils;
import app.reader.client.core.issue.parse.Page;
import app.issue.parse.WordBox;

import java.util.List;

import k1.f.f;

/**
 * Per-view state for page highlights: word and rect caches plus the running load and search
 * subscriptions.
 */
public class HighlightCache {
    /**
     * Holds the last three highlight results and a single page's word list.
     */
    public final f<String, List<RectF>> rectCache = new f(3);
    public io.reactivex.disposables.Disposable searchDisposable;
    public final f<String, List<WordBox>> wordCache = new f(1);
    public List<RectF> highlights;
    public Page page;
    public io.reactivex.disposables.Disposable loadDisposable;
    public final io.reactivex.subjects.PublishSubject<String> pageSubject = new io.reactivex.subjects.PublishSubject();

    /**
     * Disposes both subscriptions before emptying caches so no running load writes into them
     * afterwards.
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
            JsonUtils.evictAll(this.rectCache);
        }
        synchronized (this.wordCache) {
            JsonUtils.evictAll(this.wordCache);
        }
    }
}
