/*
 * Only IME_ACTION_NEXT is consumed. Any other action returns false, so the editor's default
 * handling goes on.
 */
package app.fragments.webviewer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.article.ArticleEmptinessChecker;

/** The keyboard's "next" starts a new text paragraph after the focused one. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final CreatePostFragment fragment;

    public EditorActionListener(CreatePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        // The new paragraph goes right after the focused child: if index 2 has focus, it goes in
        // at 3. If no child has focus, indexOfChild gives -1 and the paragraph goes first, at 0.
        int index = fragment.container.indexOfChild(fragment.container.getFocusedChild()) + 1;
        EditText editText = fragment.createTextItem(ArticleEmptinessChecker.createTextParagraph(), false);
        fragment.container.addView(editText, index);
        // Focus moves into the new paragraph so that typing continues there.
        editText.requestFocus();
        return true;
    }
}
