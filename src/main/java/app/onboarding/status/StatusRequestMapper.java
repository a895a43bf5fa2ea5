/*
 * Final step of the sync merge: for each merged status it stores the status locally through
 * OnboardingManager.saveStatus, then builds a PUT of {"status": value} to the given service, or to
 * the current one when none is given, and returns it as a Completable.
 */
package app.onboarding.status;

import kotlin.jvm.internal.Intrinsics;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class StatusRequestMapper<T, R> implements Function {
    public final Service service;
    
    public StatusRequestMapper(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object it) {
        OnboardingStatus status = (OnboardingStatus) it;
        Intrinsics.checkNotNullParameter(status, "it");
        OnboardingManager placeholder = OnboardingManager.placeholder;
        OnboardingManager manager = OnboardingManager.instance;
        Intrinsics.checkNotNull(manager);
        // Runs before the PUT's Single is even built, so the local flag and completion callback
        // change even if the PUT later fails.
        manager.saveStatus(status);
        JsonObject body = new JsonObject();
        body.addProperty("status", Integer.valueOf(status.getValue()));
        Service target;
        // service is fixed at construction; null defers the choice to whichever service is current
        // when each status arrives.
        if (service == null) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            target = serviceLocator.getServiceManager().getCurrentService();
        } else {
            target = service;
        }
        JsonRequest request = new JsonRequest(target, "onboarding");
        request.setBody(body);
        // Up to four attempts; ignoreElement drops the response body and keeps only completion or
        // error.
        Single<JsonElement> repeat = request.put().retry(3L);
        Intrinsics.checkNotNullExpressionValue(repeat, "JsonRequestHelper(reques\u2026t()\n            .retry(3)");
        return repeat.ignoreElement();
    }
}
