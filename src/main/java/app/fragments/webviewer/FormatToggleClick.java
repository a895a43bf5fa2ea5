package app.fragments.webviewer;

import android.view.View;
import android.widget.EditText;

import app.article.Article.ArticleParagraph;

import com.evsanor.stlouis.android.hc.R;

/**
 * Toggles the focused paragraph between plain text (type 0) and title (type 2).
 */
public final class FormatToggleClick implements View.OnClickListener {
    public final CreatePostFragment fragment;

    public FormatToggleClick(CreatePostFragment createPostFragment) {
        this.fragment = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        CreatePostFragment createPostFragment = this.fragment;
        View focusedChild = createPostFragment.container.getFocusedChild();
        // Only an EditText tagged with its paragraph is handled; focus elsewhere does nothing.
        if ((focusedChild instanceof EditText) && focusedChild.getTag(R.id.toolbar_fmt_header) != null) {
            ArticleParagraph articleParagraph = (ArticleParagraph) focusedChild.getTag(R.id.toolbar_fmt_header);
            int type = articleParagraph.getType();
            // Types other than 0 and 2 are left unchanged.
            if (type != 0) {
                if (type == 2) {
                    articleParagraph.setType(0);
                    articleParagraph.setStyle("text");
                    createPostFragment.applyTextStyle(articleParagraph, (EditText) focusedChild);
                }
            } else {
                articleParagraph.setType(2);
                articleParagraph.setStyle("title");
                createPostFragment.applyTextStyle(articleParagraph, (EditText) focusedChild);
            }
        }
    }
}
