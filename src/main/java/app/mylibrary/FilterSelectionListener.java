/*
 * Saves the tapped row's index in the default shared preferences under KEY_FILTER and then hides
 * the panel. The stored number is the row index, so it follows the order of the filter array.
 */
package app.mylibrary;

import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

/**
 * Keeps the chosen my-library filter and closes the filter panel.
 */
public class FilterSelectionListener implements FilterAdapter.Listener {
    public static final String KEY_FILTER = "my_library_filter";

    private final View panel;
    private final Context context;

    public FilterSelectionListener(View panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onFilterSelected(int position) {
        // apply writes in the background, so the panel closes without waiting for the save.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_FILTER, position).apply();
        panel.setVisibility(View.GONE);
    }
}
