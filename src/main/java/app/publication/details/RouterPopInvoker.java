/*
 * A no-argument Kotlin function object that pops the issues fragment's current controller off its
 * Conductor router.
 */
package app.publication.details;

public final class RouterPopInvoker extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final PublicationsIssuesFragment fragment;

    public RouterPopInvoker(PublicationsIssuesFragment publicationsIssuesFragment) {
        super(0);
        this.fragment = publicationsIssuesFragment;
    }

    @Override
    public kotlin.Unit invoke() {
        // Unit is returned to satisfy Function0.
        this.fragment.getRouter().popCurrentController();
        return kotlin.Unit.INSTANCE;
    }
}
