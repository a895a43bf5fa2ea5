/*
 * Builds one multipart/form-data request over HttpURLConnection. The constructor opens the
 * connection, sets the method and headers and takes the output stream. Each writeFile call then
 * appends one part delimited by the random boundary. finish() writes the closing boundary, closes
 * the body and sends the request. Calls must go in that order: parts only before finish().
 */
package app.torsatra.io.upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * One multipart/form-data POST: file parts are streamed into the connection, finish() closes the
 * body and returns the connection for its response.
 */
public class MultipartUpload {
    public interface ProgressListener {
        void onProgress(long sent, long total);
    }

    public final HttpURLConnection connection;
    public final String boundary = "----" + UUID.randomUUID();
    public final OutputStream out;

    public MultipartUpload(URL url, boolean post, Map<String, String> headers) throws IOException {
        // Headers must all be set before getOutputStream at the end, since request properties
        // cannot change once the connection is open.
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod(post ? "POST" : "PUT");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        out = connection.getOutputStream();
    }

    public void writeFilePart(String name, String fileName, InputStream in, ProgressListener listener) throws IOException {
        writeFile(name, fileName, in, listener, false);
    }

    /**
     * Writes one file part; with close set the input stream is closed once copied.
     */
    public void writeFile(String name, String fileName, InputStream in, ProgressListener listener, boolean close) throws IOException {
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
        out.write(head.getBytes("UTF-8"));
        // available() may be 0 or below the real size, so progress reports max(total, sent) to
        // keep total never below sent.
        long total = in.available();
        long sent = 0;
        byte[] buffer = new byte[8192];
        // For a 20000-byte stream the 8192-byte buffer gives reads of 8192, 8192 and 3616, and
        // progress of 8192, 16384 and 20000.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            sent += n;
            if (listener != null) {
                listener.onProgress(sent, Math.max(total, sent));
            }
        }
        // CRLF ends the part's data before the next boundary.
        out.write("\r\n".getBytes("UTF-8"));
        if (close) {
            in.close();
        }
    }

    public HttpURLConnection finish() throws IOException {
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        // Reading the response code forces the request to be sent and the status to be read before
        // the connection is returned.
        connection.getResponseCode();
        return connection;
    }
}
