/*
 * Publishes a post with a title through PostRepository as a signed-in user, opens it by id through
 * the page controller, and finds the editor inside the DialogWrapperController on top of the
 * router. One test reads the title from the editor's first child. Another adds a video by URL
 * through the add-video dialog and finds the resulting paragraph among the views' tags. The last
 * test checks the editor's back button, tool icons and Post button, and that back closes the
 * editor. container is the shared lookup and returns null until the editor is on top with its view
 * built.
 */
package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import app.di.ServiceLocator;
import app.article.Article;
import app.article.ArticleEmptinessChecker;
import app.post.PostRepository;
import app.account.rpc.StubResultParser;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** A published post opened by its id, as an article's opener opens it (BaseNavigator.openArticleById), shows its title. */
@RunWith(RobolectricTestRunner.class)
public class CreatePostFragmentTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aPostOpenedByIdShowsItsTitle() throws Exception {
        Router router = openAPublishedPost();
        assertEquals("Harbour news", ((EditText) container(router).getChildAt(0)).getText().toString());
    }

    /** The post's video button (PickVideoClick): a YouTube address typed in its dialog comes into the post as a video with its thumbnail. */
    @Test
    public void aVideosAddressComesIntoThePostWithItsThumbnail() throws Exception {
        // The toolbar sits outside the content container, so the lookup goes up to the root view
        // before it searches for the button.
        ViewGroup post = container(openAPublishedPost());
        ((View) post.getParent()).getRootView().findViewById(R.id.toolbar_add_video).performClick();
        // The latest dialog is the one that the add-video click has just shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comments_video_url)).setText("https://youtu.be/dQw4w9WgXcQ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets any work posted by the positive button finish before the
        // paragraphs are read.
        shadowOf(Looper.getMainLooper()).idle();

        Article.ArticleParagraph video = null;
        // Checks each child's tag under the toolbar_fmt_header id; the last tagged video paragraph
        // is kept, and if none is found video stays null and the getUrl call fails.
        for (int i = 0; i < post.getChildCount(); i++) {
            Object item = post.getChildAt(i).getTag(R.id.toolbar_fmt_header);
            video = item instanceof Article.ArticleParagraph && "video".equals(((Article.ArticleParagraph) item).getType())
                    ? (Article.ArticleParagraph) item : video;
        }
        assertEquals("https://youtu.be/dQw4w9WgXcQ", video.getUrl());
        // The expected thumbnail is built from the id that follows the short link's slash, with
        // 0.jpg as the file name.
        assertEquals("http://img.youtube.com/vi/dQw4w9WgXcQ/0.jpg", video.getThumbnail());
    }

    /** The editor's back: drawn (it drew nothing), and a tap closes the editor. */
    @Test
    public void theEditorsControlsAreDrawnAndItsBackClosesIt() throws Exception {
        Router router = openAPublishedPost();
        ImageView back = ((View) container(router).getParent()).findViewById(R.id.back);
        assertTrue(back.isShown());
        assertNotNull(back.getDrawable());
        for (int tool : new int[] {R.id.toolbar_add_image, R.id.toolbar_add_video, R.id.toolbar_fmt_header}) {
            assertNotNull(((ImageView) ((View) back.getParent()).findViewById(tool)).getDrawable());
        }
        assertEquals("Post", ((TextView) ((View) back.getParent()).findViewById(R.id.btn_post)).getText().toString());

        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After back, container returns null because the top controller is no longer a wrapper
        // holding an editor with a view.
        assertNull(container(router));
    }

    /** A post of the signed-in user, published and opened by its id, as an article's opener opens it; the router it is on. */
    Router openAPublishedPost() throws Exception {
        MainActivity activity = launched.startSignedIn("ann@example.com");
        // The post is only a title inside its content, wrapped in the ArticleEmptinessChecker
        // object that publish takes.
        Article.ArticleTitle title = new Article.ArticleTitle();
        title.setText("Harbour news");
        Article.ArticleContent content = new Article.ArticleContent();
        content.setTitle(title);
        ArticleEmptinessChecker post = new ArticleEmptinessChecker();
        post.setContent(content);
        // The result of publish goes through StubResultParser to get the new article's id, which
        // the page controller then opens.
        String id = new StubResultParser().apply(new PostRepository().publish(launched.service, post).blockingGet()).getArticleId();
        Router router = activity.getRouter();

        ServiceLocator.getInstance().getPageController().openArticleById(router, id);
        // Polls until the content container has at least one child, so the title view can be read
        // from it.
        StandInRule.await(() -> container(router) != null && container(router).getChildCount() > 0);
        return router;
    }

    /**
     * Returns the content container only when the top controller is a DialogWrapperController
     * whose current controller is a CreatePostFragment with a view, and null in every other case.
     * The null lets await keep polling and lets the back test check that the editor is gone.
     */
    static ViewGroup container(Router router) {
        BaseController screen = LaunchedApp.top(router) instanceof DialogWrapperController
                ? ((DialogWrapperController) LaunchedApp.top(router)).getCurrentController() : null;
        return screen instanceof CreatePostFragment && screen.getView() != null
                ? (ViewGroup) screen.getView().findViewById(R.id.content_container) : null;
    }
}
