/*
 * An androidx.lifecycle Observer for a PublicationsHubViewController, with kind choosing the
 * update. Kind 0 scrolls the list to the top, expands the app bar and sets the view model's error
 * state to false. Kind 1 drives the swipe-refresh spinner and calls onRefreshFinished when
 * refreshing turns false. Kind 2 opens the local-store destination in the dialog router at most
 * once, guarded by a stored preference flag. Kind 3 resets the search query to the default state
 * when it receives null.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

import app.fragments.webviewer.BaseController;
import app.fragments.webviewer.DialogWrapperController;
import app.publication.details.PublicationsHubViewController;
import app.di.ServiceLocator;
import app.torsatra.BaseNavigator;

public final class ViewStateObserver<T> implements androidx.lifecycle.Observer {
    public final int kind;
    public final Object owner;

    public ViewStateObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                SwipeRefreshLayout swipeRefresh = ((PublicationsHubViewController) this.owner).swipeRefresh;
                // onRefreshFinished runs only for an explicit false. It runs after the spinner is
                // updated, and also when swipeRefresh is null.
                Boolean isRefreshing = (Boolean) obj;
                if (swipeRefresh != null) {
                    Intrinsics.checkNotNullExpressionValue(isRefreshing, "isRefreshing");
                    swipeRefresh.setRefreshing(isRefreshing.booleanValue());
                }
                if (Intrinsics.areEqual(isRefreshing, Boolean.FALSE)) {
                    ((PublicationsHubViewController) this.owner).onRefreshFinished();
                }
            } else if (i == 2) {
                Boolean shouldShow = (Boolean) obj;
                Intrinsics.checkNotNullExpressionValue(shouldShow, "it");
                if (shouldShow.booleanValue()) {
                    // Shows the onboarding-finished banner once, then clears its flag.
                    ServiceLocator serviceLocator = ServiceLocator.getInstance();
                    Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                    // The preference key joins the two strings. The same key is built again below
                    // when the flag is cleared, so both places must build the same key.
                    if (serviceLocator.getUserSettings().preferences
                            .getBoolean(new StringBuilder().append("need_show_onboarding_finished_banner")
                            .append("DESTINATION_SCREEN_LOCAL_STORE").toString(), false)) {
                        ServiceLocator serviceLocator2 = ServiceLocator.getInstance();
                        Intrinsics.checkNotNullExpressionValue(serviceLocator2, "ServiceLocator.getInstance()");
                        Context context = serviceLocator2.context;
                        Intrinsics.checkNotNullExpressionValue(context, "ServiceLocator.getInstance().context");
                        com.bluelinelabs.conductor.Router dialogRouter = ((PublicationsHubViewController) this.owner).getDialogRouter();
                        ServiceLocator serviceLocator3 = ServiceLocator.getInstance();
                        Intrinsics.checkNotNullExpressionValue(serviceLocator3, "ServiceLocator.getInstance()");
                        // The flag is cleared before the controller is created, so the destination
                        // is not opened again even if createControllerByName returns null. apply
                        // writes to disk asynchronously, but the in-memory value changes at once.
                        serviceLocator3.getUserSettings().preferences.edit()
                                .putBoolean(new StringBuilder().append("need_show_onboarding_finished_banner")
                                .append("DESTINATION_SCREEN_LOCAL_STORE").toString(), false).apply();
                        ServiceLocator serviceLocator4 = ServiceLocator.getInstance();
                        Intrinsics.checkNotNullExpressionValue(serviceLocator4, "ServiceLocator.getInstance()");
                        BaseNavigator navigator = serviceLocator4.getNavigator();
                        // A null controller means no dialog is pushed. Otherwise the controller is
                        // wrapped in DialogWrapperController and pushed onto the dialog router
                        // with the navigator's push animation.
                        BaseController controller = navigator.createControllerByName("DESTINATION_SCREEN_LOCAL_STORE");
                        if (controller != null) {
                            com.bluelinelabs.conductor.RouterTransaction transaction = com.bluelinelabs.conductor.RouterTransaction.with(new DialogWrapperController(controller));
                            transaction.pushChangeHandler(navigator.createAnimation(true));
                            dialogRouter.pushController(transaction);
                        }
                    }
                }
            } else if (i == 3) {
                // Only a null value triggers the reset; true and false are ignored.
                if (((Boolean) obj) == null) {
                    PublicationsHubViewController.getViewModel((PublicationsHubViewController) this.owner).getSearchQuery().setValue(((PublicationsHubViewController) this.owner).getDefaultState());
                }
            } else {
                throw null;
            }
        } else {
            Boolean shouldScroll = (Boolean) obj;
            Intrinsics.checkNotNullExpressionValue(shouldScroll, "it");
            // Nothing happens for false, and a null value fails the check above.
            if (shouldScroll.booleanValue()) {
                PublicationsHubViewController publicationsHubViewController = (PublicationsHubViewController) this.owner;
                RecyclerView recyclerView = publicationsHubViewController.recyclerView;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                AppBarLayout appBar = publicationsHubViewController.appBar;
                if (appBar != null) {
                    appBar.setExpanded(true);
                }
                // The error state is cleared even when the list or the app bar is missing.
                PublicationsHubViewController.getViewModel((PublicationsHubViewController) this.owner).getErrorState().setValue(Boolean.FALSE);
            }
        }
    }
}
