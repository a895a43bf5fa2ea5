package app.news.core.main.model.layout;

/** The size of a media block on a page, in pixels. */
public class BlockSize {
    public final int width;
    public final int height;

    public BlockSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
