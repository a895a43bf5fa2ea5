/*
 * Rx mapping function that turns a list into an Observable emitting each element in list order,
 * for use with flatMap.
 */
package app.account.rpc;

import java.util.List;

public final class ResultObservableMapper<T, R> implements io.reactivex.functions.Function {
    public static final ResultObservableMapper INSTANCE = new ResultObservableMapper<>();

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        List list = (List) obj;
        return io.reactivex.Observable.fromIterable(list);
    }
}
