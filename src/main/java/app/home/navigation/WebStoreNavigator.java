/*
 * Navigator that opens purchases and external pages in an in-app web viewer and builds a four-tab
 * navigation bar. pushControllerWithResult reads an issues response from the parameters and
 * resolves a catalog id through the newspaper provider. It then formats the issue date and appends
 * the encoded buy token to form the purchase address, and pushes a KymWebViewerViewController that
 * shows it. openRootPage and launchExternalWebViewer push the same controller for a given bundle
 * or URL.
 */
package app.home.navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController;
import com.evsanor.stlouis.android.hc.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import app.home.MoreController;
import app.catalog.sync.Publication;
import app.core.catalog.provider.NewspaperProvider;
import app.fragments.webviewer.WebViewerFragment;
import app.main.token.AppToken;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

public final class WebStoreNavigator extends MainNavigator {
    public final AppToken tokenService;
    public final NewspaperProvider newspaperProvider;

    public WebStoreNavigator(Context context, AppToken tokenService, NewspaperProvider newspaperProvider) {
        super(context);
        this.tokenService = tokenService;
        this.newspaperProvider = newspaperProvider;
    }

    @Override
    public void pushControllerWithResult(Router router, Bundle parameters, int codeRequest) {
        // A null bundle or a missing entry leaves getIssuesResponse null, which in turn makes
        // referredCid and issueDate null.
        GetIssuesResponse getIssuesResponse = parameters != null ? parameters.getParcelable("get_issues_result") : null;

        String purchaseToken = tokenService.getToken(AppToken.Type.BUY);
        String referredCid = getIssuesResponse != null ? getIssuesResponse.getCid() : null;
        Publication newspaper = newspaperProvider.getNewspaper(referredCid);

        // falls back to the parent and then to the requested cid
        String cid = newspaper.key != null ? newspaper.key : newspaper.parentCid;
        if (cid == null) {
            cid = referredCid;
        }

        String issueDate = null;
        // A fixed pattern with Locale.US keeps the segment as ASCII digits, year then month then
        // day, whatever the device locale.
        if (getIssuesResponse != null && getIssuesResponse.getDate() != null) {
            issueDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(getIssuesResponse.getDate());
        }

        // Only the token is URL-encoded; cid and referredCid go in as they are, and Java string
        // concatenation writes any null segment as the text null.
        String url = "https://www.shop.example/appInterface/appPurchase/" + cid + "/" + referredCid + "/" + issueDate + "/" + URLEncoder.encode(purchaseToken);
        Bundle args = new Bundle();
        args.putString(WebViewerFragment.EXTRA_URL, url);

        // The router is checked only after the URL is built, so a null router throws
        // NullPointerException before the controller is created.
        Objects.requireNonNull(router);
        RouterTransaction transaction = RouterTransaction.with(new KymWebViewerViewController(args));
        transaction.pushChangeHandler(createAnimation(true));
        router.pushController(transaction);
    }

    @Override
    public void openRootPage(Router router, Bundle parameters) {
        Objects.requireNonNull(router);
        // Pushes onto the existing back stack rather than replacing the root, so earlier
        // controllers stay beneath it.
        router.pushController(RouterTransaction.with(new KymWebViewerViewController(parameters)));
    }

    @Override
    public void setupNavigationBar(Router router, Router dialogRouter, Context activity, ViewGroup navigationBar) {
        // The click handlers below all navigate through this reference to router.
        final Router finalDialogRouter = router;

        addNavigationButton(R.id.tab_local_store, NavItem.LOCAL_STORE, activity, navigationBar, R.string.catalog_title, R.drawable.ic_home, R.drawable.ic_home_filled, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocalStore(finalDialogRouter);
            }
        });
        addNavigationButton(R.id.tab_home, NavItem.HOME, activity, navigationBar, R.string.navigation_home, R.drawable.ic_outline_star_border_24, R.drawable.ic_baseline_star_24, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewsfeed(finalDialogRouter);
            }
        });
        addNavigationButton(R.id.tab_my_library, NavItem.MY_LIBRARY, activity, navigationBar, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartScreen(finalDialogRouter);
            }
        });
        addNavigationButton(R.id.tab_more, NavItem.MORE, activity, navigationBar, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(finalDialogRouter, MoreController.class, null);
            }
        });
    }

    @Override
    public void launchExternalWebViewer(Context activity, String url) {
        // The router is found from the activity, and the URL goes into the same EXTRA_URL bundle
        // key that the purchase flow uses.
        Router router = findRouter(activity);
        Bundle args = new Bundle();
        args.putString(WebViewerFragment.EXTRA_URL, url);
        openRootPage(router, args);
    }
}
