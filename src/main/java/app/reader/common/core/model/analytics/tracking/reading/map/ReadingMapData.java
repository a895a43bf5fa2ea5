package app.reader.common.core.model.analytics.tracking.reading.map;

import app.news.core.main.model.analytics.session.data.ReadingMapSession;

/**
 * The area of a page a render view shows: left, top, width and height as fractions of the page,
 * the zoom in percent, the zoom relative to the page's fit scale, the pages shown and the page.
 */
public class ReadingMapData extends ReadingMapSession.Entry {
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final float zoom;
    public final float relativeZoom;
    public final int pages;
    public final int pageNumber;

    public ReadingMapData(float x, float y, float width, float height, float zoom, float relativeZoom, int pages, int pageNumber) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.zoom = zoom;
        this.relativeZoom = relativeZoom;
        this.pages = pages;
        this.pageNumber = pageNumber;
    }
}
