/*
 * On click, builds a GenreFilter from the stored filter, the stored list and the clicked view, and
 * publishes it to the hub state LiveData. It then clears that state back to null.
 */
package app.search;

import android.view.View;

import app.ui.filter.GenreFilter;
import app.ui.filter.PopupFilter;
import app.home.hub.HubStateSource;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class FilterSelectionClickListener implements View.OnClickListener {
    public final HubStateSource stateSource;
    public final NewspaperFilter filter;
    public final List list;

    public FilterSelectionClickListener(HubStateSource hubStateSource, NewspaperFilter newspaperFilter, List list) {
        this.stateSource = hubStateSource;
        this.filter = newspaperFilter;
        this.list = list;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        androidx.lifecycle.MutableLiveData<PopupFilter> hubState = this.stateSource.hubState();
        NewspaperFilter newspaperFilter = this.filter;
        List list = this.list;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
        // setValue delivers synchronously to active observers, so they see the GenreFilter before
        // the next line resets the value.
        hubState.setValue(new GenreFilter(newspaperFilter, list, view));
        // Because the value is reset to null, an observer that attaches later gets null from
        // LiveData's replay of the latest value, not this GenreFilter.
        this.stateSource.hubState().setValue(null);
    }
}
