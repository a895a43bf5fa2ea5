/*
 * Holds the video fields filled by services; width and height stay 0 when unknown.
 */
package app.video;

public class VideoInfo {
    public String provider;
    public String id;
    public int width;
    public int height;
    public String title;
    public String url;
    public String thumbnailUrl;
}
