package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import app.features.NewsApi;
import app.issue.parse.Page;
import app.reading.gallery.ArticleImageSetter;
import app.reading.gallery.ImageLoadErrorHandler;
import app.reading.gallery.ThumbnailClickListener;
import app.reading.gallery.ThumbnailDecoder;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A row of an article's pictures as thumbnails; a tap on one hands its page to the listener.
 */
public class ArticleImages extends LinearLayout {
    public static final int THUMBNAIL_HEIGHT_DP = 96;

    public interface ImagesListener {
        void onImageClick(Page image);
    }

    /** A thumbnail to load: its picture, the size to fetch it at and the size it is shown at. */
    public static class ImageRequest {
        public final Page image;
        public int loadWidth;
        public int loadHeight;
        public int targetWidth;
        public int targetHeight;

        public ImageRequest(Page image) {
            this.image = image;
        }
    }

    public ImagesListener imageClickListener;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ArticleImages(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(ImagesListener listener) {
        imageClickListener = listener;
    }

    /**
     * One thumbnail a picture, as high as THUMBNAIL_HEIGHT_DP and as wide as its proportions give,
     * at most maxWidth. The row is hidden when it has none.
     */
    public void setImages(List<Page> images, Page heroImage, pdf.scope.ArticleScope scope, int maxWidth) {
        disposables.clear();
        removeAllViews();
        int height = NewsApi.dpToPx(THUMBNAIL_HEIGHT_DP);
        for (Page image : images) {
            ImageRequest request = new ImageRequest(image);
            int width = image.rect != null && image.rect.height > 0 ? height * image.rect.width / image.rect.height : height;
            request.targetWidth = request.loadWidth = Math.min(width, maxWidth);
            request.targetHeight = request.loadHeight = height;
            ImageView view = new ImageView(getContext());
            view.setTag(image);
            view.setOnClickListener(new ThumbnailClickListener(this));
            addView(view, new LayoutParams(request.targetWidth, request.targetHeight));
            disposables.add(Single.create(new ThumbnailDecoder(this, request, scope))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ArticleImageSetter(this, request), new ImageLoadErrorHandler(this)));
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }

    /** The picture's file, fetched at the request's size into the image cache. */
    public File getImageFile(ImageRequest request, Page page, pdf.scope.ArticleScope provider) throws Exception {
        return Glide.with(getContext()).downloadOnly()
                .load(NewsApi.getImageSourceForSize(provider, page, request.loadWidth))
                .submit(request.loadWidth, request.loadHeight).get();
    }

    public void showImage(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
