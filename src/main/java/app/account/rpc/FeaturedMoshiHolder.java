/*
 * Builds one shared Moshi instance once, at class load, for featured content.
 */
package app.account.rpc;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class FeaturedMoshiHolder {
    public static final Moshi moshi;

    static {
        // The polymorphic factory is added first, so FeaturedContent picks its subtype from the
        // "type" field: "Publication" or "Document". The nullSafe date adapter lets null JSON
        // dates pass through as null.
        Moshi moshi2 = new Moshi.Builder().add(PolymorphicJsonAdapterFactory.of(FeaturedContent.class, "type").withSubtype(FeaturedContent.FeaturedContentPublication.class, "Publication").withSubtype(FeaturedContent.FeaturedContentDocument.class, "Document")).add(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).add(Date.class, new MoshiDateAdapter().nullSafe()).build();
        Intrinsics.checkNotNullExpressionValue(moshi2, "Moshi.Builder()\n        …lSafe())\n        .build()");
        moshi = moshi2;
    }
}
