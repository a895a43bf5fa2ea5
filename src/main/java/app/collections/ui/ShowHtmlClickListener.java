/*
 * On click, hides the comment holder's textMoreView and sets its textView to the stored string
 * parsed with Html.fromHtml. The holder and string are fixed at construction, so each listener
 * serves one binding.
 */
package app.collections.ui;

import android.text.Html;
import android.view.View;

public final class ShowHtmlClickListener implements View.OnClickListener {
    public final String html;
    public final CommentThreadAdapter.CommentHolder holder;

    @Override
    public final void onClick(View view) {
        CommentThreadAdapter.CommentHolder holder2 = this.holder;
        String str = this.html;
        holder2.textMoreView.setVisibility(View.GONE);
        holder2.textView.setText(Html.fromHtml(str));
    }

    public ShowHtmlClickListener(CommentThreadAdapter.CommentHolder commentHolder, String str) {
        this.holder = commentHolder;
        this.html = str;
    }
}
