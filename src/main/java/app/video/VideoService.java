/*
 * Sets out the contract each video provider implements: matches, offline createInfo, and network
 * fetchInfo.
 */
package app.video;

public interface VideoService {
    boolean matches(String url);
    VideoInfo fetchInfo(String url);
    VideoInfo createInfo(String url);
}
