/*
 * Receives an image server descriptor and loads the paragraph's image into the given ImageView
 * with Glide. The URL is the server's base URL followed directly by the paragraph's image id, with
 * no separator added.
 */
package app.fragments.webviewer;

import android.app.Activity;
import android.widget.ImageView;

import app.article.Article.ArticleParagraph;
import app.fragments.reading.flow.model.ImageServer;

import com.bluelinelabs.conductor.Controller;
import com.bumptech.glide.Glide;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class ImageLoadConsumer implements Consumer {
    public final CreatePostFragment fragment;
    public final ImageView imageView;
    public final ArticleParagraph tagView;

    public ImageLoadConsumer(CreatePostFragment createPostFragment, ArticleParagraph articleParagraph, ImageView imageView) {
        this.fragment = createPostFragment;
        this.tagView = articleParagraph;
        this.imageView = imageView;
    }

    @Override
    public final void accept(Object obj) {
        Controller controller = this.fragment;
        ArticleParagraph articleParagraph = this.tagView;
        ImageView imageView = this.imageView;
        ImageServer imageServer = (ImageServer) obj;
        Activity activity = controller.getActivity();
        // Glide needs an attached activity, so a detached controller fails here with a
        // NullPointerException and this message.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        // The request manager is tied to the activity, so the load follows the activity's
        // lifecycle.
        Glide.get(activity).getRequestManagerRetriever().get(activity).load(imageServer.imageBaseUrl + articleParagraph.getImageId()).into(imageView);
    }
}
