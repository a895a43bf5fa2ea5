package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The strip of pictures or video previews attached to a comment.
 */
public class CommentsImages extends ArticleImages {
    public CommentsImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
