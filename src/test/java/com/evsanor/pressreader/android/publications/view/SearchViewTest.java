/*
 * Checks a SearchView's text flow. Setting text shows the close button and reports the text to the
 * listener. Clicking close empties the search field, hides the button and reports an empty query.
 * The listener collects every query, and the test reads only the latest one, so extra reports in
 * between don't affect it.
 */
package com.evsanor.pressreader.android.publications.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchViewTest {

    @Test
    public void typingShowsTheCloseButtonAndTellsTheQueryWhichCloseClears() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // AppCompat widgets need an AppCompat theme, and the plain application context has none,
        // so one is set before the view inflates its layout.
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SearchView searchView = new SearchView(context, Robolectric.buildAttributeSet().build());
        List<String> queries = new ArrayList<>();
        searchView.setListener(queries::add);
        View close = searchView.findViewById(R.id.searchClose);

        searchView.setText("times");

        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals("times", queries.get(queries.size() - 1));

        close.performClick();

        assertEquals("", ((EditText) searchView.findViewById(R.id.search_view)).getText().toString());
        assertEquals(View.GONE, close.getVisibility());
        // Clearing the field also reports an empty string as the latest query.
        assertEquals("", queries.get(queries.size() - 1));
    }
}
