/*
 * Kotlin callback for featured-content view states that makes the hub view model rebuild its
 * sections.
 */
package app.home.hub;

import java.util.List;

import app.core.dialogs.ViewState;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

public final class FeaturedRefreshCallback extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<ViewState<List<? extends FeaturedContent>>, kotlin.Unit> {
    public final HubViewModel viewModel;

    @Override
    public kotlin.Unit invoke(ViewState<List<? extends FeaturedContent>> obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((ViewState) obj, "it");
        // The rebuild runs for any non-null state. Whether the featured load succeeded, failed or
        // is still loading makes no difference here.
        viewModel.buildSections();
        return kotlin.Unit.INSTANCE;
    }

    public FeaturedRefreshCallback(HubViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
