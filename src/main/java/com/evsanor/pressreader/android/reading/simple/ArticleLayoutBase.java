package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.issue.parse.Article;
import app.issue.parse.Page;

/**
 * The frame an article layout is inflated into, with the article it shows, its key, the image at
 * its head and the document scope its page images are taken from.
 */
public abstract class ArticleLayoutBase extends FrameLayout {
    public Article article;
    public String key;
    public Page heroImage;
    public pdf.scope.ArticleScope scope;

    public ArticleLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
