/*
 * Gson-mapped image data: color and white image ids plus integer width and height, bound to the
 * JSON keys named in the annotations.
 */
package app.catalog.sync;

import com.google.gson.annotations.SerializedName;

public class ImageAsset {
    @SerializedName("colorImageId")
    public String colorImageId;
    @SerializedName("height")
    public int height;
    @SerializedName("whiteImageId")
    public String whiteImageId;
    @SerializedName("width")
    public int width;
}
