package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the element text as the current item's publication date.
 */
public class DateTextListener implements EndTextElementListener {
    public final Holder target;

    public DateTextListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. An example of
        // valid text is "2021-03-05".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            Date date = formatter.parse(body);
            // There is no null check on the item, so a skipped message with a date element throws
            // a NullPointerException.
            MyLibraryItem item = (MyLibraryItem)target.value;

            item.publishDate = date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
