package app.issue.parse;

/**
 * The sponsor of a sponsored article: its name, the line under it and its logo.
 */
public class Sponsor {
    public String title;
    public String subtitle;
    public String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
