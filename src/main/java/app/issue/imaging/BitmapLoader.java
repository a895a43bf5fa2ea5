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

import app.issue.parse.ArticleRepository;
import app.issue.parse.Page2;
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
            if (width <= 0) {
                width = Math.round(picture.getWidth() * height / (float) picture.getHeight());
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

    /** A page rendering asked for by the page slider: from the open document when fromDocument. */
    public static class Request {
        public boolean fromDocument;
        public PdfDocument document;
        public BitmapFactory.Options options;
    }

    /**
     * Writes the page to outfile as render does; a width of 0 takes the page's proportions at the
     * given height.
     */
    public static void renderPage(File outfile, MyLibraryItem item, int page, ZipFile zip, int width, int height, Request request) throws IOException {
        LoadOptions options = new LoadOptions();
        options.decodeOptions = request.options;
        options.pageSource = request.fromDocument ? request.document : null;
        if (width <= 0 && options.pageSource != null && options.pageSource.getHeight(page) > 0) {
            width = Math.round(options.pageSource.getWidth(page) * height / options.pageSource.getHeight(page));
        }
        render(outfile, item, page, zip, width, height, options);
    }

    /**
     * The size of the page's image at the given height: from its rendered thumbnail when there is
     * one, else from the page's layout bounds; the given width when neither is known.
     */
    public static BitmapFactory.Options decodeBounds(MyLibraryItem item, int page, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        File thumbnail = item.getThumbnailFile(true, page, width, height);
        if (thumbnail.length() > 0) {
            BitmapFactory.decodeFile(thumbnail.getPath(), options);
        }
        if (options.outWidth <= 0) {
            Page2 bounds = item.regionIndex != null ? item.regionIndex.getPage(page) : null;
            if (bounds != null && bounds.block != null && bounds.block.height > 0) {
                options.outWidth = Math.round(bounds.block.width * height / (float) bounds.block.height);
            } else {
                options.outWidth = width;
            }
            options.outHeight = height;
        }
        return options;
    }

    /** decodeBounds for the issue whose pages these are. */
    public static BitmapFactory.Options loadBounds(ArticleRepository source, int page, int width, int height) {
        return decodeBounds(source.getItem(), page, width, height);
    }

    /** The picture named name in the archive (an issue's pages file); null when it has none. */
    public static Bitmap load(File archive, String name) throws IOException {
        try (ZipFile zip = new ZipFile(archive)) {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return BitmapFactory.decodeStream(in);
            }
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
        Bitmap picture = load(item.getPagesDirectory(), "p" + page + "_bg.jpg");
        return picture != null ? new Bitmap[] {picture} : null;
    }
}
