package app.onboarding.decoration;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Returns the view holder at an adapter position, or null when that position has no holder.
 */
public final class ViewHolderLookup extends Lambda implements Function1<Integer, RecyclerView.a0> {
    public final RecyclerView recyclerView;

    public ViewHolderLookup(RecyclerView recyclerView2) {
        super(1);
        this.recyclerView = recyclerView2;
    }

    @Override // kotlin.jvm.functions.Function1
    public RecyclerView.a0 invoke(Integer position) {
        return this.recyclerView.d0(position.intValue());
    }
}
