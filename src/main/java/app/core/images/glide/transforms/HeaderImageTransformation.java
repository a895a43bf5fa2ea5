package app.core.images.glide.transforms;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * An article's header image fills the header's width and height, cropped about its centre.
 */
public class HeaderImageTransformation extends CenterCrop {
}
