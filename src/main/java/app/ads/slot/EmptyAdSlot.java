/*
 * An AdSlot that never offers an ad. All three status checks return false. setArticleTitle and
 * loadAd only reject null arguments through Kotlin's checkNotNullParameter and do nothing else.
 */
package app.ads.slot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.ViewGroup;

public final class EmptyAdSlot implements AdSlot {

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isLimitReached() {
        return false;
    }

    @Override
    public void setArticleTitle(String articleTitle) {
        Intrinsics.checkNotNullParameter(articleTitle, "articleTitle");
    }

    @Override
    public void loadAd(Context context, ViewGroup adFrame,
        Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction) {
        // None of the three callbacks is ever invoked, so a caller waiting for ready or fail from
        // this slot receives no call at all.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adFrame, "adFrame");
        Intrinsics.checkNotNullParameter(onPreLoadAction, "onPreLoadAction");
        Intrinsics.checkNotNullParameter(onReadyAction, "onReadyAction");
        Intrinsics.checkNotNullParameter(onFailAction, "onFailAction");
    }
}
