package app.core.images.glide.transforms;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

/**
 * A linked image is shown whole, scaled to fit the space it is given.
 */
public class LinkImageTransformation extends FitCenter {
}
