/*
 * Handles item clicks from a popup menu tied to one profile source and one profile name. Item id 1
 * sends a JSON request to the current service at a path built from the provider name and waits
 * only for completion. On the main thread, success goes to ClearAndRefreshTask and failure to
 * LastAccountErrorConsumer2. The subscription is added to the screen's disposables. Item id 2 asks
 * the screen to load the social account for the stored profile name.
 */
package app.account.details;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import app.social.ArticleAccessChecker;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class ItemMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final AccountDetailsFragment screen;
    public final ArticleAccessChecker profileSource;
    public final String profileName;

    public ItemMenuClickListener(AccountDetailsFragment accountDetailsFragment, ArticleAccessChecker articleAccessChecker, String profileName) {
        this.screen = accountDetailsFragment;
        this.profileSource = articleAccessChecker;
        this.profileName = profileName;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        ArticleAccessChecker articleAccessChecker = this.profileSource;
        String str = this.profileName;
        // Any other id does nothing, but the click is still reported as handled because the method
        // always returns true.
        switch (menuItem.getItemId()) {
            case 1:
                CompositeDisposable compositeDisposable = accountDetailsFragment.disposables;
                String socialName = articleAccessChecker.getProvider();
                Single request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), "profile/ExternalSystems/" + socialName).execute();
                compositeDisposable.add(new CompletableFromSingle<>(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClearAndRefreshTask(accountDetailsFragment), new LastAccountErrorConsumer2(accountDetailsFragment)));
                break;
            case 2:
                accountDetailsFragment.loadSocialAccount(str);
                break;
        }
        return true;
    }
}
