package app.servicestate;

import a1.u.c.Intrinsics;

import app.client.base.main.core.events.AccountEvent;

import n1.b.d0.h;

public final class UserInfoMapper<T, R> implements h {
    public static final UserInfoMapper INSTANCE = new UserInfoMapper();

    @Override
    public Object apply(Object obj) {
        AccountEvent accountEvent = (AccountEvent) obj;
        Intrinsics.e(accountEvent, "");
        return accountEvent.service.userInfo;
    }
}
