/*
 * Holds the tracking settings (URL, download and read tracking flags, read threshold) and the time
 * they were loaded, in epoch milliseconds. It is a mutable value class with field-by-field equals,
 * hashCode and toString. The repository stores it as JSON and compares loadedAt against its cache
 * lifetime.
 */
package app.kym.config;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringBuilders;

public final class KymAnalyticsConfig {

  public String trackingUrl;
  public boolean downloadTrackEnable;
  public boolean readTrackEnable;
  public int readTrackThreshold;
  public long loadedAt;

  /**
   * trackingUrl must not be null. The other arguments are taken as given, except loadedAt, which
   * the mask can replace.
   */
  public KymAnalyticsConfig(String trackingUrl, boolean downloadTrackEnable, boolean readTrackEnable, int readTrackThreshold, long loadedAt, int defaultsMask) {
    // bit 0x10 marks loadedAt as not given, so the current time is used instead
    loadedAt = (defaultsMask & 16) != 0 ? System.currentTimeMillis() : loadedAt;

    Intrinsics.checkNotNullParameter(trackingUrl, "trackingUrl");
    this.trackingUrl = trackingUrl;
    this.downloadTrackEnable = downloadTrackEnable;
    this.readTrackEnable = readTrackEnable;
    this.readTrackThreshold = readTrackThreshold;
    this.loadedAt = loadedAt;
  }

  @Override
  public boolean equals(Object obj) {
    // Equal when it is the same reference, or another KymAnalyticsConfig with all five fields
    // equal. loadedAt counts too, so identical settings fetched at different times are not equal.
    if (this != obj) {
      if (obj instanceof KymAnalyticsConfig) {
        KymAnalyticsConfig other = (KymAnalyticsConfig) obj;
        if (!Intrinsics.areEqual(this.trackingUrl, other.trackingUrl)
                || this.downloadTrackEnable != other.downloadTrackEnable
                || this.readTrackEnable != other.readTrackEnable
                || this.readTrackThreshold != other.readTrackThreshold
                || this.loadedAt != other.loadedAt) {
          return false;
        }
      } else {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    String str = this.trackingUrl;
    // Uses the same five fields as equals in a multiply-by-31 chain, with booleans counted as 1 or
    // 0, so equal objects hash alike.
    int hash = (str != null ? str.hashCode() : 0) * 31;
    hash = (hash + (this.downloadTrackEnable ? 1 : 0)) * 31;
    hash = (hash + (this.readTrackEnable ? 1 : 0)) * 31;
    hash = (hash + this.readTrackThreshold) * 31;
    return hash + Long.hashCode(this.loadedAt);
  }

  @Override
  public String toString() {
    StringBuilder sb = StringBuilders.start("KymAnalyticsConfig(trackingUrl=");
    sb.append(this.trackingUrl);
    sb.append(", downloadTrackEnable=");
    sb.append(this.downloadTrackEnable);
    sb.append(", readTrackEnable=");
    sb.append(this.readTrackEnable);
    sb.append(", readTrackThreshold=");
    sb.append(this.readTrackThreshold);
    sb.append(", loadedAt=");
    return StringBuilders.finish(sb, this.loadedAt, ")");
  }

}
