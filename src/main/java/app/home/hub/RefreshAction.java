/*
 * Zero-argument Kotlin function that asks the hub view model to rebuild its sections each time it
 * is invoked.
 */
package app.home.hub;

public final class RefreshAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final HubViewModel viewModel;

    @Override
    public kotlin.Unit invoke() {
        viewModel.buildSections();
        return kotlin.Unit.INSTANCE;
    }

    public RefreshAction(HubViewModel viewModel) {
        super(0);
        this.viewModel = viewModel;
    }

}
