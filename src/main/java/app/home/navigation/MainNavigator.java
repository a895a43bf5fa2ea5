/*
 * Implements the BaseNavigator hooks by mapping each one to a concrete Conductor controller or
 * activity class, with several choices driven by app settings. Factory methods wrap the caller's
 * Bundle in a new controller. Push methods build a RouterTransaction with fade or base-class
 * change handlers and push it onto the router they are given. setupNavigationBar adds bottom-bar
 * buttons whose listeners call back into this navigator's open and navigateTo methods. In SDK mode
 * the buttons, isCatalogEnabled and supportsBackNavigation all read the same SdkModeOptions flags.
 */
package app.home.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.torsatra.BaseNavigator;
import app.auth.authorization.AuthorizationFragment;
import app.auth.authorization.EmailConsentDialog;
import app.account.details.AccountsController;
import app.account.details.ChangePasswordController;
import app.account.details.EditPersonalInfoFragment;
import app.registration.CreateAccountController;
import app.registration.UserInfoController;
import app.subscription.plans.BillingInfoFragment;
import app.subscription.plans.SubscriptionPlansFragment;
import app.catalog.controller.BundlesPaymentOptionsFragment;
import app.fragments.webviewer.ArticleDetailsFragment;
import app.fragments.webviewer.BaseController;
import app.fragments.webviewer.DialogWrapperController;
import app.fragments.webviewer.PaymentConfirmationFragment;
import app.article.loader.ArticleLoader.LoadCallback;
import app.issue.parse.Article;
import app.issue.parse.Page;
import app.service.registration.LoginPresenter;
import app.deviceid.AppSettings;
import app.di.ServiceLocator;
import app.feed.DataProvider;
import app.client.android.core.home.channels.ui.OptionalController;
import app.collection.ui.CollectionViewController;
import app.collections.ui2.CollectionsFragment;
import app.onboarding.OnboardingIntroController;
import app.fragments.webviewer.NewsFeedController;
import app.feed.issue.RadioListenFragment;
import app.home.FreeTrialController;
import app.home.HomeController;
import app.home.MoreController;
import app.home.MyLibraryController;
import app.home.OrderController;
import k.a.a.a.e.share.ShareDialog;
import app.client.android.core.home.signin.SignInController;
import app.onboarding.banner.OnboardingFinishedBanner;
import app.ui.trial.TrialDetailsFragment;
import app.publication.details.LocalStoreHubController;
import app.publication.details.PublicationDetailsFragment;
import app.publication.details.PublicationsIssuesFragment;
import app.publication.details.PublicationsListController;
import app.publication.details.PublicationsSearchController;
import app.home.hub.FilterView;
import app.home.hub.SearchState;
import app.home.hub.SearchView2;
import app.onboarding.decoration.PublicationsOnboardingFragment;
import app.reading.webbridge.ArticleHtmlController;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;

import pdf.scope.ArticleScope;

public class MainNavigator extends BaseNavigator {
    /**
     * Fetched once from the service locator at construction. openStartScreen and
     * supportsBackNavigation fetch the settings again instead of using this field.
     */
    public final AppSettings settings;

    public MainNavigator(Context context) {
        super(context);
        settings = ServiceLocator.getInstance().getAppSettings();
    }

    @Override
    public void openLink(Router dialogRouter, String cid) {
        Bundle bundle = new Bundle();
        bundle.putString("CID", cid);
        pushDialogController(dialogRouter, bundle);
    }

    @Override
    public void openCollection(Router dialogRouter, String cid, Collection collection, String collectionProfileId) {
        Bundle bundle = new Bundle();
        bundle.putString("CID", cid);
        bundle.putParcelable("COLLECTION", collection);
        bundle.putString("COLLECTION_PROFILE_ID", collectionProfileId);
        pushDialogController(dialogRouter, bundle);
    }

    public final void pushDialogController(Router router, Bundle bundle) {
        // RETAIN_DETACH keeps the controller's view when it is detached, so it need not be
        // rebuilt. Fade handlers are set for both push and pop, so opening and closing animate the
        // same way.
        CollectionViewController controller = new CollectionViewController(bundle);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        RouterTransaction transaction = RouterTransaction.with(controller);
        transaction.pushChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler());
        transaction.popChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler());
        router.pushController(transaction);
    }

    @Override
    public void openArticleDetail(Router router, Article article, Page page, DataProvider dataProvider, ArticleScope articleScope, LoadCallback callback, Runnable onDetachCallback) {
        ArticleDetailsFragment articleDetails = new ArticleDetailsFragment();
        articleDetails.setArticle(article);
        articleDetails.setArticleSource(dataProvider);
        articleDetails.setPdfDocumentController(articleScope);
        articleDetails.setPostTranslation(callback);
        articleDetails.setOnDetachCallback(onDetachCallback);
        RouterTransaction transaction = RouterTransaction.with(articleDetails);
        // A fade created with false leaves the previous view in the hierarchy under the article
        // details instead of removing it on push.
        transaction.pushChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false));
        transaction.popChangeHandler(new com.bluelinelabs.conductor.changehandler.FadeChangeHandler(false));
        router.pushController(transaction);
    }

    @Override
    public BaseController createDialogController(Bundle args) {
        return new PublicationsOnboardingFragment(args);
    }

    @Override
    public BaseController createFallbackController(Bundle arguments) {
        return new FreeTrialController(arguments);
    }

    @Override
    public String controllerKey(Class className, Object obj) {
        String key;
        if (className.equals(LocalStoreHubController.class)) {
            int hash = className.hashCode();
            if (obj instanceof Intent) {
                hash += Boolean.hashCode(((Intent) obj).getBooleanExtra("IS_HOME", false));
            }
            if (obj instanceof Bundle) {
                hash += Boolean.hashCode(((Bundle) obj).getBoolean("IS_HOME", false));
            }
            key = String.valueOf(hash);
        } else {
            key = super.controllerKey(className, obj);
        }
        return key;
    }

    @Override
    public ControllerChangeHandler createPageAnimation(boolean forward) {
        return createDefaultChangeHandler(true);
    }

    public final void openStartScreen(Router dialogRouter) {
        // The OEM skip flag sends the start tab straight to HomeController; otherwise it opens
        // MyLibraryController.
        if (ServiceLocator.getInstance().getAppSettings().getOemBuildParams().getSkipLibraryHubPage()) {
            navigateTo(dialogRouter, HomeController.class, null);
        } else {
            navigateTo(dialogRouter, MyLibraryController.class, null);
        }
    }

    public void openMyLibrary(Router router) {
        navigateTo(router, MyLibraryController.class, null);
    }

    @Override
    public BaseController createTopController(Bundle args) {
        return new OnboardingIntroController(args);
    }

    @Override
    public BaseController createAccountController(Bundle args) {
        return new RadioListenFragment(args);
    }

    @Override
    public BaseController createBookmarksController(Bundle args) {
        BaseController controller;
        if (settings.getFeatureFlags().getUseNewSignIn()) {
            controller = new SignInController(args);
        } else {
            controller = new CreateAccountController(args);
        }
        return controller;
    }

    @Override
    public BaseController createHelpController(Bundle args) {
        // The incoming arguments are dropped and the controller is always built with null.
        return new UserInfoController(null);
    }

    @Override
    public BaseController createControllerByName(String bannerScreen) {
        return new OnboardingFinishedBanner(bannerScreen);
    }

    @Override
    public BaseController createPageController(Bundle args) {
        BaseController controller;
        if (settings.getFeatureFlags().getUseNewSignIn()) {
            controller = new DialogWrapperController(new SignInController(args));
        } else {
            controller = new DialogWrapperController(new AuthorizationFragment(args));
        }
        return controller;
    }

    @Override
    public BaseController createSubscriptionDialogController(Bundle args) {
        return new PaymentConfirmationFragment(args);
    }

    @Override
    public void pushControllerWithResult(Router router, Bundle args, int resultCode) {
        AppSettings.OemBuildParams oemParams = settings.getOemBuildParams();
        String url = oemParams.getRegistrationUrl();
        boolean useWebRegistration = oemParams.getUseWebRegistration() && !TextUtils.isEmpty(url);
        if (useWebRegistration) {
            launchExternalWebViewer(router.getActivity(), url);
        } else {
            // A missing bundle is replaced so the request code can be stored and the controller
            // never receives null.
            if (args == null) {
                args = new Bundle();
            }
            // -1 means no result is wanted, so no key is written. For example, a resultCode of 5
            // stores requestForResult=5.
            if (resultCode != -1) {
                args.putInt("requestForResult", resultCode);
            }
            BaseController controller = createBookmarksController(args);
            DialogWrapperController wrapper = new DialogWrapperController(controller);
            RouterTransaction transaction = RouterTransaction.with(wrapper);
            transaction.pushChangeHandler(createAnimation(true));
            router.pushController(transaction);
        }
    }

    @Override
    public BaseController createEmptyController(Bundle args) {
        // The arguments are ignored; the fragment is created with no bundle.
        return new TrialDetailsFragment();
    }

    @Override
    public BaseController createOrderController(Bundle args) {
        return new OrderController(args);
    }

    @Override
    public BaseController createHomeController(Bundle args) {
        return new BundlesPaymentOptionsFragment(args);
    }

    @Override
    public BaseController createLocalStoreController(Bundle args) {
        return new OptionalController(args);
    }

    @Override
    public BaseController createDetailsController(Bundle args) {
        return new CollectionsFragment(args);
    }

    @Override
    public BaseController createSettingsController(Bundle args) {
        return new EditPersonalInfoFragment(args);
    }

    @Override
    public BaseController createChangePasswordController(Bundle args) {
        return new ChangePasswordController(args);
    }

    @Override
    public BaseController createBillingController(Bundle args) {
        return new BillingInfoFragment(args);
    }

    @Override
    public BaseController createSubscriptionController(Bundle args) {
        return new EmailConsentDialog(args);
    }

    @Override
    public BaseController createSignInController(Bundle arguments) {
        return new PublicationDetailsFragment(arguments);
    }

    @Override
    public BaseController createSubscriptionListController(Bundle args) {
        return new SubscriptionPlansFragment(args);
    }

    @Override
    public BaseController createFilteredController(NewspaperFilter filter) {
        Bundle args = new Bundle();
        int defaultIndex = FilterView.DEFAULT_VALUE;
        args.putParcelable("filter", filter);
        return new PublicationsIssuesFragment(args);
    }

    @Override
    public BaseController createFilteredListController(NewspaperFilter filter, boolean comingSoonTab, boolean isRegistration) {
        Bundle args = new Bundle();
        int defaultMode = SearchView2.START_INDEX;
        args.putParcelable("filter", filter);
        args.putBoolean("haveIssues", comingSoonTab);
        args.putBoolean("onlyTitles", isRegistration);
        return new PublicationsListController(args);
    }

    @Override
    public BaseController createFilteredGridController(NewspaperFilter filter, boolean isRegistration) {
        Bundle args = new Bundle();
        int defaultState = SearchState.STATE_DEFAULT;
        args.putParcelable("filter", filter);
        args.putBoolean("onlyTitles", isRegistration);
        return new PublicationsSearchController(args);
    }

    @Override
    public void setupNavigationBar(Router router, Router dialogRouter, Context activity, ViewGroup navigationBar) {
        Context context1 = activity;
        AppSettings appSettings = settings;
        boolean sdkMode = appSettings.getAppMode().isSdkMode();
        boolean showMore;
        AppSettings.SdkModeOptions sdkModeOptions;
        // The exit button exists only in SDK mode and only when its option allows it. Its listener
        // publishes the sleep event.
        if (sdkMode && appSettings.getSdkModeOptions().getShowExitButton()) {
            addNavigationButton(R.id.tab_exit, BaseNavigator.NavItem.EXIT, context1, navigationBar, R.string.sdk_exit_button_text, R.drawable.ic_m_sdk_exit, R.drawable.ic_m_sdk_exit, ExitClickListener.INSTANCE);
        }
        sdkModeOptions = settings.getSdkModeOptions();
        // Outside SDK mode the option is not consulted and the button is always added.
        boolean showHomeFeedButton = !sdkMode || sdkModeOptions.getShowHomeFeedButton();
        if (showHomeFeedButton) {
            addNavigationButton(R.id.tab_home, BaseNavigator.NavItem.HOME, context1, navigationBar, R.string.navigation_home, R.drawable.ic_home, R.drawable.ic_home_filled, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNewsfeed(router);
                }
            });
        }
        if (isCatalogEnabled()) {
            addNavigationButton(R.id.tab_local_store, BaseNavigator.NavItem.LOCAL_STORE, context1, navigationBar, R.string.catalog_title, R.drawable.ic_search, R.drawable.ic_search, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLocalStore(router);
                }
            });
        }
        boolean showMyLibraryButton = !sdkMode || sdkModeOptions.getShowMyLibraryButton();
        if (showMyLibraryButton) {
            addNavigationButton(R.id.tab_my_library, BaseNavigator.NavItem.MY_LIBRARY, context1, navigationBar, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStartScreen(router);
                }
            });
        }
        // In SDK mode a single More tab is shown when either the settings button or the accounts
        // button is enabled.
        showMore = !sdkMode || sdkModeOptions.getShowSettingsButton() || sdkModeOptions.getShowAccountsButton();
        if (showMore) {
            addNavigationButton(R.id.tab_more, BaseNavigator.NavItem.MORE, context1, navigationBar, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateTo(router, MoreController.class, null);
                }
            });
        }
    }

    @Override
    public Intent getDefaultIntent() {
        return new Intent(context, Main.class);
    }

    @Override
    public Class<?> getHomeClass() {
        AppSettings appSettings = settings;
        boolean isStartScreenPDF = appSettings.getOemBuildParams().getNewsFeedApi() == AppSettings.StartScreen.None && appSettings.getOemBuildParams().getSingleTitleMode();
        return isStartScreenPDF
                ? PublicationDetailsFragment.class
                : appSettings.getOemBuildParams().getNewsFeedApi() == AppSettings.StartScreen.None && !appSettings.getOemBuildParams().getSingleTitleMode() && !appSettings.getOnboardingSettings().getHubEnabled()
                        ? LocalStoreHubController.class
                        // with the hub and no news feed, the publications hub is the home
                        : appSettings.getOemBuildParams().getNewsFeedApi() == AppSettings.StartScreen.None ? app.publications.home.HomeController.class
                        : NewsFeedController.class;
    }

    @Override
    public Class<?> getIssueClass() {
        return NewspaperView.class;
    }

    @Override
    public Class<?> getLocalStoreClass() {
        return isCatalogEnabled()
                ? LocalStoreHubController.class
                : getHomeClass();
    }

    @Override
    public boolean supportsBackNavigation() {
        AppSettings appSettings = ServiceLocator.getInstance().getAppSettings();
        if (appSettings.getAppMode().isSdkMode()) {
            AppSettings.SdkModeOptions sdkModeOptions = appSettings.getSdkModeOptions();
            return sdkModeOptions.getShowExitButton()
                || sdkModeOptions.getShowHomeFeedButton()
                || sdkModeOptions.getShowCatalogButton()
                || sdkModeOptions.getShowMyLibraryButton()
                || sdkModeOptions.getShowSettingsButton()
                || sdkModeOptions.getShowAccountsButton();
        }
        return true;
    }

    @Override
    public Intent getRootIntent() {
        throw new RuntimeException("Not supported feature");
    }

    public final boolean isCatalogEnabled() {
        // Both conditions must hold: the navigation option enables the catalog and, in SDK mode,
        // the catalog button option is also on. For example, in SDK mode with the catalog enabled
        // but showCatalogButton false, the result is false. Then no catalog tab is added and
        // getLocalStoreClass returns the home class.
        return settings.getNavigationOptions().isCatalogEnabled()
            && (!settings.getAppMode().isSdkMode() || settings.getSdkModeOptions().getShowCatalogButton());
    }

    @Override
    public Class<?> getBookmarksClass() {
        return DocumentReaderActivity.class;
    }

    @Override
    public Class<AccountsController> getDefaultClass() {
        return AccountsController.class;
    }

    @Override
    public Class<?> getMyLibraryClass() {
        return HomeController.class;
    }

    @Override
    public Class<?> getDownloadedControllerClass() {
        return MyLibraryController.class;
    }

    @Override
    public LoginPresenter createMenuHelper(Activity activity) {
        return new ShareDialog(activity);
    }

    @Override
    public BaseController createMoreController() {
        return new MoreController();
    }

    /** The news feed in Search mode, on the query (the "search" extra prepareSearch sets). */
    @Override
    public BaseController createSearchController(String query) {
        // The view mode is passed as the enum constant's name string under "mode", next to the
        // query.
        return new NewsFeedController(new Intent().putExtra("mode", ArticleHtmlController.ViewMode.Search.name()).putExtra("search", query));
    }
}
