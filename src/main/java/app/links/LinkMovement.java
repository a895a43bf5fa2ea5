/*
 * On finger lift over a URLSpan, passes that span's URL to the handler and consumes the event;
 * every other touch goes to the standard link movement.
 */
package app.links;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that hands a tapped link's URL to a handler instead of opening it.
 */
public class LinkMovement extends LinkMovementMethod {

    public interface LinkHandler {
        void onLinkClick(String url);
    }

    public final LinkHandler handler;

    public LinkMovement(LinkHandler handler) {
        this.handler = handler;
    }

    public static LinkMovement create(LinkHandler handler) {
        return new LinkMovement(handler);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Maps the touch to layout coordinates: subtract padding, add scroll; e.g. x 50 with
            // padding 10 and scroll 0 gives layout x 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            // When several spans cover the offset, only the first returned is handed over.
            if (links.length > 0) {
                handler.onLinkClick(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
