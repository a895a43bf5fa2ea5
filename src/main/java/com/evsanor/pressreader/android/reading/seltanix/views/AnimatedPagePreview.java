/*
 * Shows a page thumbnail in two image containers and switches pages either with a direct swap or
 * with a slide-and-fade between them. showPage cancels any earlier Glide request and loads the
 * page from a PDF page model or from the given key. It scales the result to the preview and then
 * posts a swap or starts paired slide animations. currentKey and loadRequest carry over between
 * calls to skip repeats and cancel stale loads.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.evsanor.stlouis.android.hc.R;

import app.opinion.ui.AlphaUpdateListener;
import app.opinion.ui.AnimationEndListener;
import app.opinion.ui.AnimationStartRunnable;
import app.opinion.ui.PreviewImageRunnable;
import app.pdf.glide.page.PdfPageModel;
import app.issue.parse.Article;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

public class AnimatedPagePreview extends FrameLayout {

    public ImageView firstPreview;
    public ImageView secondPreview;
    public View firstContainer;
    public View secondContainer;
    public FutureTarget loadRequest;
    public String currentKey;
    /**
     * When set, and the issue has data, pages load from the PDF instead of the key.
     */
    public pdf.scope.ArticleScope pdfController;

    public AnimatedPagePreview(Context context) {
        super(context);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Each constructor calls this, so all four view fields are set before the constructor returns.
     */
    public final void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.animated_page_preview, this);

        firstPreview = findViewById(R.id.page_preview_1);
        secondPreview = findViewById(R.id.page_preview_2);

        firstContainer = findViewById(R.id.page_preview_container_1);
        secondContainer = findViewById(R.id.page_preview_container_2);
    }

    public void setPdfDocumentController(pdf.scope.ArticleScope controller) {
        this.pdfController = controller;
    }

    public void showPage(Article article, String urlWithToken, final boolean toRight, final boolean fromBottom) {

        // A null key or the key already requested returns at once; because a failure clears
        // currentKey, a failed page can be requested again.
        if (urlWithToken == null || urlWithToken.equals(currentKey)) return;

        if (loadRequest != null) loadRequest.cancel(true);

        currentKey = urlWithToken;

        RequestManager requestManager = com.bumptech.glide.Glide.with(secondPreview.getContext());

        Object model = urlWithToken;
        // PdfPageModel is used only with a controller and loaded issue data; otherwise the key
        // string itself is the Glide model.
        if (pdfController != null && article.issue != null && article.issue.getIssueData() != null) {
            model = new PdfPageModel(pdfController, article.page, false, false);
        }

        // Passing Integer.MIN_VALUE for both sides of submit is Glide's Target.SIZE_ORIGINAL, so
        // the page decodes at full size and is scaled in the listener.
        loadRequest = requestManager.load(model)
                .listener(new PreviewHolder() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        currentKey = null;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        int width = firstPreview.getWidth();
                        int height = firstPreview.getHeight();
                        // A zero size means the preview is not laid out yet, so the drawable is
                        // used unscaled.
                        if (width != 0 && height != 0) {
                            // scale the page to the preview size, centering it horizontally when it is wider
                            Bitmap src = ((BitmapDrawable) drawable).getBitmap();
                            float scale, dx = 0.f;
                            Matrix m = new Matrix();
                            // The ratios are compared without division. A 1200x1000 page in a
                            // 300x400 preview is wider, so scale is 0.4, the width becomes 480 and
                            // dx is -90; adding 0.5 and casting truncates to -89. A 1000x1500 page
                            // instead gets scale 0.3 and is cut at the bottom.
                            if (src.getWidth() * height > src.getHeight() * width) {
                                scale = height / (float) src.getHeight();
                                dx = (width - src.getWidth() * scale) * 0.5f;
                            } else {
                                scale = width / (float) src.getWidth();
                            }
                            m.setScale(scale, scale);
                            m.postTranslate((int) (dx + 0.5f), 0);

                            Bitmap dest = Bitmap.createBitmap(width,
                                    height, src.getConfig() != null ? src.getConfig() : Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(dest);
                            canvas.drawBitmap(src, m, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
                            canvas.setBitmap(null);
                            drawable = new BitmapDrawable(firstPreview.getResources(), dest);
                        }

                        // Without fromBottom the image is posted straight to the preview, and
                        // returning true tells Glide the listener has handled it.
                        if (!fromBottom) {
                            firstPreview.post(new PreviewImageRunnable(this, drawable));
                            return true;
                        }

                        // When toRight, the old page slides half a width left while fading out
                        // over 400 ms, and the new one enters from half a width right over 266 ms;
                        // otherwise the sides swap.
                        int direction = toRight ? -firstPreview.getWidth() / 2 : firstPreview.getWidth() / 2;
                        AnimationSet firstAnim = buildSlideAnimation(AnimatedPagePreview.this, 0, direction, 1, 0, 400);
                        AnimationSet secondAnim = buildSlideAnimation(AnimatedPagePreview.this, toRight ? firstPreview.getWidth() / 2 : -firstPreview.getWidth() / 2, 0, 0, 1, 266);

                        firstAnim.setAnimationListener(new AnimationEndListener(this, drawable));

                        firstContainer.post(new AnimationStartRunnable(this, drawable, firstAnim, secondAnim));

                        return false;
                    }
                })
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * The listener of a page load; outer is the preview the page is loaded for.
     */
    public abstract class PreviewHolder implements com.bumptech.glide.request.RequestListener {
        public final AnimatedPagePreview outer = AnimatedPagePreview.this;
    }

    /**
     * VISIBLE is applied at the start so a fade-in shows, and GONE only at the end so a fade-out
     * can finish; any other visibility value is never applied.
     */
    public final void animateVisibility(final int visibility, int duration, float... values) {
        final ValueAnimator va = ValueAnimator.ofFloat(values);
        va.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        va.addUpdateListener(new AlphaUpdateListener(this));
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (visibility == View.GONE) {
                    firstContainer.setVisibility(visibility);
                    secondContainer.setVisibility(visibility);
                    setVisibility(visibility);
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (visibility == View.VISIBLE) {
                    setVisibility(visibility);
                    firstContainer.setVisibility(visibility);
                    secondContainer.setVisibility(visibility);
                }
            }
        });
        va.start();
    }

    /**
     * The set shares one interpolator, and its duration applies to both the slide and the fade.
     */
    public static AnimationSet buildSlideAnimation(AnimatedPagePreview view, float fromX, float toX, float fromAlpha, float toAlpha, int duration) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation tr = new TranslateAnimation(fromX, toX, 0, 0);

        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);

        set.addAnimation(tr);
        set.addAnimation(alpha);
        set.setDuration(duration);

        return set;
    }
}
