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

    public NewspaperThumbnailView(Context context) {
        this(context, null);
    }

    public NewspaperThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The last cover loaded, for refresh. */
    private int width, height;
    private ShareInfo info;

    public void load(int width, int height, ShareInfo info) {
        this.width = width;
        this.height = height;
        this.info = info;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        info.createRequest(this).override(width, height).into(this);
    }

    /** Loads the last cover again; nothing before the first load. */
    public void refresh() {
        if (info != null) {
            load(width, height, info);
        }
    }

    public void clear() {
        Glide.with(this).clear(this);
        setImageDrawable(null);
    }
}
