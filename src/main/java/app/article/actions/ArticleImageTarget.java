/*
 * Glide target that shows a loaded bitmap as the source logo in the article view. The bitmap
 * becomes the bottom compound drawable of the source title, and the title's text is cleared.
 */
package app.article.actions;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import com.bumptech.glide.request.target.CustomTarget;

public class ArticleImageTarget extends CustomTarget<Bitmap> {
    public final ArticleDetailsView articleView;

    public ArticleImageTarget(ArticleDetailsView articleView) {
        this.articleView = articleView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> dVar) {
        // The drawable is built with the toolbar title's resources, so it is scaled for that
        // view's display density.
        this.articleView.sourceTitle.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, new BitmapDrawable(this.articleView.toolbarTitle.getResources(), bitmap));
        this.articleView.sourceTitle.setText((CharSequence) null);
        // The source title margin is then reset to 0.
        ArticleDetailsView.updateSourceTitleMargin(this.articleView, 0);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
