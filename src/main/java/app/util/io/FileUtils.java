package app.util.io;

import app.io.IoUtils;

import io.reactivex.CompletableEmitter;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the issue cache and storage: read and write whole files, copy, delete trees,
 * extract from archives, format sizes.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The stream's text (empty for a null stream); the stream is closed. */
    public static StringBuilder readStream(InputStream stream) throws IOException {
        return stream != null ? IoUtils.readToBuilder(stream) : new StringBuilder();
    }

    public static StringBuilder readText(InputStream stream) throws IOException {
        return readStream(stream);
    }

    public static void closeQuietly(Closeable closeable) {
        IoUtils.close(closeable);
    }

    /** Copies the stream into the file at path, replacing it. */
    public static void writeToFile(InputStream in, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            copy(in, out);
        }
    }

    /** Writes text to file as UTF-8; a failure is logged, not thrown (the layout cache's writer goes on without it). */
    public static void writeString(String text, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeStringToFile(String text, File file) throws IOException {
        writeString(text, file);
    }

    public static void copyFile(File source, File target, boolean preserveFileDate) throws IOException {
        try (InputStream in = new FileInputStream(source)) {
            writeToFile(in, target.getPath());
        }
        if (preserveFileDate) {
            target.setLastModified(source.lastModified());
        }
    }

    /** Deletes the file, or the directory with everything under it; false if anything stays. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteRecursively(File file) {
        return delete(file);
    }

    public static boolean deleteDirectory(File directory) {
        return delete(directory);
    }

    /**
     * Extracts the archive's entries whose file name is in names (all when names is null) into
     * directory, keeping an existing file unless overwrite is set; stops once emitter is disposed.
     */
    public static void unzip(File archive, File directory, List<String> names, boolean overwrite,
                             CompletableEmitter emitter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null && !emitter.isDisposed(); ) {
                String name = new File(entry.getName()).getName();
                if (entry.isDirectory() || (names != null && !names.contains(name))) {
                    continue;
                }
                File target = new File(directory, name);
                if (overwrite || !target.exists()) {
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(zip, out);
                    }
                }
            }
        }
    }

    /** A byte count for display, e.g. "512 B", "1.5 KB", "12.0 MB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int unit = Math.min(4, (int) (Math.log(bytes) / Math.log(1024)));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGT".charAt(unit - 1));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }
}
