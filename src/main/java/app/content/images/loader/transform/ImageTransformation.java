package app.content.images.loader.transform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/** A header image's transformation: the picture scaled to fill its view, cut to it at the centre. */
public class ImageTransformation extends CenterCrop {
}
