/*
 * A stateless shared listener that does nothing; it is set on the root view to swallow clicks.
 */
package app.gifted.campaign;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override public final void onClick(View v) {}
}
