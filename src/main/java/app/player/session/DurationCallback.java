/*
 * Receives the duration loaded in the background for the current article, stores it on the
 * controller and rebuilds the session metadata so that clients see the new length;
 * SessionMessageHandler wraps it in a LongActionConsumer for the loader subscription.
 */
package app.player.session;

import app.feed.model2.Article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DurationCallback extends Lambda<Unit> implements Function1<Long, Unit> {

    public final AudioSessionController controller;

    public DurationCallback(AudioSessionController audioSessionController) {
        super(1);
        this.controller = audioSessionController;
    }

    @Override
    public Unit invoke(Long value) {
        long longValue = value.longValue();
        AudioSessionController controller = this.controller;
        controller.duration = longValue;
        Article currentArticle = controller.currentArticle;
        if (currentArticle != null) {
            controller.updateMetadata(currentArticle);
        }
        return Unit.INSTANCE;
    }
}
