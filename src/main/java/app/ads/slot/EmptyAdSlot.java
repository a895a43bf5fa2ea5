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
    public void setArticleTitle(String articleTitle) {
        // Only the non-null check runs; the title is not stored.
        i.e(articleTitle, "articleTitle");
    }

    @Override
    public void loadAd(Context context, ViewGroup adFrame,
        a<n> onPreLoadAction, a<n> onReadyAction, a<n> onFailAction) {
        // Arguments are still null-checked, so a null caller fails here even though nothing loads.
        i.e(context, "context");
        i.e(adFrame, "adFrame");
        i.e(onPreLoadAction, "onPreLoadAction");
        i.e(onReadyAction, "onReadyAction");
        i.e(onFailAction, "onFailAction");
    }
}
