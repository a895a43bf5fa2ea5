/*
 * Pairs each emitted list, as the first element, with the list given at construction, so a later
 * stage gets both at once.
 */
package app.catalog.issues;

import java.util.List;

public final class DataInfoPairMapper<T, R> implements io.reactivex.functions.Function {
    public final List contents;

    public DataInfoPairMapper(List list) {
        this.contents = list;
    }

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "dataInfo");
        return new kotlin.Pair<>(list, this.contents);
    }
}
