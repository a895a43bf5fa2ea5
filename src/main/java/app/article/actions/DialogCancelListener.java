/*
 * Dialog button handler that only dismisses the dialog; the popup passed to the constructor is not
 * kept.
 */
package app.article.actions;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(ArticleContextPopup menu) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
