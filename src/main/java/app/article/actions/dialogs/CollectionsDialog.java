package app.article.actions.dialogs;

import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.Collections;

import app.feed.menu.MenuAdapter;
import app.feed.menu.MenuItem2;
import app.seltanix.handlers.FontSizePanel;

/**
 * The text size dialog of the reading views: the font size panel as its only row.
 */
public class CollectionsDialog extends AppCompatDialog {

    public CollectionsDialog(Context context) {
        super(context);
        ListView list = new ListView(context);
        list.setAdapter(new MenuAdapter(context, Collections.<MenuItem2>singletonList(new FontSizePanel())));
        setContentView(list);
    }
}
