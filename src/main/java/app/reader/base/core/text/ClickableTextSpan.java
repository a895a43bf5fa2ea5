package app.reader.base.core.text;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in its own text colour instead of the link colour, when one is set.
 */
public abstract class ClickableTextSpan extends ClickableSpan {
    public ColorStateList textColors;
    public int textColor;

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (textColors != null) {
            ds.setColor(textColors.getColorForState(ds.drawableState, textColors.getDefaultColor()));
        }
    }
}
