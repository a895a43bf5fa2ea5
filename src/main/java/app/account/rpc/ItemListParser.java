/*
 * Maps a JSON array of catalog entries to a list of CatalogItem for one service. Any entry that
 * fails to parse is logged and skipped, so one bad entry never fails the whole list.
 */
package app.account.rpc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.sync.CatalogItem;
import app.logging.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class ItemListParser<T, R> implements io.reactivex.functions.Function {
    public final Service service;

    public ItemListParser(Service service) {
        this.service = service;
    }

    /**
     * Input that is null or not an array gives an empty list, not an error.
     */
    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        ArrayList arrayList = new ArrayList();
        if (jsonElement != null && jsonElement.isJsonArray()) {
            // The formatter is made per call because SimpleDateFormat keeps mutable state.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            if (asJsonArray != null) {
                int size = asJsonArray.size();
                for (int i = 0; i < size; i++) {
                    JsonElement jsonElement2 = asJsonArray.get(i);
                    JsonObject asJsonObject = jsonElement2.getAsJsonObject();
                    CatalogItem catalogItem = new CatalogItem();
                    try {
                        // cid is required. A missing key throws and lands in the catch below.
                        JsonPrimitive asJsonPrimitive = asJsonObject.getAsJsonPrimitive("cid");
                        catalogItem.cid = asJsonPrimitive.getAsString();
                        JsonElement jsonElement3 = asJsonObject.get("w");
                        // Keys w, h and d must be present, even if set to JSON null. A missing key
                        // makes get return null, isJsonNull then throws, and the item is dropped.
                        // An explicit null only leaves the field unset.
                        if (!jsonElement3.isJsonNull()) {
                            JsonPrimitive asJsonPrimitive2 = asJsonObject.getAsJsonPrimitive("w");
                            catalogItem.width = asJsonPrimitive2.getAsInt();
                        }
                        JsonElement jsonElement4 = asJsonObject.get("h");
                        if (!jsonElement4.isJsonNull()) {
                            JsonPrimitive asJsonPrimitive3 = asJsonObject.getAsJsonPrimitive("h");
                            catalogItem.height = asJsonPrimitive3.getAsInt();
                        }
                        JsonElement jsonElement5 = asJsonObject.get("d");
                        if (!jsonElement5.isJsonNull()) {
                            JsonPrimitive asJsonPrimitive4 = asJsonObject.getAsJsonPrimitive("d");
                            String asString = asJsonPrimitive4.getAsString();
                            // dashes are stripped so the value fits the yyyyMMdd pattern
                            catalogItem.date = simpleDateFormat.parse(asString.replace("-", ""));
                        }
                        // serviceId is set last, so only items that parsed fully are tagged and
                        // kept.
                        catalogItem.serviceId = this.service.id;
                    } catch (Throwable th) {
                        AppLog.error("CatalogService", th);
                        // continue skips the add, so a failed item never reaches the list
                        // half-filled.
                        continue;
                    }
                    arrayList.add(catalogItem);
                }
            }
        }
        return arrayList;
    }
}
