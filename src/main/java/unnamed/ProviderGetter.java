/*
 * A no-argument function that returns the stored provider cast to
 * PackageFragmentProviderOptimized. Kinds 0 and 1 behave the same.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProviderOptimized;

public final class ProviderGetter extends Lambda<PackageFragmentProvider> implements Function0<PackageFragmentProvider> {
    public final int kind;
    /**
     * Must be a PackageFragmentProviderOptimized, or invoke fails with a ClassCastException. A
     * null passes the cast and is returned as null.
     */
    public final Object provider;

    public ProviderGetter(int kind, Object provider) {
        super(0);
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final PackageFragmentProvider invoke() {
        if (this.kind != 0) {
            if (this.kind == 1) {
                return (PackageFragmentProviderOptimized) this.provider;
            }
            throw null;
        }
        Object object = this.provider;
        return (PackageFragmentProviderOptimized) object;
    }
}
