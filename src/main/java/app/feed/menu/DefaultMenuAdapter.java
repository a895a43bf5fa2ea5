/*
 * MenuAdapter with the light theme and the default layouts, adding no behaviour of its own.
 */
package app.feed.menu;

import android.content.Context;

import java.util.List;

public class DefaultMenuAdapter extends MenuAdapter {
    public DefaultMenuAdapter(Context context, List<MenuItem2> items) {
        super(context, items);
    }
}
