package app.core.images.glide.transform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Fits a picture to a full-screen background: scaled to cover the view and cropped to its middle.
 */
public class BackgroundTransformation extends CenterCrop {
}
