package app.util.io;

import java.io.File;

/** A file's path, size and modification time as seen once, to tell later whether it changed. */
public final class FileStamp {
    public final String path;
    public final long length;
    public final long lastModified;

    public FileStamp(File file) {
        this.path = file.getAbsolutePath();
        this.length = file.length();
        this.lastModified = file.lastModified();
    }
}
