package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

/**
 * Returns the stored provider cast to m0; both kinds behave the same, and any other kind throws.
 */
public final class ProviderGetter extends Lambda implements Function0<a1.a.a.a.y0.b.g0> {
    public final int kind;
    public final Object provider;

    public ProviderGetter(int kind, Object provider) {
        super(0);
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final a1.a.a.a.y0.b.g0 invoke() {
        if (this.kind != 0) {
            if (this.kind == 1) {
                return (a1.a.a.a.y0.b.m0) this.provider;
            }
            throw null;
        }
        Object object = this.provider;
        return (a1.a.a.a.y0.b.m0) object;
    }
}
