/*
 * A no-argument action that asks the Activity of a PublicationsSearchController to handle a back
 * press. Kinds 0 and 1 run the same steps, and any other kind throws.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.publication.details.PublicationsSearchController;

public final class BackPressAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object owner;

    /**
     * Owner must be a PublicationsSearchController; the cast happens only when invoke runs.
     */
    public BackPressAction(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Unit invoke() {
        if (this.kind != 0) {
            if (this.kind == 1) {
                Activity activity = ((PublicationsSearchController) this.owner).getActivity();
                // getActivity may return null; then nothing happens and Unit is still returned.
                if (activity != null) {
                    activity.onBackPressed();
                }
                return Unit.INSTANCE;
            } else {
                throw null;
            }
        }
        Activity activity = ((PublicationsSearchController) this.owner).getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        return Unit.INSTANCE;
    }
}
