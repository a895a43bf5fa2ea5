/*
 * Sits over a video web view and passes touches on. Non-move events inside the video rectangle go
 * to the web view's content in video-relative coordinates. Touchscreen events also go to a
 * fallback view unless the web view has touch disabled.
 */
package app.reader.ui;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.view.VideoWebView;

public class VideoTouchForwarder extends View {
    public final VideoWebView videoWebView;
    public final View fallbackView;

    public VideoTouchForwarder(VideoWebView videoWebView, Context context, View containerView) {
        super(context);
        this.videoWebView = videoWebView;
        this.fallbackView = containerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            // Forward non-move events inside the video area, shifted into its coordinates
            if (event.getX() > videoWebView.videoParams.leftMargin  &&
                    event.getX() < videoWebView.videoParams.leftMargin + videoWebView.videoParams.width) {
                if (event.getY() > videoWebView.videoParams.topMargin &&
                        event.getY() < videoWebView.videoParams.topMargin + videoWebView.videoParams.height) {
                    MotionEvent translated = MotionEvent.obtain(event);
                    translated.setLocation(translated.getX() - videoWebView.videoParams.leftMargin,
                            translated.getY() - videoWebView.videoParams.topMargin);
                    videoWebView.contentView.dispatchTouchEvent(translated);
                }
            }
        }
        // Only events whose source is exactly SOURCE_TOUCHSCREEN reach the fallback view.
        if (event.getSource() == InputDevice.SOURCE_TOUCHSCREEN && !videoWebView.touchDisabled) {
            fallbackView.dispatchTouchEvent(event);
        }
        // Returning true consumes every event, whether or not it was forwarded.
        return true;
    }
}
