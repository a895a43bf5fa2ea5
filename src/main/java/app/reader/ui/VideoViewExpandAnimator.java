/*
 * Updates a video view's layout on each animator frame, between zero margins with a target size
 * and the view's original margins and size.
 */
package app.reader.ui;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoViewExpandAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final VideoView videoView;
    public final ValueAnimator animator;
    public final FrameLayout.LayoutParams layoutParams;
    public final Point targetSize;

    public VideoViewExpandAnimator(VideoView videoView, ValueAnimator animator,
                                   FrameLayout.LayoutParams layoutParams,
                                   Point targetSize) {
        this.videoView = videoView;
        this.animator = animator;
        this.layoutParams = layoutParams;
        this.targetSize = targetSize;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // A value of 0 gives margins 0 and the target size, and 1 gives the original layout. With
        // target 1080, original width 300 and value 0.5, width is 1080 - 390 = 690.
        float value = (float) animator.getAnimatedValue();
        layoutParams.leftMargin = (int)(videoView.originalParams.leftMargin * value);
        layoutParams.topMargin = (int)(videoView.originalParams.topMargin * value);
        layoutParams.width = targetSize.x - (int)((targetSize.x - videoView.originalParams.width) * value);
        layoutParams.height = targetSize.y - (int)((targetSize.y - videoView.originalParams.height) * value);
        // The same params object is reused and set again on each frame.
        videoView.setLayoutParams(layoutParams);
    }
}
