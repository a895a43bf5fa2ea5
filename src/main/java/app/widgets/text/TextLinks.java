package app.widgets.text;

import android.text.SpannableString;
import android.widget.TextView;

import com.evsanor.pressreader.android.view.URLSpanNoUnderline;

/**
 * Shows the links of a text view's text without an underline.
 */
public final class TextLinks {

    private TextLinks() {
    }

    public static void apply(TextView view) {
        SpannableString text = new SpannableString(view.getText());
        URLSpanNoUnderline.removeUnderlines(text);
        view.setText(text);
    }
}
