package app.issue.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.library.sync.MyLibraryItem;
import ep.odyssey.PdfDocument;

/**
 * Draws an issue's page images: from the issue's PDF when it has one open, else from the page's
 * picture (p{page}_bg.jpg) in the issue's pages archive.
 */
public final class BitmapLoader {

    public static class LoadOptions {
        public boolean ignoreCache;
        public boolean keepAlive;
        public BitmapFactory.Options decodeOptions;
        /** The issue's open PDF, when the page is drawn from it. */
        public PdfDocument pageSource;
    }

    /**
     * Writes the page, width pixels wide (and height high, or in the page's proportions when 0),
     * to outfile as a JPEG. An existing outfile is kept unless ignoreCache is set.
     */
    public static void render(File outfile, MyLibraryItem item, int page, ZipFile zip, int width, int height, LoadOptions options) throws IOException {
        if (!options.ignoreCache && outfile.exists() && outfile.length() > 0) {
            return;
        }
        Bitmap bitmap;
        PdfDocument document = options.pageSource;
        if (document != null && document.getWidth(page) > 0) {
            float scale = width / document.getWidth(page);
            int h = height > 0 ? height : Math.round(document.getHeight(page) * scale);
            bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.RGB_565);
            document.renderPageToBitmapWithBackground(bitmap, page, scale, scale, 0xFFFFFFFF);
        } else {
            ZipEntry entry = zip.getEntry("p" + page + "_bg.jpg");
            if (entry == null) {
                throw new FileNotFoundException("no picture of page " + page + " in " + zip.getName());
            }
            Bitmap picture;
            try (InputStream in = zip.getInputStream(entry)) {
                picture = BitmapFactory.decodeStream(in, null, options.decodeOptions);
            }
            if (picture == null) {
                throw new IOException("page " + page + " could not be decoded");
            }
            int h = height > 0 ? height : Math.round(picture.getHeight() * (width / (float) picture.getWidth()));
            bitmap = Bitmap.createScaledBitmap(picture, width, h, true);
        }
        File dir = outfile.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(outfile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
    }

    /**
     * The layers of an issue's page, bottom first: its picture in the issue's pages archive. Null
     * when the issue is not in the library or the archive has no picture of the page.
     */
    public static Bitmap[] loadPageBitmaps(String issueId, int page) throws IOException {
        MyLibraryItem item = app.di.ServiceLocator.getInstance().getLibrary().findByPrefix(issueId);
        if (item == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(item.getPagesDirectory())) {
            ZipEntry entry = zip.getEntry("p" + page + "_bg.jpg");
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return new Bitmap[] {BitmapFactory.decodeStream(in)};
            }
        }
    }
}
