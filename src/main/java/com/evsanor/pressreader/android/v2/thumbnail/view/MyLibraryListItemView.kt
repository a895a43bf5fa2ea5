/*
 * List row for a library issue that adds selection styling, a long-press download and a listen
 * button on top of PublicationListItemView. bind subscribes to the item's edit-mode and
 * item-change streams. The first restyles the thumbnail from the selection flag and
 * selectionFrameEnabled, and the second refreshes the ribbon and the listen button. Both
 * subscriptions live in one container that only clearThumbnail empties.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.reader.common.core.activity.MainActivity
import app.core.dialogs.Newspaper
import app.di.ServiceLocator
import app.issue.dialog.NewspaperItem
import app.issue.dialog.SelectionItem
import app.features.NewsApi
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions

class MyLibraryListItemView : PublicationListItemView {
    /**
     * Each bind adds to this container, and subscriptions from an earlier bind keep restyling the
     * row until clearThumbnail runs.
     */
    private val subscriptions: CompositeDisposable
    private var selectionFrameEnabled: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        subscriptions = CompositeDisposable()
    }

    public override fun bind(model: NewspaperItem) {
        super.bind(model)
        // A model that is not a SelectionItem throws ClassCastException here.
        val item = model as SelectionItem
        setOnLongClickListener(ListItemLongClickListener(item))

        // With the frame on, selection sets a bordered background and a grey tint; without it,
        // selection sets a green tint. blendARGB at 0.6 mixes 60 percent white into the colour, so
        // a black channel becomes 153, and MULTIPLY lets this pale tint darken the image slightly.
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

        subscriptions.add(item.itemChangeSubject.subscribe { change ->
            updateRibbon(model)
            val listenButton = findViewById<ImageButton>(R.id.item_listen)
            bindListenButton(listenButton, item.newspaper)
        })
        // Bound once now as well, since otherwise the listen button would update only on an item
        // change.
        val listenButton = findViewById<ImageButton>(R.id.item_listen)
        bindListenButton(listenButton, item.newspaper)
    }

    public override fun clearThumbnail() {
        super.clearThumbnail()
        subscriptions.clear()
    }

    /**
     * Does nothing unless the context is a MainActivity. A null or empty service name falls back
     * to the default service. The button is enabled only when a service is found, the service is
     * not disabled and the newspaper supports radio, but it is made visible and given a click
     * listener in every case here.
     */
    fun bindListenButton(button: ImageButton, newspaper: Newspaper) {
        (context as? MainActivity)?.let { activity ->
            val serviceName = newspaper.serviceName
            val service = if(serviceName.isNullOrEmpty()) ServiceLocator.getInstance().serviceManager.defaultService else ServiceLocator.getInstance().serviceManager.getService(serviceName)
            val enabled = service?.disabled == false && with(newspaper) { isRadioSupported }
            button.isEnabled = enabled
            button.setColorFilter(ContextCompat.getColor(context, if(enabled) R.color.white else R.color.grey_15))
            button.setOnClickListener(ListItemListenClickListener(activity, serviceName,this, newspaper, button))
            button.visibility = View.VISIBLE
        }
    }

    fun setUsingSelectionFrame(value: Boolean) {
        selectionFrameEnabled = value
        val padding = if (value) NewsApi.dpToPx(2) else 0
        findViewById<FrameLayout>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
    }
}
