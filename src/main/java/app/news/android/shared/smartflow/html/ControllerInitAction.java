package app.news.android.shared.smartflow.html;

import app.news.android.shared.model.resources.ResourceLocation;
import app.reading.webbridge.ArticleHtmlController;
import io.reactivex.functions.Action;

/**
 * Makes ready the folder the article page is loaded from, once, before the controller loads it.
 */
public final class ControllerInitAction implements Action {
    public final ArticleHtmlController controller;

    public ControllerInitAction(ArticleHtmlController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        ResourceLocation location = ResourceLocation.instance;
        if (location.getDirectory().isDirectory() || location.getDirectory().mkdirs()) {
            location.prepared = true;
        }
    }
}
