package k.a.a.a.e1.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads a URL to a file and tracks active downloads by key.
 */
public class FileDownloader {
    public static FileDownloader instance = new FileDownloader();
    public Set<String> activeDownloads = Collections.synchronizedSet(new HashSet<>());

    /**
     * Returns false if the file exists and overwrite is off, if the URL is malformed, or if an
     * I/O error occurs while opening or copying the stream; the error is printed.
     */
    public boolean download(File file, String address, boolean overwrite) {
        if (file.exists() && !overwrite) {
            return false;
        }
        try {
            URL url = new URL(address);
            try (ReadableByteChannel newChannel = Channels.newChannel(url.openStream());
                 FileChannel channel = new FileOutputStream(file).getChannel()) {
                // Copies the stream in 16 KiB chunks. Each chunk is flipped to write, then cleared
                // for the next read.
                ByteBuffer allocate = ByteBuffer.allocate(16384);
                while (newChannel.read(allocate) != -1) {
                    allocate.flip();
                    channel.write(allocate);
                    allocate.clear();
                }
                allocate.flip();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
