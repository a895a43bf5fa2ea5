package app.fragments.reading.flow.model;

import java.io.File;
import java.net.ServerSocket;

/**
 * A small HTTP server on this device that hands page and article images to the article web page;
 * each request's path and query name the file that resolve returns.
 */
public abstract class ImageServer {
    public ServerSocket serverSocket;
    public int port;
    /** Set once the server runs; the same as getBaseUrl. */
    public String imageBaseUrl;

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The file to send for the request; null answers 404. */
    public abstract File resolve(String uri);
}
