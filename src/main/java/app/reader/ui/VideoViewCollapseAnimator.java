/*
 * Updates a video view's layout on each animator frame, blending from its original margins and
 * size toward zero margins and a target size.
 */
package app.reader.ui;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoViewCollapseAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final VideoView videoView;
    public final ValueAnimator animator;
    public final FrameLayout.LayoutParams layoutParams;
    public final Point targetSize;

    public VideoViewCollapseAnimator(VideoView videoView, ValueAnimator animator,
                                   FrameLayout.LayoutParams layoutParams,
                                   Point targetSize) {
        this.videoView = videoView;
        this.animator = animator;
        this.layoutParams = layoutParams;
        this.targetSize = targetSize;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value is read from the stored animator, not the callback argument. A value of 0
        // gives the original layout, and 1 gives margins 0 and the target size.
        float value = (float) animator.getAnimatedValue();
        layoutParams.leftMargin = videoView.originalParams.leftMargin
                - (int)(videoView.originalParams.leftMargin * value);
        layoutParams.topMargin = videoView.originalParams.topMargin
                - (int)(videoView.originalParams.topMargin * value);
        // Example: width 300, target 1080 and value 0.5 give 300 + 390 = 690; leftMargin 40 gives
        // 40 - 20 = 20.
        layoutParams.width = videoView.originalParams.width + (int)((targetSize.x
                - videoView.originalParams.width) * value);
        layoutParams.height = videoView.originalParams.height + (int)((targetSize.y
                - videoView.originalParams.height) * value);
        // The same params object is changed and set again on each frame.
        videoView.setLayoutParams(layoutParams);
    }
}
