/*
 * A list dialog whose chosen row neither dismisses it nor maps the id to a key: the click goes
 * straight to the given listener with the adapter id.
 */
package app.reader.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleText;

public class ListDialogItemClickListener extends ListDialog {

    public ListDialogItemClickListener(ArticleText articleText, Context context, String[] items) {
        super(context, items);
    }

    @Override
    public void onItemChosen(AdapterView<?> parent, View view, int position, long id, AdapterView.OnItemClickListener parentItemClickListener) {
        parentItemClickListener.onItemClick(parent, view, position, id);
    }
}
