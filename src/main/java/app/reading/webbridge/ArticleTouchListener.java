package app.reading.webbridge;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the article page puts the tooltip request off, as a text update does; the touch goes
 * on to the page.
 */
public final class ArticleTouchListener implements View.OnTouchListener {
    public final ArticleHtmlController host;

    public ArticleTouchListener(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && host.canShowToolbar()) {
            host.handler.removeCallbacks(host.textUpdateTask);
            host.handler.postDelayed(host.textUpdateTask, 5000);
        }
        return false;
    }
}
