/*
 * Holder for header rows that binds an auto-download switch and a progress view to view model
 * LiveData. bindAutoDownload wires three pieces around one shared flag. The switch listener sends
 * user toggles to the view model, SwitchStateObserver copies the subscribed state into the switch,
 * and an inline observer shows progress while a subscription change runs. unbindObservers removes
 * these observers by view type when the row is recycled.
 */
package app.localstore.hub;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evsanor.stlouis.android.hc.R;

import app.home.hub.HubViewModelContract;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public class PublicationHeaderHolder extends PublicationAdapter.ItemHolder {
    public PublicationHeaderHolder(View view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    public final void bindAutoDownload(HubViewModelContract viewModel, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        // Set while the switch is updated from the view model, so that change isn't sent back
        Ref.BooleanRef updating = new Ref.BooleanRef();
        updating.element = false;
        // Both views are looked up on each bind. The switch is used without a null check, so the
        // layout must contain order_cb_subscribe.
        SwitchCompat autoDownloadSwitch = (SwitchCompat) this.itemView.findViewById(R.id.order_cb_subscribe);
        View progress = this.itemView.findViewById(R.id.order_cb_subscribe_progress);
        Intrinsics.checkNotNullExpressionValue(progress, "progress");
        // Progress is hidden until a subscription change is under way.
        progress.setVisibility(View.GONE);
        autoDownloadSwitch.setOnCheckedChangeListener(new AutoDownloadSwitchListener(updating, viewModel));
        // Checked state comes from the subscribed state (loadingVisible); the observer sets updating
        // so the change isn't sent back.
        viewModel.getLoadingVisible().observe(lifecycleOwner, new SwitchStateObserver(updating, autoDownloadSwitch));
        // While loading, the switch label is cleared and the progress view is shown. When loading
        // ends, the label returns to the auto-download text and progress hides.
        viewModel.getSubscribeLoading().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                String text;
                CompoundButton compoundButton = autoDownloadSwitch;
                Intrinsics.checkNotNullExpressionValue(compoundButton, "autoDownloadSwitch");
                Intrinsics.checkNotNullExpressionValue(value, "value");
                // A null value fails the not-null check above with an exception before it is
                // unboxed here.
                if (value.booleanValue()) {
                    text = null;
                } else {
                    View view = PublicationHeaderHolder.this.itemView;
                    Intrinsics.checkNotNullExpressionValue(view, "itemView");
                    text = view.getContext().getString(R.string.auto_download_new_issues);
                }
                compoundButton.setText(text);
                View progressView = progress;
                Intrinsics.checkNotNullExpressionValue(progressView, "progress");
                progressView.setVisibility(value.booleanValue() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Returns true when it removed observers. Type 14 drops loadingVisible and subscribeLoading,
     * type 15 drops selectedPublication, and any other type removes nothing and returns false.
     */
    public final boolean unbindObservers(HubViewModelContract viewModel, LifecycleOwner lifecycleOwner) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        if (getItemViewType() == 14) {
            // removeObservers(owner) drops every observer this owner has on the LiveData,
            // including those bound by other holders sharing the owner.
            viewModel.getLoadingVisible().removeObservers(lifecycleOwner);
            viewModel.getSubscribeLoading().removeObservers(lifecycleOwner);
            return true;
        } else if (getItemViewType() != 15) {
            return false;
        } else {
            viewModel.getSelectedPublication().removeObservers(lifecycleOwner);
            return true;
        }
    }
}
