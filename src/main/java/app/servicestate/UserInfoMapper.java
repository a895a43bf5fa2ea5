/*
 * Stateless RxJava function that maps each AccountEvent to its service's userInfo, shared as one
 * INSTANCE that ServiceTracker uses for user info updates.
 */
package app.servicestate;

import kotlin.jvm.internal.Intrinsics;

import app.client.base.main.core.events.AccountEvent;

import io.reactivex.functions.Function;

import com.evsanor.pressreader.android.view.model.UserInfo;

public final class UserInfoMapper<T, R> implements Function<AccountEvent, UserInfo> {
    public static final UserInfoMapper INSTANCE = new UserInfoMapper();

    @Override
    public UserInfo apply(AccountEvent accountEvent) {
        Intrinsics.checkNotNullParameter(accountEvent, "");
        return accountEvent.service.userInfo;
    }
}
