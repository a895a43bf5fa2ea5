package app.account.rpc;

import java.util.List;

public final class ResultObservableMapper<T, R> implements n1.b.d0.h {
    public static final ResultObservableMapper INSTANCE = new ResultObservableMapper<>();

    @Override // n1.b.d0.h
    public Object apply(Object obj) {
        List list = (List) obj;
        return new n1.b.e0.e.e.r<>(list);
    }
}
