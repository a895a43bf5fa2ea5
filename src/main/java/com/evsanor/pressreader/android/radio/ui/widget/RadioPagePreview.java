package com.evsanor.pressreader.android.radio.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.feed.model2.Article;
import app.feed.model2.IssueData;
import app.library.sync.MyLibraryItem;
import pdf.scope.ArticleScope;

/**
 * The radio screen's picture of the article being read: the issue, its PDF pages and its radio
 * item are handed in by the screen, then each article is bound and its picture loaded.
 */
public class RadioPagePreview extends FrameLayout {
    public final ImageView pageImage;
    public ArticleScope pdfThumbnail;
    public MyLibraryItem issue;
    public IssueData radioItem;
    private Article article;

    public RadioPagePreview(Context context) {
        super(context);
        pageImage = new ImageView(context);
        pageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pageImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the article now read; its picture is shown by the next loadPage. */
    public void bind(Article article) {
        this.article = article;
    }

    public void loadPage() {
        if (article == null || article.pictureUrl == null) {
            pageImage.setImageDrawable(null);
            return;
        }
        Glide.with(pageImage).load(article.pictureUrl).into(pageImage);
    }
}
