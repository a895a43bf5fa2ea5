/*
 * Receives bitmaps for the article preview and puts them into the ImageView that
 * ArticlePreviewObserver last stored on the fragment. A null bitmap hides the view and a non-null
 * one shows it. When no view is stored, the bitmap is ignored.
 */
package app.feed.issue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

public final class BitmapObserver implements androidx.lifecycle.Observer {

    public final RadioListenFragment fragment ;

    public BitmapObserver(RadioListenFragment ListenFragment) {
        this.fragment = ListenFragment;
    }

    @Override
    public void onChanged(Object t) {
        Bitmap bitmap = (Bitmap) t;
        ImageView preview = fragment.articlePreviewImage;
        if (preview != null) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            preview.setImageDrawable(drawable);
            preview.setVisibility((bitmap != null) ? View.VISIBLE : View.GONE);
        }
    }

}
