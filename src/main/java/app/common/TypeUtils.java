/*
 * Wraps Moshi's type factory so JSON adapter lookups can name a generic type built at run time.
 */
package app.common;

import com.squareup.moshi.Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds generic types for JSON adapters.
 */
public final class TypeUtils {
    private TypeUtils() {
    }

    /**
     * The arguments are handed straight to Moshi; List.class with String.class gives the type
     * List<String>.
     */
    public static ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        return Types.newParameterizedType(rawType, typeArguments);
    }
}
