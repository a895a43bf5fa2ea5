/*
 * Merges the onboarding status of two accounts as a FavoriteSync step. sync reads the source
 * account's status, identified by its access token on the current service, and the target
 * service's status, then combines the two under the configured ConflictPolicy. StatusRequestMapper
 * saves the merged status locally and writes it back to the target. Each read retries and falls
 * back to UNKNOWN, so a failed read still yields a merged result.
 */
package app.onboarding.status;

import kotlin.jvm.internal.Intrinsics;

import app.publication.favorite.sync.ConflictPolicy;
import app.publication.favorite.sync.FavoriteSync;
import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;

import com.evsanor.pressreader.android.core.Service;

import kotlin.NoWhenBranchMatchedException;

import io.reactivex.Single;

public final class OnboardingStatusService implements FavoriteSync {
    /**
     * Read by ordinal, so the declaration order of ConflictPolicy's constants decides which merge
     * branch runs.
     */
    public final ConflictPolicy strategy;
    
    public OnboardingStatusService(ConflictPolicy strategy) {
        Intrinsics.checkNotNullParameter(strategy, "strategy");


        this.strategy = strategy;
    }

    @Override
    public io.reactivex.Completable sync(String fromToken, Service to) {
        Intrinsics.checkNotNullParameter(fromToken, "from");
        Intrinsics.checkNotNullParameter(to, "to");

        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        Service selectedTo = serviceLocator.getServiceManager().getCurrentService();
        if ( selectedTo == null) {
            serviceLocator = ServiceLocator.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            selectedTo = serviceLocator.getServiceManager().getCurrentService();
        }

        // The source account's status is read from the current service using that account's token.
        JsonRequest fromRequest = new JsonRequest(selectedTo, "onboarding");
        fromRequest.accessToken = fromToken;
        Single<OnboardingStatus> fromStatusObservable = fromRequest.get().map(JsonStatusMapper.instance).retry(3L).onErrorReturnItem(OnboardingStatus.UNKNOWN);
        Intrinsics.checkNotNullExpressionValue(fromStatusObservable, "JsonRequestHelper(reques\u2026OnboardingStatus.UNKNOWN)");
        JsonRequest toRequest = new JsonRequest(to != null ? to : ServiceLocator.getInstance().getServiceManager().getCurrentService(), "onboarding");
        // The target is read with no explicit token.
        toRequest.accessToken = null;
        Single<OnboardingStatus> toStatusObservable = toRequest.get().map(JsonStatusMapper.instance).retry(3L).onErrorReturnItem(OnboardingStatus.UNKNOWN);
        Intrinsics.checkNotNullExpressionValue(toStatusObservable, "JsonRequestHelper(reques\u2026OnboardingStatus.UNKNOWN)");

        // zip waits for both reads; since each one already falls back to UNKNOWN, a failing read
        // does not stop the merge.
        io.reactivex.Completable result = Single.zip(fromStatusObservable, toStatusObservable, new io.reactivex.functions.BiFunction<OnboardingStatus, OnboardingStatus, OnboardingStatus>() {
            @Override
            public final OnboardingStatus apply(OnboardingStatus fromStatus, OnboardingStatus toStatus) {
                Intrinsics.checkNotNullParameter(fromStatus, "fromStatus");
                Intrinsics.checkNotNullParameter(toStatus, "toStatus");
                OnboardingStatus finalStatus;
                // Reordering ConflictPolicy's constants would change which status wins.
                switch (OnboardingStatusService.this.strategy.ordinal()) {
                    case 0:
                        // the target account's status wins
                        finalStatus = toStatus;
                        break;
                    case 1:
                        // the source account's status wins
                        finalStatus = fromStatus;
                        break;
                    case 2:
                        // COMPLETED wins over CANCELLED_OR_ABORTED, which wins over the rest
                        if (fromStatus == OnboardingStatus.COMPLETED || toStatus == OnboardingStatus.COMPLETED) {
                            finalStatus = OnboardingStatus.COMPLETED;
                        } else if (fromStatus == OnboardingStatus.CANCELLED_OR_ABORTED || toStatus == OnboardingStatus.CANCELLED_OR_ABORTED) {
                            finalStatus = OnboardingStatus.CANCELLED_OR_ABORTED;

                        } else {
                            // Neither side completed or cancelled, so the target's status is kept.
                            finalStatus = toStatus;

                        }
                        break;

                    default:
                        // An ordinal past 2 makes the Completable fail with this exception instead
                        // of writing a status.
                        throw new NoWhenBranchMatchedException();
                }

                return finalStatus;
            }
        }).flatMapCompletable(new StatusRequestMapper<>(to));
        Intrinsics.checkNotNullExpressionValue(result, "OnboardingStatusService(\u2026reElement()\n            }");
        return result;
    }
}
