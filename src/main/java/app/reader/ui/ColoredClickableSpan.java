/*
 * Clickable text span that paints its text in textColor; subclasses supply onClick.
 */
package app.reader.ui;

import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan {
    public int textColor;
    public ColorStateList colorStates;

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // Applied after super so textColor replaces the link colour that ClickableSpan sets, while
        // its underline stays.
        tp.setColor(this.textColor);
    }


}
