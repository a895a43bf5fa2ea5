/*
 * Grid thumbnail for a library issue with the same edit-mode selection styling as the list row.
 * bind casts the model to SelectionItem, installs a long-press download, and keeps edit-mode and
 * item-change subscriptions until clearThumbnail empties them. Item changes only refresh the
 * ribbon here.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.issue.dialog.NewspaperItem
import app.issue.dialog.SelectionItem
import app.features.NewsApi
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions

class MyLibraryThumbnailView(
    context: Context, attrs: AttributeSet?
) : ThumbnailView(context, attrs) {
    private val subscriptions = CompositeDisposable()

    init {
        if (NewsApi.isLargeScreen()) {
            val linearLayout = findViewById<LinearLayout>(R.id.root_view)
            linearLayout.gravity = Gravity.LEFT
        }
        // getDimensionPixelSize already returns pixels, so the size is applied as PX; the default
        // SP unit would scale it a second time.
        findViewById<TextView>(R.id.date).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat()
        )
    }

    override fun bind(model: NewspaperItem) {
        super.bind(model)
        val item = model as SelectionItem
        setOnLongClickListener(ThumbnailLongClickListener(item))

        // Selection styling reads selectionFrameEnabled at each emission, so
        // setUsingSelectionFrame affects only later emissions.
        subscriptions.add(item.editModeSubject.subscribe({ isSelected ->
            val imageView = findViewById<ImageView>(R.id.thumbnail)
            val thumbnailFrame = findViewById<FrameLayout>(R.id.thumbnail_frame)
            if (selectionFrameEnabled) {
                if (isSelected) {
                    val context = context
                    thumbnailFrame.background = context.getDrawable(R.drawable.downloaded_publication_bg_selected)
                    imageView.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(context, R.color.grey_3), Color.WHITE, 0.6f), PorterDuff.Mode.MULTIPLY)
                } else {
                    thumbnailFrame.background = null
                    imageView.clearColorFilter()
                }
            } else {
                if (isSelected) {
                    imageView.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(context, R.color.pressreader_main_green), Color.WHITE, 0.6f), PorterDuff.Mode.MULTIPLY)
                } else {
                    imageView.clearColorFilter()
                }
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))

        // Uses the model captured at bind, not the emitted change value.
        subscriptions.add(item.itemChangeSubject.subscribe { change ->
            updateRibbon(model)
        })
    }

    /**
     * Clearing here ends both subscriptions, so a reused view stops following the old item.
     */
    public override fun clearThumbnail() {
        super.clearThumbnail()
        subscriptions.clear()
    }

    fun setUsingSelectionFrame(value: Boolean) {
        selectionFrameEnabled = value
        // The 2 dp padding insets the thumbnail so the selected background on the frame shows
        // around it.
        val padding = if (value) NewsApi.dpToPx(2) else 0
        findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
    }

    private var selectionFrameEnabled: Boolean = false
}
