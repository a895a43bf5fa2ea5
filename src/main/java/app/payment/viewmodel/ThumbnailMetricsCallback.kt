package app.payment.viewmodel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.core.dialogs.share.ShareInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/** Loads the cover at the width the host measured into the flow's cover. */
class ThumbnailMetricsCallback(private val viewModel: PaymentViewModel, private val newspaper: NewspaperInfo) : (Activity, Int) -> Unit {

    override fun invoke(activity: Activity, width: Int) {
        Glide.with(activity).asBitmap().load(ShareInfo(newspaper).getUrl(width)).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                viewModel.cover.value = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
