package com.evsanor.pressreader.android.core.net.exception;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * A REST error reply. A JSON body {"code": ..., "Message": ...} (as the service answers) gives the code and the message;
 * any other body is the message as it is, with an empty code.
 */
public class JsonException extends Exception {
    public final String code;

    public JsonException(String body) {
        super(messageOf(body));
        this.code = codeOf(body);
    }

    static JsonElement field(String body, String name) {
        try {
            JsonElement json = JsonParser.parseString(body);
            return json.isJsonObject() ? json.getAsJsonObject().get(name) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String messageOf(String body) {
        JsonElement message = field(body, "Message");
        return message != null && !message.isJsonNull() ? message.getAsString() : body;
    }

    static String codeOf(String body) {
        JsonElement code = field(body, "code");
        return code != null && !code.isJsonNull() ? code.getAsString() : "";
    }
}
