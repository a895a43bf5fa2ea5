/*
 * Serves files from the image server over a blocking accept loop: the request line's path goes to
 * server.resolve, and the file found is streamed back as an HTTP/1.0 response, else a 404. It
 * shares imageBaseUrl and serverSocket with the ImageServer, and closing or clearing that socket
 * ends the loop.
 */
package app.web.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.fragments.reading.flow.model.ImageServer;

/**
 * Answers the image server's requests one after another until its socket is closed.
 */
public final class ServerThread implements Runnable {
    public final ImageServer server;

    public ServerThread(ImageServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        // Set before the first accept, from the server's own base URL.
        server.imageBaseUrl = server.getBaseUrl();
        ServerSocket serverSocket;
        while ((serverSocket = server.serverSocket) != null && !serverSocket.isClosed()) {
            // Closing the client socket after each answer is what ends the HTTP/1.0 response body.
            try (Socket socket = serverSocket.accept()) {
                answer(socket);
            } catch (IOException x) {
                // The socket was closed by release, or one request failed: go on while it is open.
            }
        }
    }

    private void answer(Socket socket) throws IOException {
        String requestLine = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
        OutputStream out = socket.getOutputStream();
        String[] parts = requestLine != null ? requestLine.split(" ") : new String[0];
        // For "GET /a.jpg HTTP/1.1" the target "/a.jpg" is resolved; a missing or one-word request
        // line gives a 404.
        File file = parts.length >= 2 ? server.resolve(parts[1]) : null;
        if (file == null || !file.exists()) {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            return;
        }
        // The type is always image/jpeg; the length is the file's size in bytes.
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: " + file.length() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        out.flush();
    }
}
