/*
 * Builds a ListDialog over a two-entry SparseArray in a plain Robolectric activity, shows it, then
 * calls its item handler directly for one row and checks both the id the listener received and the
 * dialog's showing state.
 */
package app.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A chosen row reaches the listener with its item key as id, and the dialog closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListDialogTest {

    @Test
    public void choosingARowPassesItsKeyAndDismisses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The theme is set before the dialog is constructed, so the dialog is created from an
        // activity that already carries it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        SparseArray<String> items = new SparseArray<>();
        items.put(7, "Copy");
        // Keys 7 and 42 differ from positions 0 and 1, so the assertion below can tell a key from
        // a position.
        items.put(42, "Share");
        ListDialog dialog = new ListDialog(activity, items);
        dialog.show();
        assertEquals(2, dialog.listView.getAdapter().getCount());

        // A one-element array lets the lambda write its result, since a lambda may only capture
        // effectively final locals.
        long[] chosen = {-1};
        AdapterView.OnItemClickListener listener = (parent, view, position, id) -> chosen[0] = id;
        // SparseArray keeps keys sorted, so position 1 is key 42; the id passed in is 1, so
        // finding 42 in chosen shows the handler replaced the id with the key.
        dialog.onItemChosen(dialog.listView, null, 1, 1, listener);

        assertEquals(42, chosen[0]);
        assertFalse(dialog.isShowing());
    }
}
