package com.evsanor.pressreader.android.reading.seltanix.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evsanor.stlouis.android.hc.R;

/**
 * The full-screen panel a comment is written in: a toolbar with back, title and post, over a
 * switcher between the opinion picker and the comment editor. The thread it comments on wires
 * up its parts.
 */
public class AddCommentViewFlow extends FrameLayout {
    public final AddCommentView addCommentView;

    public AddCommentViewFlow(Context context, RawCommentsThreadView thread) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.add_comment_view_flow, this);
        addCommentView = findViewById(R.id.add_comment_view);
    }
}
