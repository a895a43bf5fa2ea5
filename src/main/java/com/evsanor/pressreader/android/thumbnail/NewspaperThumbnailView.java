package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import app.core.dialogs.share.ShareInfo;

/**
 * An issue's cover, loaded at the size it is given.
 */
public class NewspaperThumbnailView extends AppCompatImageView {

    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(int width, int height, ShareInfo info) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        info.createRequest(this).override(width, height).into(this);
    }

    public void clear() {
        Glide.with(this).clear(this);
        setImageDrawable(null);
    }
}
