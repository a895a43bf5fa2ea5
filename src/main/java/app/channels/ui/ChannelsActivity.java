/*
 * Builds the channels screen. It reads the channel cids from its arguments, gets a
 * ChannelsViewModel for them, and fills the list and loading status view through
 * ChannelsLoadObserver as the model's channels change. The view model lives in the controller's
 * ViewModelStore, while view references are dropped in onDestroyView.
 */
package app.channels.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.channels.model.ChannelsViewModel;
import app.di.ServiceLocator;
import app.fragments.webviewer.BaseController;

import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;

/**
 * The channels screen: the publications of the channels in "CHANNEL_CIDS"; picking one closes the screen with its
 * cid (NewspaperSelectionListener).
 */
public final class ChannelsActivity extends BaseController {
    public RecyclerView recyclerView;
    public LoadingStatusView loadingStatusView;
    public ChannelsViewModel viewModel;

    public ChannelsActivity(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        View view = inflater.inflate(R.layout.channels_popup, container, false);
        // An absent list is treated as no channels rather than failing.
        ArrayList<String> cids = getArgs().getStringArrayList("CHANNEL_CIDS");
        // The factory runs only when the store holds no ChannelsViewModel yet, so the current
        // service and cids are taken at first creation and kept when the view is rebuilt.
        viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ChannelsViewModel(ServiceLocator.getInstance().getServiceManager().getCurrentService(),
                        cids != null ? cids : new ArrayList<>());
            }
        }).get(ChannelsViewModel.class);
        loadingStatusView = view.findViewById(R.id.channels_loading_status_view);
        // The loading status view's button asks the model to load again.
        loadingStatusView.getButton().setOnClickListener(v -> viewModel.reload());
        recyclerView = view.findViewById(R.id.channels_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.addOnScrollListener(new ToolbarScrollListener((Toolbar) view.findViewById(R.id.channels_toolbar)));
        // Observed with the view's lifecycle, so updates stop once this view is destroyed.
        viewModel.getChannels().observe(getViewLifecycleOwner(), new ChannelsLoadObserver<>(this));
        return view;
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        // The controller outlives its view, so these references are cleared to let the old views
        // go.
        recyclerView = null;
        loadingStatusView = null;
    }
}
