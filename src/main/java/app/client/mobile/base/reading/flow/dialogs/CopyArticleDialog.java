package app.client.mobile.base.reading.flow.dialogs;

import android.app.Dialog;

import com.evsanor.pressreader.android.reading.seltanix.dialog.CopyArticleView;

/**
 * The dialog that holds the article text for copying.
 */
public class CopyArticleDialog {

    /** The host of a CopyArticleView: the dialog it closes on back. */
    public static final class ContentHost implements CopyArticleView.CopyArticleHost {
        public final Dialog dialog;

        public ContentHost(Dialog dialog) {
            this.dialog = dialog;
        }
    }
}
