package app.main.token;

/**
 * Hands out the session token that a web page of the given kind receives from the app.
 */
public interface AppToken {
    enum Type {
        BUY,
        WEBVIEW
    }

    String getToken(Type type);
}
