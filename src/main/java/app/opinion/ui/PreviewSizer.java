/*
 * Chooses which page of an Article to show as a preview for a size set at construction. initSize
 * keeps the width and 80% of the height, taking the display's pixel size instead when either given
 * value is zero. selectBestPreview scores the cropped pages, or all pages if there are none,
 * against that size.
 */
package app.opinion.ui;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.issue.parse.Article;
import app.issue.parse.ArticleBlock;
import app.issue.parse.Page;

import java.util.List;

public class PreviewSizer {
    public int height;
    public int width;

    public PreviewSizer(Context context, int width2, int height2) {
        initSize(context, width2, height2);
    }

    public void initSize(Context context, int width2, int height2) {
        if (width2 == 0 || height2 == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            this.width = metrics.widthPixels;
            this.height = (int) (((float) metrics.heightPixels) * 0.8f);
            return;
        }
        this.width = width2;
        this.height = (int) (((float) height2) * 0.8f);
    }

    // Picks the page that fits the available size and whose aspect ratio is closest to 0.67.
    public Page selectBestPreview(Article article) {
        // The target box is the full width with a height of 0.67 of it; for example, width 1000
        // gives 1000 x 670.
        Point base = new Point(this.width, (int) (((float) this.width) * 0.67f));
        float finalScale = 0.0f;
        float bestScale = 0.0f;
        int totalH = Math.max(this.width, this.height);
        ArticleBlock bestRect = null;
        Page bestPage = null;
        List<Page> list = article.croppedPages;
        if (list == null || list.isEmpty()) {
            list = article.getPages();
        }
        for (Page croppedPage : list) {
            float scale = (1.0f * ((float) base.x)) / ((float) croppedPage.rect.width);
            float aspect = (((float) croppedPage.rect.width) * 1.0f) / ((float) croppedPage.rect.height);
            // A page qualifies only if its scaled height fits within totalH, its upscale is at
            // most 7, and it is under four times wider than tall.
            boolean fitsAndValid = ((float) croppedPage.rect.height) * scale <= ((float) totalH) && scale <= 7.0f && aspect < 4.0f;
            if (fitsAndValid) {
                boolean better = bestRect == null || Math.abs(aspect - 0.67f) < Math.abs(finalScale - 0.67f);
                if (!better) {
                    // A page that is not closer in aspect still wins if its scaled height is under
                    // base.y and base.y divided by the current best's scaled height is below 0.6.
                    if (!(((float) croppedPage.rect.height) * scale < ((float) base.y)) || !(((float) base.y) / (((float) bestRect.height) * bestScale) < 0.6f)) {
                        continue;
                    }
                }
                bestRect = croppedPage.rect;
                // finalScale stores the best page's aspect ratio, not a scale; the closeness test
                // compares against it.
                finalScale = aspect;
                bestScale = scale;
                bestPage = croppedPage;
            }
        }
        return bestPage;
    }
}
