/*
 * Holds a comment bubble for one page: the page and its number, a count, a progress value, a
 * bitmap, and bounds copied from the first text block. The paints are static, so all bubbles share
 * them, and they are set up once.
 */
package app.reader.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import app.issue.parse.Article;
import app.issue.parse.ArticleText2;

public class CommentBubble {
    public static final TextPaint textPaint = new TextPaint();
    public static final Paint likePaint = new Paint();
    public static final Paint hatePaint = new Paint();

    static {
        // Runs at class load, so the service locator's context must exist before CommentBubble is
        // first used.
        likePaint.setColor(ServiceLocator.getInstance().context.getResources()
                .getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);
        hatePaint.setColor(ServiceLocator.getInstance().context.getResources()
                .getColor(R.color.comment_bubble_hate));
        hatePaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final Article page;
    public final int pageNumber;
    public int count;
    public float progress;
    public Bitmap bubbleBitmap;
    public RectF bounds;

    public CommentBubble(Article page) {
        this.page = page;
        pageNumber = page.pageNumber;
        ArticleText2 text = page.getArticleText(false);
        // With no text blocks, bounds stays null.
        if (text.blocks != null && text.blocks.size() > 0) {
            bounds = new RectF(text.blocks.get(0).getBounds());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof  CommentBubble) {
            RectF other = ((CommentBubble)obj).bounds;
            // Equality looks only at bounds. Bubbles on different pages with equal bounds are
            // equal, and null bounds equal only another null.
            return bounds == null ? other == null : bounds.equals(other);
        }
        return false;
    }

}
