/*
 * Handles a loaded profile summary. It first publishes the profile id as a Success on the owner's
 * titlesState. Then, unless collections are disabled in the app configuration, it starts loading
 * that profile's collections. The collections go through CollectionsMapper and then either
 * CollectionRemover or CollectionsErrorConsumer, and the subscription is added to the owner's
 * disposables so it is cancelled with them.
 */
package app.collections.feed;

import com.evsanor.pressreader.android.core.Service;

import app.core.dialogs.ViewState;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.profile.model.ProfileSummary;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileConsumer implements Consumer {
    public final CollectionFeedViewModel owner;
    public final Service $service;

    public ProfileConsumer(CollectionFeedViewModel collectionFeedViewModel, Service service) {
        this.owner = collectionFeedViewModel;
        this.$service = service;
    }

    @Override
    public void accept(Object o) {
        ProfileSummary profileSummary = (ProfileSummary) o;
        MutableLiveData<ViewState<String>> state = this.owner.titlesState;
        String profileId = profileSummary.profileId;
        Intrinsics.checkNotNullExpressionValue(profileId, "it.profileId");
        // The id is published before the collections request starts, so observers of titlesState
        // do not wait for the collections.
        state.setValue(new ViewState.Success<>(profileId, false));
        // Throws NullPointerException if there is no owner.
        Objects.requireNonNull(this.owner);
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        // When collections are disabled, no request is made and collectionListState keeps its
        // value.
        if (!serviceLocator.getAppConfiguration().collectionsConfig.disabled) {
            CollectionFeedViewModel viewModel = this.owner;
            Service service = this.$service;
            String cid = profileSummary.profileId;
            Intrinsics.checkNotNullExpressionValue(cid, "it.profileId");
            // Loads the other collections of this profile in the background and publishes them on the main thread
            viewModel.disposables.add(NewsApi.getCollections(service, cid, true).map(CollectionsMapper.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CollectionRemover<>(viewModel, cid), new CollectionsErrorConsumer<>(viewModel)));
        }
    }
}
