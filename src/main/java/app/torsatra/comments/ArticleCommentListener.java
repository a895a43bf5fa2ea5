package app.torsatra.comments;

import android.content.DialogInterface;
import android.widget.EditText;

import io.reactivex.functions.Consumer;

/**
 * OK button of the add-video dialog: hands the address typed in the field to the handler.
 */
public final class ArticleCommentListener implements DialogInterface.OnClickListener {
    public final Consumer<String> handler;
    public final EditText urlField;

    public ArticleCommentListener(Consumer<String> handler, EditText urlField) {
        this.handler = handler;
        this.urlField = urlField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            handler.accept(urlField.getText().toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
