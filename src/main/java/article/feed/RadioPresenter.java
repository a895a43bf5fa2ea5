package article.feed;

import android.graphics.Bitmap;

import java.util.List;

import app.opinion.ui.PreviewSizer;
import app.di.ServiceLocator;
import app.reader.model.ArticleSlot;
import app.feed.model2.IssueSource;
import app.news.client.android.radio.model.RadioArticle;
import app.feed.model2.Section2;

import n1.b.e0.e.f.m;

/**
 * Base for radio playback presenters. Subclasses hold the position and publish ArticleSlot
 * actions, and this class loads the matching article image.
 */
public abstract class RadioPresenter {

    public io.reactivex.subjects.BehaviorSubject<ArticleSlot> actionSubject;
    public io.reactivex.subjects.BehaviorSubject<IssueSource> radioItemSubject;
    public io.reactivex.subjects.BehaviorSubject<Bitmap> bitmapSubject;

    public abstract int getArticleIndex();

    public abstract int getSectionIndex();

    public abstract int getTotalCount();

    public abstract String getLanguage();

    public abstract List<String> getOpenedArticles();

    public abstract List<RadioArticle> getSectionArticles(int section);

    public abstract List<Section2> getSections();

    public abstract void jumpToSection(int section);

    public abstract boolean canOpenArticle(int page, String articleId);

    public abstract boolean isRadioEnabled();

    public abstract void playCurrent();

    public abstract void next();

    public abstract void skipForward();

    public abstract void nextSection();

    public abstract void previous();

    public abstract void previousSection();

    public abstract void saveState();

    public PreviewSizer dataSource;
    public io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * All three subjects and the disposables container are created before the subclass constructor
     * runs, so subclasses can emit in their constructors.
     */
    public RadioPresenter() {
        radioItemSubject = new io.reactivex.subjects.BehaviorSubject<>();
        actionSubject = new io.reactivex.subjects.BehaviorSubject<>();
        bitmapSubject = new io.reactivex.subjects.BehaviorSubject<>();
        disposables = new io.reactivex.disposables.CompositeDisposable();

        dataSource = ServiceLocator.getInstance().previewSizerProvider.get();
    }

    /**
     * The image for the slot's article loads in the background and is delivered on the main
     * thread. The slot itself is emitted at once, without waiting for the image.
     */
    public void publishAction(final ArticleSlot slot) {
        final RadioArticle item = slot.article;
        disposables.c(new m<>(new ArticleBitmapLoader(this, item))
                .A(io.reactivex.schedulers.Schedulers.io())
                .r(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .y(new BitmapResultConsumer(this), new ErrorLogger(this)));

        actionSubject.c(slot);
    }

    /**
     * Actions are delivered to the consumer on the main thread.
     */
    public io.reactivex.disposables.Disposable subscribeActions(io.reactivex.functions.Consumer<ArticleSlot> consumer) {
        return actionSubject.m(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .n(consumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
    }

    /** Stops the pending image loads; the presenter is not used after this. */
    public void release() {
        disposables.dispose();
    }
}
