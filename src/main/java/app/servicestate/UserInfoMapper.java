package app.servicestate;

import kotlin.jvm.internal.Intrinsics;

import app.client.base.main.core.events.AccountEvent;

import io.reactivex.functions.Function;

public final class UserInfoMapper<T, R> implements h {
    public static final UserInfoMapper INSTANCE = new UserInfoMapper();

    @Override
    public Object apply(Object obj) {
        AccountEvent accountEvent = (AccountEvent) obj;
        Intrinsics.checkNotNullParameter(accountEvent, "");
        return accountEvent.service.userInfo;
    }
}
