package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A form about the user's account, shown in a dialog; it tells its listener when it is done, when
 * its size changed and when the user closes it.
 */
public class BaseUserInfoView extends FrameLayout {
    public interface Listener {
        void onCompleted();

        void onLayoutChanged();

        void close();
    }

    public Listener closeListener;

    public BaseUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.closeListener = listener;
    }
}
