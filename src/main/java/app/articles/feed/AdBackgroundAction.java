/*
 * Callback that AdsShowObserver passes first to the ad slot's loadAd. When invoked, it hides both
 * article toolbars, snapshots the current article into a bitmap and sets that snapshot as the ad
 * background at once. It then hands the snapshot to BlurredAdBackground, posted to run later,
 * which cross-fades it into a blurred copy. Last, it shows the ad container and wires its close
 * button to the hide-ads path.
 */
package app.articles.feed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.stlouis.android.hc.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdBackgroundAction extends Lambda<Unit> implements Function0<Unit> {
    public final AdsShowObserver this$0;

    public AdBackgroundAction(AdsShowObserver adsShowObserver) {
        super(0);
        this.this$0 = adsShowObserver;
    }

    @Override
    public final Unit invoke() {
        this.this$0.articlesView.bottomToolbar.setVisibility(View.GONE);
        this.this$0.articlesView.toolbar.setVisibility(View.GONE);
        ArticlesView articlesView = this.this$0.articlesView;
        ArticleDetailsView currentView = articlesView.currentArticleView;
        Bitmap bitmap = null;
        if (currentView != null) {
            // Bitmap.createBitmap throws when a dimension is zero, so both views must already be
            // laid out. The height comes from the scroll container, so the content layout is drawn
            // only as far down as that height.
            Bitmap createBitmap = Bitmap.createBitmap(currentView.contentLayout.getWidth(), currentView.scrollContainer.getHeight(), Bitmap.Config.ARGB_8888);
            currentView.contentLayout.draw(new Canvas(createBitmap));
            bitmap = createBitmap;
        }
        // With no current article the bitmap stays null and this drawable is empty.
        // BlurredAdBackground also checks for null and skips the blur.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(articlesView.getResources(), bitmap);
        ImageView imageView = (ImageView) articlesView.findViewById(R.id.adBackground);
        Intrinsics.checkNotNullExpressionValue(imageView, "adBackground");
        imageView.setBackground(bitmapDrawable);
        imageView.post(new BlurredAdBackground(articlesView, bitmapDrawable, bitmap, imageView));
        View findViewById = this.this$0.articlesView.findViewById(R.id.adFrameLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.adFrameLayout)");
        findViewById.setVisibility(View.VISIBLE);
        // The listener holds this action so it can reach the same ArticlesView through this
        // action's observer.
        this.this$0.articlesView.findViewById(R.id.adClose).setOnClickListener(new AdCloseListener(this));
        return Unit.INSTANCE;
    }
}
