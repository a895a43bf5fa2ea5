/*
 * Reacts to each article slot from the presenter's action stream by pushing playback and header
 * data into the browse view model. It stores the article's audio URL and the slot itself. It moves
 * the view model's shown section when the presenter's section index differs from the cached one.
 * It then builds the query header from the issue date plus, when a section resolves, a section
 * title. The presenter is fixed at construction, and the view model is reached through the event
 * consumer that created this.
 */
package app.browse.viewmodel;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.stlouis.android.hc.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import article.feed.RadioPresenter;
import app.feed.model2.Section2;
import app.reader.model.ArticleSlot;

import androidx.lifecycle.MutableLiveData;

public final class ArticleChangeConsumer<T> implements io.reactivex.functions.Consumer {
    public final RadioPresenter presenter;
    public final DataProviderEventConsumer eventConsumer;

    public ArticleChangeConsumer(RadioPresenter radioPresenter, DataProviderEventConsumer dataProviderEventConsumer) {
        this.presenter = radioPresenter;
        this.eventConsumer = dataProviderEventConsumer;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object o) {
        boolean hasSection;
        ArticleSlot articleSlot = (ArticleSlot) o;
        BrowseViewModel browseViewModel = this.eventConsumer.viewModel;
        browseViewModel.sourceUrl = articleSlot.article.audioUrl;
        browseViewModel.mediaInfo.setValue(articleSlot);
        // The section item is replaced only when a section list exists and the presenter's index
        // differs from the cached currentIndex, so changes within one section leave it untouched.
        if (this.eventConsumer.viewModel.currentIndex != this.presenter.getSectionIndex() && this.presenter.getSections() != null) {
            this.eventConsumer.viewModel.item.setValue(this.presenter.getSections().get(this.presenter.getSectionIndex()));
            this.eventConsumer.viewModel.currentIndex = this.presenter.getSectionIndex();
        }
        MutableLiveData<String> query = this.eventConsumer.viewModel.query;
        Intrinsics.checkNotNullExpressionValue(articleSlot, "articleChanged");
        RadioPresenter radioPresenter = this.presenter;
        String formattedDate = new SimpleDateFormat(this.eventConsumer.viewModel.serviceManager.context.getString(R.string.date_format_1), Locale.getDefault()).format(articleSlot.article.issueDate);
        // the section lookup may fail for an index outside the section list
        try {
            List<Section2> list = radioPresenter.getSections();
            hasSection = false;
            // A null list or a null entry at the index both leave hasSection false.
            if ((list != null ? list.get(radioPresenter.getSectionIndex()) : null) != null) {
                hasSection = true;
            }
        } catch (Exception ignored) {
            hasSection = false;
        }
        String sectionName = hasSection ? articleSlot.article.sectionTitle : null;
        // Example: with the issue date formatted as D and a resolvable section, the header is "D ·
        // title", using the section's name when the article has no sectionTitle; otherwise it is
        // just D.
        query.setValue(hasSection ? String.format("%s · %s", java.util.Arrays.copyOf(new Object[]{formattedDate, sectionName == null ? radioPresenter.getSections().get(radioPresenter.getSectionIndex()).name : sectionName}, 2)) : String.format("%s", java.util.Arrays.copyOf(new Object[]{formattedDate}, 1)));
    }
}
