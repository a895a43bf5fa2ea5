/*
 * Abstract presenter for a single-article screen: showArticle stores the article, resolves its
 * service, binds the tools block and details view with this presenter as listener, and refreshes
 * the page preview. Views are reached only through Function0 providers invoked at each use, and
 * work on a view is skipped when its provider returns null. An ArticleOpener built in the
 * constructor carries navigation, progress and popups for the listener callbacks, and detach
 * unhooks the listener and releases the opener. Reads of currentArticle before setArticle throw
 * Kotlin's uninitialized-property exception instead of returning null.
 */
package app.article.actions;

import android.view.View;
import android.widget.Toast;

import app.reading.webbridge.ArticleHtmlController;
import app.article.share.LibraryHelper;
import app.torsatra.BaseReaderActivity;
import app.events.EventBus;
import app.opinion.Opinion;
import app.utils.JsonUtils;
import app.core.dialogs.events.ArticleEvent;
import app.di.ServiceLocator;
import app.feed.DataProvider;
import app.features.NewsApi;
import app.fragments.webviewer.BaseController;
import app.issue.parse.Article;
import app.issue.parse.Issue;
import app.issue.parse.Page2;
import app.issue.parse.Page;
import app.library.sync.MyLibraryItem;
import app.mylibrary.CollectionArgs;
import app.reading.actions.ArticleViewListener;
import app.search2.SearchRequest;
import app.ui.transitions.SlideUpTransition;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class ArticlePresenter implements ArticleDetailsView.ArticleDetailsListener {
    /**
     * Null until setArticle runs; getCurrentArticle and the handlers that read it throw instead of
     * passing null on.
     */
    public Article currentArticle;
    /**
     * Providers rather than views: each use calls invoke again, so a view that is not available
     * yields null and that step is skipped.
     */
    public final Function0<ArticleDetailsView> articleDetailsView;
    public final Function0<ArticleToolsBlock> articleToolsBlock;
    public final DataProvider dataProvider;
    public final Function0<AnimatedPagePreview> animatedPreview;
    /**
     * Starts as the service current at construction; setArticle replaces it with the one named by
     * the article's issue data.
     */
    public Service service;
    /**
     * Nullable by type, so every use is guarded; the constructor fills it and detach calls its
     * release.
     */
    public ArticleOpener menuController;
    /** What the article's share hands on instead of the article itself, when set. */
    public Object presenterDelegate;
    public final BaseController viewController;

    public ArticlePresenter(BaseController viewController, Function0<? extends ArticleDetailsView> articleDetailsView, Function0<? extends ArticleToolsBlock> articleToolsBlock, DataProvider dataProvider, Function0<? extends AnimatedPagePreview> animatedPreview) {
        Intrinsics.checkNotNullParameter(viewController, "viewController");
        Intrinsics.checkNotNullParameter(articleDetailsView, "articleDetailsView");
        Intrinsics.checkNotNullParameter(articleToolsBlock, "articleToolsBlock");
        Intrinsics.checkNotNullParameter(animatedPreview, "animatedPagePreview");
        this.viewController = viewController;
        this.articleDetailsView = (Function0<ArticleDetailsView>) articleDetailsView;
        this.articleToolsBlock = (Function0<ArticleToolsBlock>) articleToolsBlock;
        this.dataProvider = dataProvider;
        this.animatedPreview = (Function0<AnimatedPagePreview>) animatedPreview;
        // The presenter and its opener each read the current service from the locator; only the
        // presenter's copy is later replaced by setArticle.
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        this.service = serviceLocator.getServiceManager().getCurrentService();
        ArticleOpener articleOpener = new ArticleOpener(viewController.getActivity());
        this.menuController = articleOpener;
        ServiceLocator serviceLocator2 = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator2, "ServiceLocator.getInstance()");
        articleOpener.service = serviceLocator2.getServiceManager().getCurrentService();
        // The opener reports back through an ArticleViewCallbacks wrapping this presenter.
        ArticleOpener opener = this.menuController;
        if (opener != null) {
            opener.listener = new ArticleViewCallbacks(this);
        }
    }

    /**
     * Shows or hides the page thumbnail; newIndex sets the motion. Example: newIndex 1 with the
     * preview visible gives forward true and instant false, so showPage animates; newIndex 0 gives
     * forward false and instant true, so it appears at once. Callers in this class pass 0.
     */
    public final void updatePreview(int newIndex, Article article, Service service) {
        boolean forward;
        boolean wasHidden;
        boolean instant;
        AnimatedPagePreview animatedPagePreview = this.animatedPreview.invoke();
        if (animatedPagePreview != null) {
            Issue issue = article.issue;
            // With no issue or service there is no page URL, so the preview animates away (8 is
            // the value of View.GONE) and the right padding is set back to the left padding,
            // undoing the room reserved below.
            if (issue == null || service == null) {
                animatedPagePreview.animateVisibility(8, 0, 1.0f, 0.0f);
                ArticleToolsBlock toolsBlock = this.articleToolsBlock.invoke();
                if (toolsBlock != null) {
                    toolsBlock.setPadding(toolsBlock.getPaddingLeft(), toolsBlock.getPaddingTop(), toolsBlock.getPaddingLeft(), toolsBlock.getPaddingBottom());
                }
            } else {
                if (animatedPagePreview.getVisibility() == View.GONE) {
                    wasHidden = true;
                } else {
                    wasHidden = false;
                }
                // A preview that was hidden always appears without animation, whatever the index.
                if (newIndex == 0 || wasHidden) {
                    instant = true;
                } else {
                    instant = false;
                }
                if (newIndex > 0) {
                    forward = true;
                } else {
                    forward = false;
                }
                // Only on the change from hidden does the tools block reserve NewsApi.dpToPx(100)
                // of right padding for the preview, so repeated calls leave the padding alone.
                if (wasHidden) {
                    ArticleToolsBlock toolsBlock = this.articleToolsBlock.invoke();
                    if (toolsBlock != null) {
                        toolsBlock.setPadding(toolsBlock.getPaddingLeft(), toolsBlock.getPaddingTop(), NewsApi.dpToPx(100), toolsBlock.getPaddingBottom());
                    }
                }
                Page2 page = article.page;
                // Without a page nothing is shown; the last argument asks showPage to animate only
                // when the change is not instant.
                if (page != null) {
                    Intrinsics.checkNotNullExpressionValue(page, "article.page");
                    animatedPagePreview.showPage(article, issue.getPageUrl(service, page.pageNumber), forward, !instant);
                }
            }
        }
    }

    /**
     * Reverses the hookup made by showArticle: the details view stops calling this presenter, and
     * the opener's release is called.
     */
    public final void detach() {
        ArticleDetailsView detailsView = this.articleDetailsView.invoke();
        if (detailsView != null) {
            detailsView.setListener(null);
        }
        ArticleOpener articleOpener = this.menuController;
        if (articleOpener != null) {
            articleOpener.release();
        }
    }

    /**
     * Saving needs a current service that JsonUtils reports as authorized. Without one the user is
     * sent to sign-in if the details view exists; with one but a null article nothing happens.
     */
    @Override
    public void onArticleSaved(Article article) {
        final Article savedArticle;
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        boolean canSave = false;
        final Service currentService = serviceLocator.getServiceManager().getCurrentService();
        if (currentService != null && JsonUtils.isAuthorized(currentService)) {
            canSave = true;
        }
        // The assignment inside the condition copies article into the final local that the
        // callbacks below capture.
        if (canSave && (savedArticle = article) != null) {
            // Notifies listeners that the article changed once saving has finished
            final class SavedArticleNotifier extends Lambda<Unit> implements Function0<Unit> {
                SavedArticleNotifier() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    EventBus eventBus = EventBus.instance;
                    ArticleEvent event = new ArticleEvent(savedArticle);
                    eventBus.subject.onNext(event);
                    return Unit.INSTANCE;
                }
            }
            // Results are observed on the Android main thread, which the toast needs; completion
            // is handled by the empty NoOpAction, while an error still posts the same ArticleEvent
            // and then shows a short network-error toast when the details view exists.
            JsonUtils.saveArticle(currentService, savedArticle, new SavedArticleNotifier()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(NoOpAction.INSTANCE, new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object error) {
                    EventBus eventBus = EventBus.instance;
                    ArticleEvent event = new ArticleEvent(savedArticle);
                    eventBus.subject.onNext(event);
                    ArticleDetailsView detailsView = ArticlePresenter.this.articleDetailsView.invoke();
                    if (detailsView != null) {
                        Toast.makeText(detailsView.getContext(), com.evsanor.stlouis.android.hc.R.string.error_network_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (!canSave) {
            ArticleDetailsView detailsView = this.articleDetailsView.invoke();
            if (detailsView != null) {
                ServiceLocator serviceLocator2 = ServiceLocator.getInstance();
                Intrinsics.checkNotNullExpressionValue(serviceLocator2, "ServiceLocator.getInstance()");
                serviceLocator2.getNavigator().openSignIn(detailsView.getContext());
            }
        }
    }

    /**
     * Refreshes the preview only when the downloaded article's id equals the current one's
     * (compared null-tolerantly), using the service current now rather than this.service; throws
     * if no article has been set.
     */
    @Override
    public void onArticleDownloaded(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        Article current = this.currentArticle;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
            throw null;
        } else if (Intrinsics.areEqual(current.getId(), article.getId())) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            updatePreview(0, article, serviceLocator.getServiceManager().getCurrentService());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the router of the owning controller.
        this.viewController.getRouter().handleBack();
    }

    @Override
    public void onCommentAdded(AddCommentViewFlow addCommentViewFlow) {
        // Re-presents the current article through the opener with a null second argument; the
        // missing-article throw happens only when an opener exists.
        ArticleOpener articleOpener = this.menuController;
        if (articleOpener != null) {
            Article article = this.currentArticle;
            if (article != null) {
                articleOpener.presentArticle(article, null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
                throw null;
            }
        }
    }

    /**
     * Not handled by this presenter; the method is not final, so a subclass can override it.
     */
    @Override
    public void onDocumentOpened(Opinion opinion) {
    }

    /**
     * Opens the given article through the opener at x,y anchored to view, forwarding animated and
     * passing false as the last flag; ArticleToolsListener.onActionClick supplies rounded view
     * positions here.
     */
    @Override
    public void onRelatedArticleOpened(Article article, int x, int y, View view, boolean animated) {
        Function0<ArticleDetailsView> detailsViewProvider = this.articleDetailsView;
        ArticleDetailsView detailsView = detailsViewProvider.invoke();
        ArticleOpener articleOpener = this.menuController;
        if (articleOpener != null) {
            articleOpener.openArticle(article, x, y, view, animated, false);
        }
    }

    @Override
    public void onLoadFinished() {
        // Closes a context popup left by onArticleFollowed once loading ends and clears the slot
        // so it is not dismissed twice; a secondary presenter of any other type stays.
        ArticleOpener articleOpener = this.menuController;
        if (articleOpener != null) {
            ArticleViewListener secondaryPresenter = articleOpener.secondaryPresenter;
            if (secondaryPresenter instanceof ArticleContextPopup) {
                ((ArticleContextPopup) secondaryPresenter).dismiss();
                articleOpener.secondaryPresenter = null;
            }
        }
    }

    /**
     * Not handled by this presenter.
     */
    @Override
    public void onPageLinkClicked(SearchRequest searchRequest) {
    }

    @Override
    public void onRetry() {
        // Pops the topmost controller with a slide-up pop transition; an empty back stack does
        // nothing. Example: with size 3 the controller at index 2 is popped.
        com.bluelinelabs.conductor.Router router = this.viewController.getRouter();
        Intrinsics.checkNotNullExpressionValue(router, "router");
        if (router.getBackstackSize() > 0) {
            List<com.bluelinelabs.conductor.RouterTransaction> backstack = router.getBackstack();
            com.bluelinelabs.conductor.Controller controller = backstack.get(router.getBackstackSize() - 1).controller();
            controller.overridePopHandler(new SlideUpTransition());
            router.popController(controller);
        }
    }

    /**
     * Hands the article to the opener's openIssue; nothing happens without an opener.
     */
    @Override
    public void onArticleLiked(Article article) {
        ArticleOpener articleOpener = this.menuController;
        if (articleOpener != null) {
            articleOpener.openIssue(article);
        }
    }

    @Override
    public void onArticleUnliked(Article article) {
        // A null article or issue does nothing. Otherwise a NewspaperInfo built from the issue's
        // year and date, tagged with the article's service name, goes to the library with both
        // open and download set.
        if (!(article == null || article.issue == null)) {
            Issue issue = article.issue;
            Intrinsics.checkNotNullExpressionValue(issue, "issue");
            NewspaperInfo newspaperInfo = NewspaperInfo.create(issue.getYear(), article.issue.getDate());
            newspaperInfo.serviceName = article.serviceName;
            BaseReaderActivity activity = this.viewController.getActivityAsBase();
            CollectionArgs.ArticleShareRequest args = new CollectionArgs.ArticleShareRequest(newspaperInfo);
            args.open = true;
            args.download = true;
            LibraryHelper.openOrFetchIssue(activity, args, null);
        }
    }

    @Override
    public void onArticleFollowed(Article article) {
        if (article != null) {
            ArticleOpener articleOpener = this.menuController;
            if (articleOpener != null) {
                // The created presenter is kept on the opener so onLoadFinished can dismiss it;
                // the cast throws ClassCastException if createPresenter returns another type.
                articleOpener.secondaryPresenter = articleOpener.createPresenter(article, null);
                ((ArticleContextPopup) articleOpener.secondaryPresenter).onArticleAction(article, null);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // true shows the opener's progress and false dismisses it; both do nothing without an
        // opener.
        if (loading) {
            ArticleOpener articleOpener = this.menuController;
            if (articleOpener != null) {
                articleOpener.showProgress();
                return;
            }
            return;
        }
        ArticleOpener opener = this.menuController;
        if (opener != null) {
            opener.dismissProgress();
        }
    }

    /**
     * Non-null accessor used by the tools listener; throws instead of returning null before
     * setArticle.
     */
    public final Article getCurrentArticle() {
        Article article = this.currentArticle;
        if (article != null) {
            return article;
        }
        Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
        throw null;
    }

    /**
     * Stores the article, then looks up the service named by its issue's library data. When the
     * issue or its data is missing, getService is called with a null name; its result replaces
     * this.service either way.
     */
    public final void setArticle(Article article) {
        MyLibraryItem myLibraryItem;
        Intrinsics.checkNotNullParameter(article, "article");
        this.currentArticle = article;
        String serviceName = null;
        if (!(article.issue == null || article.issue.getIssueData() == null)) {
            Issue issue = article.issue;
            if (!(issue == null || (myLibraryItem = issue.getIssueData()) == null)) {
                serviceName = myLibraryItem.getServiceName();
            }
        }
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        this.service = serviceLocator.getServiceManager().getService(serviceName);
    }

    public final void showArticle(Article article, Page page) {
        Intrinsics.checkNotNullParameter(article, "article");
        // setArticle must run first so the tools block, details view and preview all get the
        // article's own service rather than the previous one.
        setArticle(article);
        ArticleToolsBlock toolsBlock = this.articleToolsBlock.invoke();
        if (toolsBlock != null) {
            Article toolsArticle = this.currentArticle;
            if (toolsArticle != null) {
                // Tool button taps come back through an ArticleToolsListener wrapping this
                // presenter.
                toolsBlock.bind(toolsArticle, true, this.service, new ArticleToolsListener(this));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
                throw null;
            }
        }
        Function0<ArticleDetailsView> detailsViewProvider = this.articleDetailsView;
        ArticleDetailsView detailsView = detailsViewProvider.invoke();
        if (detailsView != null) {
            // Registered before bindArticle, so the view already has this presenter as listener
            // while it binds.
            detailsView.setListener(this);
            Article viewArticle = this.currentArticle;
            if (viewArticle != null) {
                // page goes only to the details view, which is always bound in TopNews mode.
                detailsView.bindArticle(viewArticle, this.service, null, page, ArticleHtmlController.ViewMode.TopNews, null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
                throw null;
            }
        }
        Article previewArticle = this.currentArticle;
        if (previewArticle != null) {
            // Index 0 shows the preview without animation.
            updatePreview(0, previewArticle, this.service);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("currentArticle");
            throw null;
        }
    }
}
