/*
 * Base class for radio presenters. Subclasses move a section/article cursor and call
 * publishAction. publishAction starts a bitmap load on the io scheduler and emits the ArticleSlot
 * on actionSubject at once; the bitmap arrives later on the main thread through bitmapSubject.
 * radioItemSubject carries the loaded source. All three are BehaviorSubjects, so a late subscriber
 * still gets the latest value.
 */
package article.feed;

import android.graphics.Bitmap;

import java.util.List;

import app.opinion.ui.PreviewSizer;
import app.di.ServiceLocator;
import app.reader.model.ArticleSlot;
import app.feed.model2.IssueSource;
import app.feed.model2.Article;
import app.feed.model2.Section2;

import io.reactivex.Single;

public abstract class RadioPresenter {

    /**
     * Playback actions; each slot pairs an article with an action code.
     */
    public io.reactivex.subjects.BehaviorSubject<ArticleSlot> actionSubject;
    public io.reactivex.subjects.BehaviorSubject<IssueSource> radioItemSubject;
    public io.reactivex.subjects.BehaviorSubject<Bitmap> bitmapSubject;

    public abstract int getArticleIndex();

    public abstract int getSectionIndex();

    public abstract int getTotalCount();

    public abstract String getLanguage();

    public abstract List<String> getOpenedArticles();

    public abstract List<Article> getSectionArticles(int section);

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

    /**
     * Chooses preview pages and widths for offline bitmaps in ArticleBitmapLoader.
     */
    public PreviewSizer dataSource;
    /**
     * Holds the bitmap loads and subclass subscriptions until release.
     */
    public io.reactivex.disposables.CompositeDisposable disposables;

    public RadioPresenter() {
        radioItemSubject = io.reactivex.subjects.BehaviorSubject.create();
        actionSubject = io.reactivex.subjects.BehaviorSubject.create();
        bitmapSubject = io.reactivex.subjects.BehaviorSubject.create();
        disposables = new io.reactivex.disposables.CompositeDisposable();

        // These fields are created before subclass constructors run, so subclasses may emit on the
        // subjects and add to disposables from their constructors.
        dataSource = ((app.di.MainComponent) ServiceLocator.getInstance().mainComponent).previewSizerProvider.get();
    }

    public void publishAction(final ArticleSlot slot) {
        final Article item = slot.article;
        // The loader blocks, so it runs on the io scheduler. Results go to BitmapResultConsumer
        // and errors to ErrorLogger, both on the main thread.
        disposables.add(Single.fromCallable(new ArticleBitmapLoader(this, item))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BitmapResultConsumer(this), new ErrorLogger(this)));

        // The slot is emitted without waiting for its bitmap, so subscribers see the action before
        // the image.
        actionSubject.onNext(slot);
    }

    public io.reactivex.disposables.Disposable subscribeActions(io.reactivex.functions.Consumer<ArticleSlot> consumer) {
        // Actions are delivered on the main thread. Functions.ON_ERROR_MISSING means an error on
        // actionSubject goes to RxJava's global error handler, not to this consumer.
        return actionSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(consumer, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
    }

    /** Stops the pending image loads; the presenter is not used after this. */
    public void release() {
        // A disposed CompositeDisposable also disposes at once any load that publishAction adds
        // later.
        disposables.dispose();
    }
}
