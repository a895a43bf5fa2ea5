/*
 * Opens articles in a popup presenter (ArticleContextPopup) and opens issues through the
 * navigator. openArticle takes one of three paths. An article without an issue gets a config built
 * from the article itself. An issue whose data is absent or not flagged unread goes to
 * showInPreview. Otherwise content restrictions are read from a cached JSON file, or fetched from
 * the server under a progress dialog, and then applied by applyRestrictions. Each path builds its
 * popup through createPresenter, which wires the popup's callbacks to the ArticleOpenListener.
 * listener must therefore be set before any open call, and release() clears it and closes the
 * stored presenters.
 */
package app.article.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.account.rpc.JsonRequest;
import app.account.rpc.RestrictionsParser;
import app.torsatra.BaseNavigator;
import app.catalog.sync.Publication;
import app.core.dialogs.BuildFlags;
import app.deviceid.AppSettings;
import app.di.ServiceLocator;
import app.util.io.FileUtils;
import app.issue.parse.Article;
import app.issue.parse.Issue;
import app.library.sync.MyLibraryItem;
import app.opinion.Opinion;
import app.reading.actions.ActionsConfig;
import app.reading.actions.ArticleViewListener;
import app.reading.actions.ArticleViewListenerAdapter;
import app.reading.webbridge.ArticleHtmlController;
import app.search2.SearchRequest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;
import com.evsanor.stlouis.android.hc.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class ArticleOpener {

    /**
     * Holds the restrictions request subscription. openArticle clears it so a response from an
     * earlier open cannot apply to a newer one. After release disposes it, anything later added is
     * disposed at once.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public Context context;

    /**
     * Set by every createPresenter call, so it names the most recently built popup, including one
     * also stored in secondaryPresenter.
     */
    public ArticleViewListener  primaryPresenter;
    /**
     * Set by presentArticle and by the onArticleSaved callback; it then points at the same object
     * as primaryPresenter.
     */
    public ArticleViewListener  secondaryPresenter;
    /** The popup a smart flow opened on an article's comments; closed on release as the others are. */
    public ArticleViewListener  popupPresenter;
    /**
     * The presenter callbacks, createPresenter and openIssue read this without a null check, so it
     * has to stay set while any presenter is live.
     */
    public ArticleOpenListener listener;
    /**
     * Fallback library item for openIssue when the article carries no issue data that is not
     * flagged unread.
     */
    public MyLibraryItem issue;
    /**
     * openIssue takes the service name for the issue bundle from this field, not from serviceFor.
     */
    public Service service;
    /**
     * Written from the cancel listener as well as from show and dismiss calls; null means no
     * dialog is tracked.
     */
    public volatile Dialog progressDialog;

    /**
     * Receives events forwarded from presenter callbacks, and supplies the view mode for new
     * presenters and the shared object for openIssue.
     */
    public interface ArticleOpenListener {
        void onSelected(Opinion post);

        void onShare(SearchRequest post);

        void onBookmark(SearchRequest post);

        void onViewAttached(Article post, View item);

        void onPageChanged(String title, int pageNum);

        void onArticleAdded(Article article);

        void onArticleRemoved(Article article);

        ArticleHtmlController.ViewMode getMode();

        Object getSharedObject();
    }

    public ArticleOpener(Context context) {
        this.context = context;
    }

    /**
     * Builds a popup for the article, connects its callbacks to listener and records it as
     * primaryPresenter. A non-null options is used as given, after the translation change below.
     * With null options, the issue data, when present, decides both the service and the config.
     */
    public final ArticleViewListener  createPresenter(final Article article, ActionsConfig options) {
        if (options != null) {
            // Translation survives only if the global flag is on, so a passed config can switch it
            // off but never turn it on past the flag. This mutates the caller's ActionsConfig.
            options.translation &= ServiceLocator.instance.uiFlags.enabled.getValue();
        }
        // Forwards callbacks to listener under different names, for example onArticleShared
        // reaches onArticleAdded, onArticleOpened reaches onArticleRemoved and onPageLoaded
        // reaches onBookmark.
        ArticleViewListenerAdapter viewListener = new ArticleViewListenerAdapter() {
            @Override
            public void onTextSizeChanged(String title, int pageNum) {
                ArticleOpener.this.listener.onPageChanged(title, pageNum);
            }

            @Override
            public void onArticleShared(Article article) {
                ArticleOpener.this.listener.onArticleAdded(article);
            }

            @Override
            public void onArticleOpened(Article article) {
                ArticleOpener.this.listener.onArticleRemoved(article);
            }

            @Override
            public void onShareRequested(SearchRequest post) {
                ArticleOpener.this.listener.onShare(post);
            }

            @Override
            public void onPageLoaded(SearchRequest post) {
                ArticleOpener.this.listener.onBookmark(post);
            }

            @Override
            public void onSettingsChanged(Opinion item) {
                ArticleOpener.this.listener.onSelected(item);
            }

            @Override
            public void onArticleSaved(Article article) {
                // Opens the article in a second popup with null options; this also replaces
                // primaryPresenter.
                secondaryPresenter = createPresenter(article, null);
                ((ArticleContextPopup) secondaryPresenter).onArticleAction(article, null);
            }

            @Override
            public void onStop() {
                // onStop and onCancel both open the issue of the article this popup was built for,
                // not the callback's argument.
                openIssue(article);
            }

            @Override
            public void onCancel() {
                // the menu's Listen, as the article tools' Listen (ArticlePresenter.onArticleLiked)
                openIssue(article);
            }

            @Override
            public void onArticleLoaded(Article article) {
                // Navigates to the article by id, through the router found from the context.
                getHost().openArticleById(BaseNavigator.findRouter(ArticleOpener.this.context), article.getId());

            }

            @Override
            public void onArticleAction(Article article, View v) {
                ArticleOpener.this.listener.onViewAttached(article, v);
            }

            @Override
            public void onAction(String name, String value) {
            }

            @Override
            public void onArticleDismissed(Article article) {
            }
        };

        Activity activity = BaseNavigator.findActivity(ArticleOpener.this.context);
        ServiceLocator.getInstance().getServiceManager().refresh();
        Service service = serviceFor(article);
        Issue issue = article.issue;
        ArticleHtmlController.ViewMode mode = this.listener.getMode();

        MyLibraryItem issueData = null;
        // Only a call without options consults the issue data. The service is then looked up again
        // by the issue data's service name, and the config comes from ActionsConfig.fromSettings.
        // For example, presentArticle passes null and gets the settings-based config whenever the
        // issue has data.
        if (options == null) {
            if (issue != null && issue.getIssueData() != null) {
                issueData = issue.getIssueData();
                service = ServiceLocator.getInstance().getServiceManager().getService(issueData.getServiceName());
            }
        }
        ArticleContextPopup presenter;
        if (issueData != null) {
            presenter = new ArticleContextPopup(activity,
                    mode,
                    issueData.getIssue(),
                    service,
                    ActionsConfig.fromSettings(issueData, service));

        } else {
            presenter = new ArticleContextPopup(activity, mode, issue, service, options);
        }
        presenter.listener = viewListener;
        primaryPresenter = presenter;
        return presenter;
    }

    /**
     * listener is cleared and subscriptions disposed before presenters close, so no pending result
     * callback reaches them. primaryPresenter and secondaryPresenter may be the same object and
     * then get onClose twice.
     */
    public void release() {
        listener = null;
        disposables.dispose();
        if (primaryPresenter != null) {
            primaryPresenter.onClose();
        }
        if (secondaryPresenter != null) {
            secondaryPresenter.onClose();
        }
        if (popupPresenter != null) {
            popupPresenter.onClose();
        }
    }


    /**
     * The field is nulled even when the dialog was already hidden, so the next showProgress builds
     * a fresh one.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public final Service serviceFor(Article article) {
        return ServiceLocator.getInstance().getServiceManager().getService(article.issue != null && article.issue.getIssueData() != null ?
                article.issue.getIssueData().getServiceName() : null);
    }

    public final BaseNavigator getHost() {
        return ServiceLocator.getInstance().getNavigator();
    }

    /**
     * Returns early while a dialog is showing, so repeated calls do not stack dialogs. Cancelling
     * by back or by an outside touch nulls the field through the listener below.
     */
    public void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = ServiceLocator.getInstance().getDialogFactory().createProgressDialog(context, "",
                ServiceLocator.getInstance().context.getResources().getString(R.string.dlg_processing),
                true,
                true,
                null);

        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog = null;
            }
        });
    }

    /**
     * Chooses the library item in this order: first the article's issue data when it exists and is
     * not flagged unread, otherwise the issue field. With an item it builds an issue bundle. A
     * null article adds the item's current page, and an article adds its id. With no item but an
     * article, the listener's shared object is parked in the navigator's pendingResults under its
     * hashCode. If neither case yields a bundle, nothing opens.
     */
    public void openIssue(Article article) {
        MyLibraryItem myLibraryItem = null;
        if (article != null && article.issue != null && (article.issue.getIssueData() != null && !article.issue.getIssueData().isUnread)) {
            myLibraryItem = article.issue.getIssueData();
        } else {
            myLibraryItem = this.issue;
        }

        Bundle navArgs = null;
        if (myLibraryItem != null) {
            Activity activity = BaseNavigator.findActivity(context);
            if (activity != null) {
                ServiceLocator.instance.analyticsTracker.onNewspaperOpened(activity, Publication.fromCatalogIssue(myLibraryItem));
            }

            Issue issue = myLibraryItem.getIssue();
            // Needs the service field to be non-null here, and the item to return an issue.
            navArgs = getHost().createIssueBundle(issue.getName(), myLibraryItem.getCid(), issue.getDateKey(), service.getName(), false);
            if (article == null) {
                navArgs.putInt("issue_page", myLibraryItem.currentPage);
            } else {
                navArgs.putString("issue_article_id", article.getId());
            }
        } else if (article != null) {
            Object sharedObject = listener.getSharedObject();
            if (sharedObject != null) {
                BaseNavigator router = getHost();
                navArgs = new Bundle();
                // This branch uses getArticleId, while the issue branch above uses getId.
                navArgs.putString("issue_article_id", article.getArticleId());
                navArgs.putInt("shared_object_key", sharedObject.hashCode());
                router.pendingResults.put(sharedObject.hashCode(), sharedObject);
            }
        }

        // the radio screen (its session reads these arguments)
        if (navArgs != null) {
            // Pushed for a result with request code -1.
            getHost().pushControllerForResult(BaseNavigator.findRouter(context), navArgs, -1);
        }
    }

    /**
     * Paths depend on the article's issue. Without an issue, the config comes from
     * ActionsConfig.forArticle. If the issue data is missing or not unread, the article goes to
     * the preview. Otherwise restrictions are taken from the cache or the server. article must be
     * non-null since its issue is read at once.
     */
    public void openArticle(final Article article, int xOffset, int yOffset, View v, boolean enableSelection, boolean advanced) {
        // Drops an in-flight restrictions request and its dialog from a previous open before
        // starting a new one.
        disposables.clear();
        dismissProgress();

        ActionsConfig options;
        Issue issue = article.issue;
        if (issue == null) {
            options = ActionsConfig.forArticle(serviceFor(article), article);
            ArticleContextPopup presenter = (ArticleContextPopup) createPresenter(article, options);
            presenter.options.textSelectable = enableSelection;
            presenter.anchorView = v;
            // Shows the popup at the given offsets, passing the page number, or 0 when the article
            // has no page.
            presenter.onCommentPosted(article, null, xOffset, yOffset, null, article.page == null ? 0 : article.page.pageNumber);
        } else if (issue.getIssueData() == null || !issue.getIssueData().isUnread) {
            showInPreview(article, v, xOffset, yOffset, enableSelection, advanced);
        } else {
            // Cached restrictions live in a file named by the issue id under the restrictions
            // directory.
            File restrictionFile = new File(BuildFlags.getDirectory("restrictions"), issue.getId());
            ActionsConfig settings = null;
            MyLibraryItem item = issue.getIssueData();

            final Service service = serviceFor(article);
            try {
                if (restrictionFile.exists()) {
                    JsonObject response = new JsonParser().parse(FileUtils.readStream(new FileInputStream(restrictionFile)).toString()).getAsJsonObject();
                    // A parsed file that yields a config skips the network request entirely.
                    settings = ActionsConfig.fromJson(response, item, service);
                }
            } catch (IOException e) {
                // an unreadable cached file is requested from the server again
            }
            if (settings != null) {
                applyRestrictions(article, v, xOffset, yOffset, settings, enableSelection);
            } else {
                // Fetches restrictions for the one issue id, with an empty parameter when the id
                // is null. The response is mapped through RestrictionsParser and delivered on the
                // main thread. Success dismisses the dialog and applies the config. An error falls
                // back to the preview with text selection turned off.
                showProgress();
                String issueId = issue.getId();
                MyLibraryItem requestItem = issue.getIssueData();
                Service requestService = serviceFor(article);
                JsonRequest request = new JsonRequest(requestService, "contentRestrictions/issues");
                request.uriBuilder.appendQueryParameter("issues", issueId == null ? "" : issueId);
                disposables.add(request.get()
                        .map(new RestrictionsParser(issueId, requestItem, requestService))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                ActionsConfig config = (ActionsConfig) o;
                                dismissProgress();
                                applyRestrictions(article, v, xOffset, yOffset, config, enableSelection);
                            }

                        }, new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                ((Throwable) o).printStackTrace();
                                dismissProgress();
                                showInPreview(article, v, xOffset, yOffset, false, advanced);
                            }

                        }));

            }
        }
    }

    /**
     * Builds a popup with null options, then overrides its config. Translation is set straight
     * from the global flag, navigation is off, and printing and listening come from reading
     * settings. Without advanced, commenting, bookmarks and general sharing are turned off.
     * Listening then stays on only when the reading setting allows it and ArticleToolsBlock
     * reports the tools unavailable, e.g. setting on and tools available gives listening false.
     */
    public void showInPreview(final Article article, View v, int xOffset, int yOffset, boolean enableSelection, boolean advanced) {
        AppSettings appSettings = ServiceLocator.getInstance().getAppSettings();
        ArticleContextPopup presenter = (ArticleContextPopup) createPresenter(article, null);
        presenter.options.translation = ServiceLocator.instance.uiFlags.enabled.getValue();
        presenter.options.navigation = false;
        presenter.options.printing = appSettings.getReadingSettings().isPrintingEnabled();
        presenter.options.textSelectable = enableSelection;
        presenter.options.listening = appSettings.getReadingSettings().isArticleToolbarListenButtonEnabled();
        if (!advanced) {
            presenter.options.commenting = false;
            presenter.options.bookmarks = false;
            presenter.options.generalSharing = false;
            presenter.options.listening &= !ArticleToolsBlock.isToolsAvailable(article, presenter.options, appSettings);
        }
        presenter.anchorView = v;
        presenter.onCommentPosted(article, null, xOffset, yOffset, null, article.page == null ? 0 : article.page.pageNumber);
    }


    /**
     * The restrictions config goes through createPresenter, so its translation is also limited by
     * the global flag. Listening needs both the config's listening and the reading setting.
     * Navigation is forced off and printing follows reading settings.
     */
    public void applyRestrictions(Article article, View v, int xOffset, int yOffset, ActionsConfig settings, boolean enableSelection)  {

        ArticleContextPopup presenter = (ArticleContextPopup) createPresenter(article, settings);
        presenter.options.navigation = false;
        presenter.options.printing = ServiceLocator.getInstance().getAppSettings().getReadingSettings().isPrintingEnabled();
        presenter.options.textSelectable = enableSelection;
        presenter.options.listening = settings.listening && ServiceLocator.getInstance().getAppSettings().getReadingSettings().isArticleToolbarListenButtonEnabled();
        presenter.anchorView = v;

        presenter.onCommentPosted(article, null, xOffset, yOffset, null, article.page == null ? 0 : article.page.pageNumber);
    }


    /**
     * Builds a popup with null options as secondaryPresenter, which also becomes primaryPresenter,
     * and triggers its article action with no view.
     */
    public void presentArticle(Article article, String anchor) {
        secondaryPresenter = createPresenter(article, null);
        ((ArticleContextPopup) secondaryPresenter).onArticleAction(article, null);
    }


}
