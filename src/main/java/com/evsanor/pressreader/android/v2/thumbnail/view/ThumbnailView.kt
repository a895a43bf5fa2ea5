/*
 * A FrameLayout that shows one newspaper issue as a cover thumbnail, with an optional control bar
 * (title, date and download button) and a diagonal access ribbon. The constructor inflates the
 * layout and records whether the thumbnail image has a fixed size. bind clears the old state,
 * starts a Glide load, updates the ribbon and sets up the control panel from the boolean flags.
 * The flags are read only during bind, so set them before calling it. The image view's tag holds
 * the hash of the last requested URL, and clearThumbnail resets it to 0.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.di.ServiceLocator
import app.features.NewsApi
import app.issue.dialog.NewspaperItem
import app.library.reader.document.DocumentModel
import app.onboarding.WatermarkDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.stlouis.android.hc.R
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.cos

open class ThumbnailView  : FrameLayout {
    /**
     * True when neither thumbnail dimension in the inflated layout is WRAP_CONTENT; in that case
     * loadThumbnail never resizes the image view.
     */
    var thumbnailSizeExplicit = false
    var monthYearDateFormat = false
    var showSingleLineTitle = false
    var replaceTitleWithDate = false
    var showControlPanel = true
    var showTitle = true
    var showDate = true
    var showDownload = true

    /**
     * Read during the superclass-side constructor call, so an override runs before subclass fields
     * are initialized and should return a constant.
     */
    open val layoutId: Int
        get() = R.layout.thumbnail_view

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(layoutId, this)
        updateThumbnailSizeState()
    }

    open fun updateThumbnailSizeState() {
        // Both dimensions must be fixed: a width of 100px with a WRAP_CONTENT height gives false,
        // so loads size the view from the model.
        thumbnailSizeExplicit = findViewById<ImageView>(R.id.thumbnail).layoutParams.width != LayoutParams.WRAP_CONTENT
                && findViewById<ImageView>(R.id.thumbnail).layoutParams.height != LayoutParams.WRAP_CONTENT
    }

    open fun bind(model: NewspaperItem) {
        // Clearing first resets the tag to 0, so the tag comparison in loadThumbnail passes and
        // the image is requested again on every bind.
        clearThumbnail()
        loadThumbnail(model)
        updateRibbon(model)

        findViewById<LinearLayout>(R.id.control_panel).apply {
            visibility = if (showControlPanel) VISIBLE else GONE
            if (showControlPanel) {

                // set appropriate height for control bar
                val heightResId = if (showControlPanel && showTitle && !showDate && !showDownload && !replaceTitleWithDate)
                    R.dimen.thumbnail_control_bar_title_only_height else R.dimen.thumbnail_control_bar_height
                layoutParams.height = context.resources.getDimensionPixelOffset(heightResId)

                // update title/date
                val textContainer = this@ThumbnailView.findViewById<LinearLayout>(R.id.text_container)
                val layoutParams = textContainer.layoutParams as LinearLayout.LayoutParams
                // The title line appears for the title itself or for a date moved into it. With
                // showTitle false, showDate true and replaceTitleWithDate true, the title view
                // shows the date and the date view is hidden.
                val showTitleEx = showTitle || showDate && replaceTitleWithDate
                // Document items never get a separate date line.
                val showDateEx = showDate && !replaceTitleWithDate && model.newspaper !is DocumentModel
                val title = this@ThumbnailView.findViewById<TextView>(R.id.title)
                val date = this@ThumbnailView.findViewById<TextView>(R.id.date)
                title.visibility = if (showTitleEx) VISIBLE else GONE
                date.visibility = if (showDateEx) VISIBLE else GONE
                if (showTitleEx) {
                    if (showTitle) {
                        title.text = model.title
                    } else if (replaceTitleWithDate) {
                        title.text = model.formatIssueDate(monthYearDateFormat)
                    }
                    title.maxLines = if (showSingleLineTitle) 1 else 2
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                } else {
                    // With no title line, the text container gets a fixed date-only height instead
                    // of wrapping its content.
                    layoutParams.height = resources.getDimensionPixelOffset(R.dimen.thumbnail_date_only_text_height)
                }
                if (showDateEx) {
                    date.text = model.formatIssueDate(monthYearDateFormat)
                }

                // control bar download button
                this@ThumbnailView.findViewById<DownloadProgressView>(R.id.download_progress).apply {
                    visibility = if (showDownload) VISIBLE else GONE
                    if (showDownload) bind(model.createActionButton())
                }

                // Taps on the control panel go to ItemClickListener. The rest of the view uses the
                // open-issue listener set below.
                setOnClickListener(ItemClickListener(this@ThumbnailView, model))
            }
        }

        setOnClickListener {
            // Reading is allowed when access is unrestricted or the item came from the Recently or
            // Downloaded filter. openIssue receives this flag.
            val canRead = ServiceLocator.getInstance().appConfiguration.reading.unrestrictedAccess ||
                    model.filterMode == NewspaperFilter.Mode.Recently ||
                    model.filterMode == NewspaperFilter.Mode.Downloaded
            model.openIssue(context, canRead)
        }
    }

    /**
     * Leaves the current image and tag untouched; only the panel and background change.
     */
    fun showPlaceholder() {
        findViewById<LinearLayout>(R.id.control_panel).visibility = GONE
        findViewById<ImageView>(R.id.thumbnail).setBackgroundResource(R.drawable.publications_placholder)
    }


    fun updateRibbon(model: NewspaperItem) {
        val ribbonType = model.getAccessStatus()
        val isRibbonVisible = ribbonType != NewspaperItem.ItemBadge.None

        val ribbon = findViewById<TextView>(R.id.ribbon)
        ribbon.visibility = if (isRibbonVisible) View.VISIBLE else View.GONE

        if (isRibbonVisible) {
            setupRibbon(ribbonType)
        }
    }

    fun loadThumbnail(model: NewspaperItem) {
        val thumbnailUri = model.getThumbnailUrl()
        // Stored as the view's tag so a repeated load of the same URL returns without issuing a
        // new request.
        val thumbnailTag = thumbnailUri.hashCode()
        // Glide's check on both sizes. If either is invalid, nothing is loaded and the view keeps
        // what clearThumbnail left.
        val isValidSize = Util.isValidDimensions(model.thumbWidth, model.maxHeight)
        val thumbnail = findViewById<ImageView>(R.id.thumbnail)
        if (thumbnail.tag != thumbnailTag && isValidSize) {
            thumbnail.tag = thumbnailTag
            // The view is sized to the model so the placeholder takes the final space;
            // onResourceReady switches back to WRAP_CONTENT once the bitmap arrives.
            if (!thumbnailSizeExplicit) {
                thumbnail.layoutParams.width = model.thumbWidth
                thumbnail.layoutParams.height = model.maxHeight
            }
            thumbnail.setBackgroundResource(R.drawable.publications_placholder)
            thumbnail.setImageDrawable(logoDrawable)
            Glide.with(context)
                .asBitmap()
                .load(thumbnailUri)
                .placeholder(logoDrawable)
                .transform(ThumbnailTransformation(model, thumbnailUri))
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide continue its normal failure handling for the
                        // target.
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        if (!thumbnailSizeExplicit) {
                            thumbnail.layoutParams.width = LayoutParams.WRAP_CONTENT
                            thumbnail.layoutParams.height = LayoutParams.WRAP_CONTENT
                        }
                        // False lets Glide still deliver the bitmap into the image view.
                        return false
                    }
                })
                .into(thumbnail)
        }
    }

    /**
     * Passes the decoded bitmap to the item's own transformBitmap. The item is held weakly, so a
     * pending request does not keep it alive. equals, hashCode and updateDiskCacheKey all use only
     * the model hash and the resource hash. Glide's caches therefore treat two instances with
     * equal hashes as the same transformation.
     */
    class ThumbnailTransformation(model: NewspaperItem, res: Any) : BitmapTransformation() {
        private val cacheKey = "PR_ThumbnailTransformation"
        private val keyBytes = cacheKey.toByteArray(Key.CHARSET)
        private val modelRef = WeakReference(model)
        private val modelHash = model.hashCode()
        private val resHash = res.hashCode()

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(keyBytes)
            // Each hash is written as four big-endian bytes, after the constant key bytes.
            messageDigest.update(ByteBuffer.allocate(Int.SIZE_BITS / Byte.SIZE_BITS).putInt(modelHash).array())
            messageDigest.update(ByteBuffer.allocate(Int.SIZE_BITS / Byte.SIZE_BITS).putInt(resHash).array())
        }

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // If the item has been collected, or transformBitmap returns null, the input bitmap is
            // returned unchanged.
            modelRef.get()?.let { model ->
                model.transformBitmap(toTransform)?.let { return it }
            }
            return toTransform
        }

        override fun equals(other: Any?): Boolean {
            return other is ThumbnailTransformation &&
                    modelHash == other.modelHash &&
                    resHash == other.resHash
        }

        override fun hashCode(): Int {
            // Combines the same fields equals compares, so equal instances have equal hash codes.
            return (cacheKey.hashCode() * 31 + modelHash) * 31 + resHash
        }
    }

    open fun clearThumbnail() {
        findViewById<ImageView>(R.id.thumbnail).apply {
            tag = 0
            // Resource id 0 removes the background drawable.
            setBackgroundResource(0)
            setImageDrawable(null)
        }

        (findViewById<DownloadProgressView>(R.id.download_progress)).apply {
            // Detaches the download view from its previous item and drops its subscriptions, so a
            // recycled view gets no updates meant for an older issue.
            model = null
            disposables.clear()
        }
    }

    /** A pooled thumbnail lets go of its item: image, tag and download state. */
    fun recycle() {
        clearThumbnail()
    }

    open fun setupRibbon(ribbonType: NewspaperItem.ItemBadge) {
        findViewById<TextView>(R.id.ribbon).apply {
            // place the ribbon diagonally across the top corner
            val params = layoutParams as MarginLayoutParams
            // Both the ribbon's width and its height are projected through cos 45° to place the
            // rotated strip.
            val c = cos(Math.toRadians(45.0))
            // The strip rotates 45° about its top-left corner. For a 100px by 20px ribbon,
            // c≈0.707, so it shifts by −70.7+14.1 = −56.6px plus 5dp converted to pixels.
            // translationY lifts it by its own height.
            translationX = (-params.width * c + params.height * c + NewsApi.dpToPx(5)).toFloat()
            translationY = -params.height.toFloat()
            pivotY = 0f
            pivotX = 0f
            rotation = 45f
            text = when (ribbonType) {
                NewspaperItem.ItemBadge.SampleIssue -> resources.getString(R.string.ribbon_sample)
                NewspaperItem.ItemBadge.Free -> resources.getString(R.string.ribbon_free)
                NewspaperItem.ItemBadge.New -> resources.getString(R.string.ribbon_new)
                else -> ""
            }
        }
    }

    companion object {
        @JvmStatic
        val logoDrawable = WatermarkDrawable()

        /**
         * Returns the top margin plus the same bar height that bind chooses, so callers can
         * reserve space for the bar before any view is bound.
         */
        fun computeControlBarHeight(context: Context, showTitleOnly: Boolean) : Int {
            return context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_top_margin) +
                    context.resources.getDimensionPixelOffset(if (showTitleOnly) R.dimen.thumbnail_control_bar_title_only_height else R.dimen.thumbnail_control_bar_height)
        }
    }

}
