/*
 * RxJava mapping function that turns a JSON response into an OnboardingStatus: an object with a
 * "status" field goes through OnboardingStatus.Companion.fromValue with that field's integer
 * value, and anything else, such as a non-object or a missing field, maps to UNKNOWN. One shared
 * instance serves every pipeline.
 */
package app.onboarding.status;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public final class JsonStatusMapper<T, R> implements Function {
    public static final JsonStatusMapper instance = new JsonStatusMapper<>();

    @Override
    public Object apply(Object jsonElement) {
        Intrinsics.checkNotNullParameter(jsonElement, "result");
        Object result = OnboardingStatus.UNKNOWN;
        if (((JsonElement)jsonElement).isJsonObject()) {
                JsonObject obj = ((JsonElement)jsonElement).getAsJsonObject();
                if ( obj.has("status")) {
                   JsonElement status = obj.get("status");
                   Intrinsics.checkNotNullExpressionValue(status, "obj.get(\"status\")");
                   // getAsInt throws on a non-numeric value; the shown pipelines using this mapper
                   // then retry and fall back to UNKNOWN.
                   result  = OnboardingStatus.Companion.fromValue(status.getAsInt() );
                }
        }
        return result;
    }
}
