/*
 * Holds the Android context and the Moshi type for a list of custom catalog publications, which
 * NightEditionStore uses to read and write its saved JSON.
 */
package app.catalog.sync;

import android.content.Context;

import app.common.TypeUtils;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public final class NightEditionStorage {
    public final ParameterizedType listType;
    public final Context context;

    public NightEditionStorage(Context context) {
        this.context = context;
        this.listType = TypeUtils.newParameterizedType(List.class, CustomCatalogXmlLoader.Publication.class);
    }
}
