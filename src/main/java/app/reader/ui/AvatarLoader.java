/*
 * Runnable that loads the avatar's placeholder drawable through the avatar's Glide request
 * manager, cropped to a circle, into the avatar's placeholder image view.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.AvatarView;

public final class AvatarLoader implements Runnable {
	public final AvatarView avatar;

	@Override
	public final void run() {
		AvatarView avatar = this.avatar;
		avatar.requestManager.load(avatar.placeholderDrawable).apply(new com.bumptech.glide.request.RequestOptions().circleCrop()).into(avatar.placeholderImage);
	}

	public AvatarLoader(AvatarView avatar) {
		this.avatar = avatar;
	}
}
