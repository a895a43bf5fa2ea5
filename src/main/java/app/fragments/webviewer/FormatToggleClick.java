/*
 * Toolbar click handler for the post editor. It changes the focused paragraph's style and type
 * together, then reapplies the styling to its EditText.
 */
package app.fragments.webviewer;

import android.view.View;
import android.widget.EditText;

import app.article.Article.ArticleParagraph;

import com.evsanor.stlouis.android.hc.R;

/**
 * Toggles the focused paragraph between plain text (style 0) and title (style 2).
 */
public final class FormatToggleClick implements View.OnClickListener {
    public final CreatePostFragment fragment;

    public FormatToggleClick(CreatePostFragment createPostFragment) {
        this.fragment = createPostFragment;
    }

    @Override
    public final void onClick(View view) {
        CreatePostFragment createPostFragment = this.fragment;
        // Only an EditText that carries its paragraph under the toolbar_fmt_header tag can be
        // toggled; any other focus, or no focus, does nothing.
        View focusedChild = createPostFragment.container.getFocusedChild();
        if ((focusedChild instanceof EditText) && focusedChild.getTag(R.id.toolbar_fmt_header) != null) {
            ArticleParagraph articleParagraph = (ArticleParagraph) focusedChild.getTag(R.id.toolbar_fmt_header);
            int type = articleParagraph.getStyle();
            // Styles other than 0 and 2 are left unchanged.
            if (type != 0) {
                if (type == 2) {
                    articleParagraph.setStyle(0);
                    articleParagraph.setType("text");
                    // The view is restyled only after style and type are both updated, so it
                    // reflects the new paragraph state.
                    createPostFragment.applyTextStyle(articleParagraph, (EditText) focusedChild);
                }
            } else {
                articleParagraph.setStyle(2);
                articleParagraph.setType("title");
                createPostFragment.applyTextStyle(articleParagraph, (EditText) focusedChild);
            }
        }
    }
}
