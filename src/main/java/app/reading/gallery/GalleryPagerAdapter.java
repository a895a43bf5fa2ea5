/*
 * Pager adapter for a full-screen image gallery. For each position it inflates one page view that
 * shows a Page's image, caption, byline and position label, adds that view to the container and
 * returns the view itself as the page key. The shared gallery supplies the context, the requested
 * image size and the fullscreen flag that hides the caption overlay. The article scope picks the
 * image source. Glide loads each image into an ImageTarget, and each page gets its own
 * GalleryTapListener.
 */
package app.reading.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.pressreader.android.reading.simple.TorsaTra;
import com.evsanor.pressreader.android.view.TouchImageView;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.issue.parse.ArticleText2;
import app.issue.parse.Page;
import app.di.ServiceLocator;
import app.features.NewsApi;

public class GalleryPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final TorsaTra gallery;
    /**
     * Each entry is cast to Page in instantiateItem.
     */
    public final List items;

    public final pdf.scope.ArticleScope provider;
    public GalleryPagerAdapter(TorsaTra torsaTra, List list, pdf.scope.ArticleScope articleScopeProvider) {
        this.gallery = torsaTra;
        this.items = list;
        this.provider = articleScopeProvider;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {

        View  pageView = LayoutInflater.from(gallery.getContext()).inflate(R.layout.article_gallery_item, viewGroup, false);
        Page page = (Page) this.items.get(i);
        viewGroup.addView(pageView);
        TouchImageView imageView = pageView.findViewById(R.id.image);
        // The listener is bound to this page's view, so a tap updates the overlay of the page that
        // was tapped.
        imageView.setOnDoubleTapListener(new GalleryTapListener(this, pageView));
        TextView titleView = pageView.findViewById(R.id.title);
        TextView indexView = pageView.findViewById(R.id.index);
        TextView authorView = pageView.findViewById(R.id.author);
        ProgressBar progressBar = pageView.findViewById(R.id.progressBar);
        // A new page starts in the gallery's current mode, and INVISIBLE keeps the overlay's
        // layout space.
        pageView.findViewById( R.id.dataLayout).setVisibility(this.gallery.fullscreen ? View.INVISIBLE : View.VISIBLE);
        // indexOf returns the first equal entry. For the second of five pages the string gets 2
        // and 5.
        indexView.setText(ServiceLocator.getInstance().context.getString(R.string.title_page, new Object[]{Integer.valueOf(items.indexOf(page) + 1), Integer.valueOf(getCount())}));
        indexView.setVisibility(this.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
        authorView.setText("");
        ArticleText2 byline = page.byline;
        if (byline != null) {
            authorView.setText(byline.text);
        }

        titleView.setText("");
        ArticleText2 caption = page.caption;
        if (caption != null) {
            titleView.setText(caption.text);
        }

        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image keeps its source pixel size.
        // The spinner shown here stays visible until ImageTarget receives the drawable.
        progressBar.setVisibility(View.VISIBLE);
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(imageView).load(NewsApi.getImageSourceForSize(this.provider, page, TorsaTra.getImageSize(gallery))).override(Integer.MIN_VALUE, Integer.MIN_VALUE)).into(new ImageTarget(this, progressBar, imageView));
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == obj;
    }
}
