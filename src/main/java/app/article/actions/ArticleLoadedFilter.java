/*
 * Stateless predicate, shared through its static instance, that lets a service change event
 * through only when the event's service is marked authorized.
 */
package app.article.actions;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.events.ServiceChangedEvent;
import io.reactivex.functions.Predicate;

public final class ArticleLoadedFilter implements Predicate<ServiceChangedEvent> {

    public static final ArticleLoadedFilter instance = new ArticleLoadedFilter();

    @Override
    public final boolean test(ServiceChangedEvent serviceChangedEvent) {
        ColorDrawable colorDrawable = ArticleDetailsView.TINT_OVERLAY;
        return serviceChangedEvent.service.authorized;
    }
}
