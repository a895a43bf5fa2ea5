/*
 * Builds one shared Moshi instance once, at class load, with Kotlin reflection support and a
 * null-safe Date adapter.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;
import com.squareup.moshi.Moshi;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class MoshiHolder {
    public static final Moshi moshi;

    static {
        Moshi moshi2 = new Moshi.Builder().add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).add(Date.class, new MoshiDateAdapter().nullSafe()).build();
        Intrinsics.checkNotNullExpressionValue(moshi2, "Moshi.Builder()\n        …lSafe())\n        .build()");
        moshi = moshi2;
    }
}
