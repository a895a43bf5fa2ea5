package app.opinion.ui;

import com.evsanor.pressreader.android.reading.seltanix.views.animatedimage.AnimatedImageSwitcher;

public final class ImageSwitcherHelper {

    /**
     * Once the foreground image shows its drawable, hands it to the background image and clears
     * the foreground.
     */
    public static final class DrawableSetRunnable implements Runnable {
        public final AnimatedImageSwitcher switcher;

        public DrawableSetRunnable(AnimatedImageSwitcher switcher) {
            this.switcher = switcher;
        }

        @Override
        public void run() {
            switcher.getBackgroundImage().setImageDrawable(switcher.getForegroundImage().getDrawable());
            switcher.getForegroundImage().setImageDrawable(null);
        }
    }
}
