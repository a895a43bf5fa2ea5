package app.pageslider;

import android.view.View;

/**
 * A spread of the compact slider, inflated from its own layout.
 */
public class CompactPageViewHolder extends PageViewHolder {

    public CompactPageViewHolder(View root) {
        super(root);
    }
}
