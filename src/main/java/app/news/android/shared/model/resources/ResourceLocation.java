package app.news.android.shared.model.resources;

import java.io.File;

import app.di.ServiceLocator;

/**
 * Where the article page's HTML, scripts and styles are kept on the device, and its main page.
 */
public final class ResourceLocation {
    public static final ResourceLocation instance = new ResourceLocation();

    public final String mainPage = "ftvhtmlmain.html";
    /** Set once the folder is ready. */
    public volatile boolean prepared;

    public File getDirectory() {
        return new File(ServiceLocator.getInstance().context.getFilesDir(), "smartflow");
    }
}
