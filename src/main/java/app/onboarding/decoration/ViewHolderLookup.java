/*
 * Kotlin function that maps an adapter position to the RecyclerView's view holder at that
 * position, returning null when none is laid out there; a null Integer throws when unboxed.
 */
package app.onboarding.decoration;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewHolderLookup extends Lambda<RecyclerView.ViewHolder> implements Function1<Integer, RecyclerView.ViewHolder> {
    public final RecyclerView recyclerView;

    public ViewHolderLookup(RecyclerView recyclerView2) {
        super(1);
        this.recyclerView = recyclerView2;
    }

    @Override // kotlin.jvm.functions.Function1
    public RecyclerView.ViewHolder invoke(Integer position) {
        return this.recyclerView.findViewHolderForAdapterPosition(position.intValue());
    }
}
