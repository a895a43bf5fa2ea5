package app.core.model;

import app.issue.parse.Page;

/**
 * An article's picture that is a linked image rather than a region of a printed page.
 */
public class ImagePage extends Page {
    public ArticleImage image;
}
