package app.news.mobile.android.data.article;

import app.issue.parse.Page;

/**
 * An article image that stands for a video: the card shows it and a tap plays the video.
 */
public class ArticleVideoImage extends Page {
    public ArticleVideo articleVideo;
}
