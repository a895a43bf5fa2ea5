/*
 * Computes highlight rectangles for a search query on one page and stores them in the shared cache
 * under the given key. Word boxes come from the word cache, or else from a per-page XML file
 * extracted from the issue's index archive and parsed with the word and rect listeners. Each word
 * containing any space-separated query part gets rectangles placed by measuring text with the
 * shared paint and the word's scale. Disposal is checked between steps; a disposed run stores no
 * highlights and never completes.
 */
package app.pdf.highlight;

import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.RootElement;
import android.util.Xml;

import app.core.dialogs.BuildFlags;
import app.issue.parse.Page2;
import app.issue.parse.WordBox;
import app.util.io.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.CompletableOnSubscribe;

public class WordHighlightLoader implements CompletableOnSubscribe {
    public final HighlightCache cache;
    public final Page2 page;
    public final String query;
    public final String rectKey;

    public WordHighlightLoader(HighlightCache highlightCache, Page2 page, String query, String rectKey) {
        this.cache = highlightCache;
        this.page = page;
        this.query = query;
        this.rectKey = rectKey;
    }

    @Override
    public void subscribe(io.reactivex.CompletableEmitter emitter) {
        List<WordBox> words;
        File archive;
        BufferedInputStream bufferedInputStream;
        ArrayList<String> arrayList;
        List<RectF> highlights;
        // Words are cached by page number and highlights by rectKey, so a new query on the same
        // page reuses the parsed words.
        String pageCacheKey = "" + this.page.pageNumber;
        synchronized (this.cache.wordCache) {
            words = this.cache.wordCache.get(pageCacheKey);
        }
        io.reactivex.CompletableEmitter createEmitter = emitter;
        if (!createEmitter.isDisposed()) {
            if (words == null) {
                archive = this.page.issue.getIndexDirectory();
                File file = new File(BuildFlags.getDirectory("temp/index_word_highlight"), String.format(Locale.US, "%s_p%s.words.xml", new Object[]{this.page.issue.getIssueId(), Integer.valueOf(this.page.pageNumber)}));
                // Pull only this page's word file out of the issue archive
                if (!(!archive.exists() || archive.length() == 0 || file.exists())) {
                    try {
                        arrayList = new ArrayList<>();
                        arrayList.add(file.getName());
                        FileUtils.unzip(archive, file.getParentFile(), arrayList, false, createEmitter);
                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                }
                if (createEmitter.isDisposed()) {
                    return;
                }
                // This list is cached even if no file exists or parsing fails partway, keeping
                // whatever words were read, so the page isn't read again until evicted.
                words = new ArrayList<>();
                if (file.exists()) {
                    bufferedInputStream = null;
                    try {
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                        RootElement rootElement = new RootElement("words");
                        // The word listener appends one box per word element, and the rect
                        // listener fills the last box from its rect children.
                        rootElement.getChild("word").setStartElementListener(new WordStartListener(this.cache, words));
                        rootElement.getChild("word").getChild("rect").setStartElementListener(new RectStartListener(this.cache, words));
                        Xml.parse(bufferedInputStream, Xml.Encoding.UTF_8, rootElement.getContentHandler());
                    } catch (Throwable error) {
                        error.printStackTrace();
                    } finally {
                        FileUtils.closeQuietly(bufferedInputStream);
                    }
                }
                synchronized (this.cache.wordCache) {
                    this.cache.wordCache.put(pageCacheKey, words);
                }
            }
            if (createEmitter.isDisposed()) {
                return;
            }
            String query = this.query;
            highlights = new ArrayList<>();
            for (WordBox wordBox : words) {
                if (createEmitter.isDisposed()) {
                    return;
                }
                // A word matches when it contains any of the query's parts
                boolean matches = false;
                if (wordBox.text != null && wordBox.text.length() != 0 && !wordBox.rects.isEmpty()) {
                    // Case-insensitive, so the query "New York" matches "newyorker" through either
                    // part. An empty part from doubled spaces matches any word here.
                    for (String part : query.toLowerCase().split(" ")) {
                        if (wordBox.text.toLowerCase().contains(part)) {
                            matches = true;
                            break;
                        }
                    }
                }
                if (matches) {
                    String str2 = this.query;
                    List<RectF> wordRects = new ArrayList<>();
                    // The query is split again in its original case: each part's width is measured
                    // as written, while the search lowercases both sides.
                    for (String part : str2.split(" ")) {
                        float measureText = WordBox.paint.measureText(part);
                        if (createEmitter.isDisposed()) {
                            break;
                        }
                        int i = 0;
                        while (true) {
                            i = wordBox.text.toLowerCase().indexOf(part.toLowerCase(), i);
                            if (i == -1 || part.length() == 0 || createEmitter.isDisposed()) {
                                break;
                            }
                            // The left edge is the scaled width of the text before the match. With
                            // scale 2, a prefix measuring 15 and a rect left of 100, the left edge
                            // is 130, and the scaled part width is added for the right edge.
                            float measureText2 = WordBox.paint.measureText(wordBox.text, 0, i);
                            // Each occurrence yields one rectangle per word rect, at the same
                            // offset from each rect's left edge.
                            for (Rect rect : wordBox.rects) {
                                RectF rectF = new RectF();
                                rectF.left = (wordBox.scale * measureText2) + ((float) rect.left);
                                rectF.top = (float) rect.top;
                                rectF.bottom = (float) rect.bottom;
                                rectF.right = rectF.left + (wordBox.scale * measureText);
                                wordRects.add(rectF);
                            }
                            // Moving one character on also finds overlapping occurrences, for
                            // example "aa" at 0 and 1 in "aaa". An empty part breaks out of the
                            // loop above.
                            i++;
                        }
                    }
                    highlights.addAll(wordRects);
                }
            }
            if (createEmitter.isDisposed()) {
                return;
            }
            synchronized (this.cache.rectCache) {
                // Stored just before completion and only on runs that weren't disposed.
                this.cache.rectCache.put(this.rectKey, highlights);
            }
            createEmitter.onComplete();
        }
    }
}
