package app.publication.details;

/**
 * Closes the publications list: its controller is popped off the router that holds it.
 */
public final class ToolbarBackClickListener extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final PublicationsListController fragment;

    public ToolbarBackClickListener(PublicationsListController publicationsListController) {
        super(0);
        this.fragment = publicationsListController;
    }

    @Override
    public kotlin.Unit invoke() {
        this.fragment.getRouter().popController(this.fragment);
        return kotlin.Unit.INSTANCE;
    }
}
