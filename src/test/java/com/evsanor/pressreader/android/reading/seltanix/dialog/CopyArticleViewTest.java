/*
 * Robolectric test of CopyArticleView inside a real Dialog: select all must select the entire
 * text, and the back button must dismiss the dialog that hosts the view.
 */
package com.evsanor.pressreader.android.reading.seltanix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.text.Selection;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.client.mobile.base.reading.flow.dialogs.CopyArticleDialog;

/** Copying an article's text: select all covers the whole text, back closes the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CopyArticleViewTest {

    @Test
    public void selectAllThenBackClosesTheDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = new Dialog(activity);
        // The view gets the dialog wrapped in a ContentHost, which is how its back button reaches
        // the dialog to close it.
        CopyArticleView view = new CopyArticleView(activity, new CopyArticleDialog.ContentHost(dialog));
        dialog.setContentView(view);
        dialog.show();
        // SPANNABLE makes the text hold a selection, which Selection reads below.
        view.contentView.setText("First line. Second line.", TextView.BufferType.SPANNABLE);

        view.findViewById(R.id.select_all).performClick();
        assertEquals(0, Selection.getSelectionStart(view.contentView.getText()));
        // "First line. Second line." has 11 + 1 + 12 = 24 characters, so an end of 24 covers the
        // whole text.
        assertEquals(24, Selection.getSelectionEnd(view.contentView.getText()));

        view.findViewById(R.id.dialog_back).performClick();
        assertFalse(dialog.isShowing());
    }
}
