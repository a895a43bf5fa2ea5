/*
 * Pushes the service picked in a spinner into the view model's service LiveData, looking the item
 * up by position in the same ArrayAdapter.
 */
package app.localstore.hub;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.evsanor.pressreader.android.core.Service;

import app.home.hub.HubViewModelContract;

public final class ServiceSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ArrayAdapter adapter;
    public final HubViewModelContract viewModel;

    public ServiceSelectionListener(ArrayAdapter arrayAdapter, HubViewModelContract viewModel) {
        this.adapter = arrayAdapter;
        this.viewModel = viewModel;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // postValue hands the value to the main thread later, and if several posts come before it
        // runs, only the last is delivered.
        this.viewModel.getServiceLiveData().postValue((Service) this.adapter.getItem(i));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
