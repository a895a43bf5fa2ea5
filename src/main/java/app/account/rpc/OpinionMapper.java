/*
 * Maps a JSON element to a new Opinion built from its object.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import app.opinion.Opinion;
import io.reactivex.functions.Function;

public final class OpinionMapper implements Function {
    public static final OpinionMapper INSTANCE = new OpinionMapper();

    @Override
    public final Object apply(Object obj) {
        Opinion opinion = null;
        // A null element gives a null Opinion, not an exception.
        if (((JsonElement) obj) != null) {
            opinion = new Opinion(((JsonElement) obj).getAsJsonObject());
        }
        return opinion;
    }
}
