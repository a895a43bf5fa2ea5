/*
 * Turns each image asset into up to two masthead downloads, colour and white, and submits them to
 * the owner's task queue; the colour task is published in cidLookupRef and the white one claims
 * pageRef.
 */
package app.library.sync;

import java.io.File;
import java.util.ArrayList;

import app.catalog.sync.ImageAsset;
import app.download.CachedFileTask;
import app.features.NewsApi;

/**
 * Downloads the publication's colour and white mastheads into the item's masthead folders.
 */
public final class CoverImageHandler implements io.reactivex.functions.Consumer<ImageAsset> {
    public final LibraryItemDownloader owner;

    public CoverImageHandler(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(ImageAsset asset) {
        LibraryItemDownloader owner = this.owner;
        CachedFileTask color = mastheadTask(asset.colorImageId, asset.height, owner.settings.getColorMastheadDirectory());
        if (color != null) {
            color.completionListener.set(new ClearDownloadListener(owner));
            // Set before submitting; with no colour image the reference is cleared to null
            // instead.
            owner.cidLookupRef.set(color);
            owner.taskQueue.submit(color);
        } else {
            owner.cidLookupRef.set(null);
        }
        CachedFileTask white = mastheadTask(asset.whiteImageId, asset.height, owner.settings.getWhiteMastheadDirectory());
        // compareAndSet succeeds only while pageRef is empty, so a white masthead is queued only
        // if no task already holds it.
        if (white != null && owner.pageRef.compareAndSet(null, white)) {
            white.completionListener.set(new PauseDownloadListener(owner));
            owner.taskQueue.submit(white);
        }
    }

    public final CachedFileTask mastheadTask(String imageId, int height, File dir) {
        if (imageId == null) {
            return null;
        }
        ArrayList<String> urls = new ArrayList<>();
        // blockingGet waits on the calling thread for the image URL.
        urls.add(NewsApi.getDelayedString(imageId, height).blockingGet());
        return new CachedFileTask(10, urls, new File(dir, "masthead"), owner.settings);
    }
}
