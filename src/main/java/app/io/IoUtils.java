package app.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers: read a whole UTF-8 stream into a builder, close without throwing.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /** Reads the stream to its end and closes it. */
    public static StringBuilder readToBuilder(InputStream stream) throws IOException {
        StringBuilder builder = new StringBuilder();
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            char[] buffer = new char[8192];
            for (int n; (n = reader.read(buffer)) != -1; ) {
                builder.append(buffer, 0, n);
            }
        }
        return builder;
    }

    public static StringBuilder readFully(InputStream stream) throws IOException {
        return readToBuilder(stream);
    }

    public static StringBuilder readAll(InputStream stream) throws IOException {
        return readToBuilder(stream);
    }

    /** Closes the closeable, if any, ignoring a failure to close. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        close(closeable);
    }

    public static final class FileUtils {
        private FileUtils() {
        }

        /** A byte count for people: "512 B", "1.5 KB", "12.3 MB" ... */
        public static String formatFileSize(long size) {
            if (size < 1024) {
                return size + " B";
            }
            int unit = (int) (Math.log(size) / Math.log(1024));
            return String.format(java.util.Locale.US, "%.1f %cB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
        }
    }
}
