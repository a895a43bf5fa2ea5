/*
 * Exposes the hub popup filter as MutableLiveData that callers can observe and change.
 */
package app.home.hub;

import app.ui.filter.PopupFilter;

public interface HubStateSource {

    androidx.lifecycle.MutableLiveData<PopupFilter> hubState();
}
