/*
 * RxJava function that turns account-details JSON into a UserInfo and applies it to the service.
 * It records the external-systems flag, saves the serialized info in the database under the
 * service id, stores it on the service, then posts an AccountEvent.
 */
package app.account.rpc;

import app.client.base.main.core.events.AccountEvent;
import app.events.EventBus;
import app.features.NewsApi;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

public final class UserInfoMapper implements io.reactivex.functions.Function {
    public final Service service;

    public UserInfoMapper(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        Service service = this.service;
        UserInfo userInfo = new UserInfo(null, null, ((JsonElement) obj).getAsJsonObject());
        // the service links outside sign-ins to the account (profile/ExternalSystems): the account details list them
        JsonElement externalSystems = ((JsonElement) obj).getAsJsonObject().get("ExternalSystemsEnabled");
        // A missing ExternalSystemsEnabled key is read as false.
        service.externalSystemsEnabled = externalSystems != null && externalSystems.getAsBoolean();
        NewsApi.updateUserInfoInDb(service.id, userInfo.serialize());
        service.userInfo = userInfo;
        // The event is posted only after the database and the service fields are updated, so
        // subscribers see the new info.
        EventBus.subject.onNext(new AccountEvent(service));
        return userInfo;
    }
}
