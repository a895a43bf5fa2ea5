/*
 * Declares an ad slot: status checks for availability, enabled state and a reached limit, an
 * article title setter, and loadAd, which takes a target frame and three callbacks.
 */
package app.ads.slot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.view.ViewGroup;

public interface AdSlot {

    boolean isAvailable();
    boolean isEnabled();
    boolean isLimitReached();

    void setArticleTitle(String articleTitle);
    void loadAd(Context context, ViewGroup adFrame,
                Function0<Unit> onPreLoadAction,
                Function0<Unit> onReadyAction,
                Function0<Unit> onFailAction);
}
