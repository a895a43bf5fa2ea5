package app.fragments.webviewer;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/** Delete in an empty text paragraph removes it and moves to the one before (the title stays). */
public final class PostKeyListener implements View.OnKeyListener {
    public final CreatePostFragment fragment;

    public PostKeyListener(CreatePostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        int index = fragment.container.indexOfChild(view);
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN || index <= 0
                || ((EditText) view).length() > 0) {
            return false;
        }
        fragment.container.removeView(view);
        fragment.container.getChildAt(index - 1).requestFocus();
        return true;
    }
}
