package app.core.logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import app.di.ServiceLocator;

/**
 * Copies the app's log (what AppLog wrote to logcat) into a file in the cache folder for upload.
 */
public final class LogCollector implements Callable<File> {

    @Override
    public File call() throws IOException {
        File file = new File(ServiceLocator.getInstance().context.getCacheDir(), "logs.txt");
        Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
        try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
