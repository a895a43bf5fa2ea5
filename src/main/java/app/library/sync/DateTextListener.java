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
            // The item is null for a skipped message, so a date element there is ignored.
            MyLibraryItem item = (MyLibraryItem)target.value;

            if (item != null) {
                item.publishDate = date;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
