package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Round user picture: a coloured circle with the name's first letter, covered by the photo
 * loaded from its URL once it arrives.
 */
public class AvatarView extends FrameLayout {
    public final RequestManager requestManager;
    public final ImageView placeholderImage;
    public final TextView initialsView;
    public final ImageView avatarImage;
    public Drawable placeholderDrawable;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestManager = Glide.with(context);
        placeholderImage = new ImageView(context);
        initialsView = new TextView(context);
        initialsView.setGravity(Gravity.CENTER);
        initialsView.setTextColor(Color.WHITE);
        avatarImage = new ImageView(context);
        addView(placeholderImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(initialsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The name picks the circle's colour and letter; an empty URL leaves just the circle.
     */
    public void setAvatar(String name, String url) {
        reset();
        String text = name != null ? name.trim() : "";
        placeholderDrawable = new ColorDrawable(Color.HSVToColor(new float[]{(text.hashCode() & 0xffff) % 360, 0.5f, 0.8f}));
        initialsView.setText(text.isEmpty() ? "" : text.substring(0, 1).toUpperCase());
        // the circle goes in once the view is laid out (Glide sizes it to the view)
        post(new app.reader.ui.AvatarLoader(this));
        if (!TextUtils.isEmpty(url)) {
            requestManager.load(url).apply(RequestOptions.circleCropTransform()).into(avatarImage);
        }
    }

    public void reset() {
        requestManager.clear(avatarImage);
        requestManager.clear(placeholderImage);
        avatarImage.setImageDrawable(null);
        placeholderImage.setImageDrawable(null);
        initialsView.setText("");
        placeholderDrawable = null;
    }
}
