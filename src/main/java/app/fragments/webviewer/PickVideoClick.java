/*
 * The paragraph is built and inserted inside the dialog's callback, not on the click itself, so
 * nothing changes in the post until the callback gets a URL.
 */
package app.fragments.webviewer;

import android.view.View;

import app.article.Article.ArticleParagraph;
import app.article.share.LibraryHelper;
import app.video.VideoInfo;
import app.video.VideoServiceRegistry;

/** Asks for a video's address and adds it to the post where the cursor is, with its thumbnail. */
public final class PickVideoClick implements View.OnClickListener {
    public final CreatePostFragment fragment;

    public PickVideoClick(CreatePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LibraryHelper.createVideoUrlDialog(fragment.getActivity(), url -> {
            // The stored URL and thumbnail come from the registry's VideoInfo, not from the text
            // entered in the dialog.
            VideoInfo info = VideoServiceRegistry.resolve(url);
            ArticleParagraph paragraph = new ArticleParagraph();
            paragraph.setType("video");
            paragraph.setUrl(info.url);
            paragraph.setThumbnail(info.thumbnailUrl);
            // findInsertIndex is read when the callback runs, so the position follows the editor
            // as it is then, not as it was when the button was pressed.
            fragment.container.addView(fragment.createVideoItem(paragraph), fragment.findInsertIndex());
        });
    }
}
