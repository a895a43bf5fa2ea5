/*
 * Round-trips an EditText's state through ViewUtilsKt's save and restore helpers on its parent,
 * then reads its text back by view id.
 */
package app.view.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcelable;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewUtilsKtTest {

    @Test
    public void childStatesComeBackByViewIdAndTextsAreReadFromTheIds() {
        LinearLayout form = new LinearLayout(RuntimeEnvironment.getApplication());
        EditText name = new EditText(form.getContext());
        name.setId(11);
        name.setText("Jane");
        form.addView(name);

        // The child's state is saved under its id 11 in a SparseArray. The restore undoes the text
        // changed after saving, putting back Jane.
        SparseArray<Parcelable> saved = ViewUtilsKt.saveChildViewStates(form);
        name.setText("changed");
        ViewUtilsKt.restoreChildViewStates(form, saved);

        assertEquals("Jane", name.getText().toString());
        assertEquals("Jane", ViewUtilsKt.getTextOf(form, 11));
    }
}
