/*
 * Horizontal strip of downloaded issues with an empty-state placeholder. The constructor calls
 * initView, which inflates the layout, sets up the horizontal list and its padding, and sizes it.
 * bindModel must follow to create the adapter and subscribe to the model's item load, whose result
 * replaces the placeholder rows or shows the empty view. Heights come from a stored
 * last-calculated value plus bottomOffset, which initView computes before bindModel uses it. The
 * subscription is shared with subclasses and the adapter and is cleared on detach.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.thumbnail.ThumbnailBinder
import app.catalog.thumbnail.VisiblePageReporter
import app.catalog.viewmodel.LibraryViewModel
import app.di.ServiceLocator
import app.feed.decor.LeftOffsetDecoration
import app.features.NewsApi
import app.library.sync.MyLibraryItem
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

open class DownloadedView : FrameLayout {

    val subscription = CompositeDisposable()
    var bottomOffset = 0// control bar height plus top padding, added to the list height

    /**
     * initView is open, so a subclass override runs here before the subclass's own initializers.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, null)
    }

    /**
     * The parent argument is ignored; this only forwards to the attribute-set constructor with no
     * attributes.
     */
    constructor(context: Context, parent: ViewGroup) : this(context, null as AttributeSet?)

    open fun bindModel(model: LibraryViewModel) {
        val size = NewsApi.getRealScreenSize(context)
        val typedValue = TypedValue()
        resources.getValue(
            R.integer.bookmark_thumbnail_width_coefficient,
            typedValue,
            true
        )
        // Thumbnail width is a fraction of the real screen width, e.g. 1080 px with a coefficient
        // of 0.3 gives 324.
        val thumbWidth = (size.x * typedValue.float).toInt()

        val recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        PublicationsAdapter(model, subscription).apply {
            setHasStableIds(true)
            recyclerView.adapter = this
            this@DownloadedView.subscription.add(
                model.loadItems(thumbWidth, size.x, size.y)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { system ->
                        val itemsExist = system.isNotEmpty()
                        findViewById<View>(R.id.downloads_placeholder).apply {
                            visibility = if (!itemsExist) View.VISIBLE else View.GONE
                        }
                        recyclerView.visibility = if (itemsExist) View.VISIBLE else View.GONE
                        if (itemsExist) {
                            items = system
                            notifyDataSetChanged()
                            val maxHeight = ServiceLocator.getInstance().userSettings.preferences.getInt(
                                "publications_last_calculated_height",
                                0
                            )
                            // A stored height of 0 means none was saved, so the height set in
                            // initView is kept.
                            if (maxHeight != 0) {
                                recyclerView.layoutParams.also {
                                    it.height = maxHeight + bottomOffset
                                    recyclerView.layoutParams = it
                                }
                            }
                            // Posted so the reporter runs after the list has laid out the new
                            // items.
                            recyclerView.post(VisiblePageReporter(ItemsObserver(recyclerView, model)))
                        }
                    }
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing stops the pending item load, so no views are updated after detach; a rebind
        // after reattaching loads again.
        subscription.clear()
    }

    /**
     * Holder that passes the list and model to VisiblePageReporter; it has no behaviour of its
     * own.
     */
    class ItemsObserver(val recycler: RecyclerView, val viewModel: LibraryViewModel)

    class PublicationsAdapter(
        private val model: LibraryViewModel?,
        @JvmField val subscription: CompositeDisposable
    ) :
        RecyclerView.Adapter<PublicationsAdapter.PublicationViewHolder>() {

        var items: List<MyLibraryItem>? = null

        // shows four placeholders until the items are loaded
        override fun getItemCount() = items?.size ?: 4

        /**
         * Ids come from the issue id's hash, so they stay stable across notifyDataSetChanged;
         * placeholder rows all get 0.
         */
        override fun getItemId(position: Int) = items?.get(position)?.issueId?.hashCode()?.toLong() ?: 0L

        override fun onBindViewHolder(holder: PublicationViewHolder, position: Int) {
            // Size is reapplied on every bind, since the model's thumbnail size is read anew each
            // time rather than fixed when the holder was created.
            holder.applyThumbnailSize(
                model?.let { Point(it.thumbWidth, it.thumbHeight) }
            )
            val currentItems = items
            if (model != null && currentItems != null) {
                ThumbnailBinder(this, holder, position).bind(model, currentItems)
            } else {
                // Without a model or items the row shows a placeholder, which is what the four
                // default rows display.
                holder.thumbnailView.showPlaceholder()
            }
        }

        override fun onViewRecycled(holder: PublicationViewHolder) {
            // Clearing on recycle keeps a reused holder from showing the previous issue's image.
            holder.thumbnailView.clearThumbnail()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = PublicationViewHolder(MyLibraryThumbnailView(parent.context, null)).apply {
            applyThumbnailSize(
                model?.let { Point(it.thumbWidth, it.thumbHeight) }
            )
        }

        class PublicationViewHolder(@JvmField val thumbnailView: ThumbnailView) : RecyclerView.ViewHolder(thumbnailView) {
            private val thumbnail: View? = thumbnailView.findViewById(R.id.thumbnail)

            fun applyThumbnailSize(size: Point?) {
                // Null or zero dimensions leave the inflated size untouched, and layout is
                // requested only when the size actually changes.
                if (size != null && size.x != 0 && size.y != 0) {
                    thumbnail?.run {
                        layoutParams?.run {
                            if (width != size.x || height != size.y) {
                                width = size.x
                                height = size.y
                                itemView.requestLayout()
                            }
                        }
                    }
                }
            }
        }

    }

    companion object {
        const val zeroOffset = 0
    }

    open fun initView(context: Context, parent: ViewGroup?) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view, this)

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The manager is created vertical and then switched, so the list scrolls horizontally.
        layoutManager.orientation = RecyclerView.HORIZONTAL

        val isLargeScreen = NewsApi.isLargeScreen()
        val spacingSize = NewsApi.dpToPx(if (isLargeScreen) 20 else 16)
        val topBottomOffset = NewsApi.dpToPx(if (isLargeScreen) 8 else zeroOffset)
        val paddingSides = resources.getDimension(R.dimen.main_side_padding).toInt()

        findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
            this.layoutManager = layoutManager
            setPadding(paddingSides, topBottomOffset, paddingSides, zeroOffset)
            clipToPadding = false
            addItemDecoration(LeftOffsetDecoration(spacingSize))

            // bottomOffset is set here, before any bindModel call, because both places add it to
            // the stored height.
            bottomOffset = ThumbnailView.computeControlBarHeight(this@DownloadedView.context, false) + topBottomOffset
            val maxHeight = ServiceLocator.getInstance().userSettings.preferences.getInt(
                "publications_last_calculated_height",
                zeroOffset
            )

            if (maxHeight != zeroOffset) {
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    maxHeight + bottomOffset
                )
            }

            // This always overrides the stored-height value just set, using half of the display
            // height left after two toolbar heights, e.g. (1920 - 2 × 168) / 2 = 792 px; bindModel
            // can replace it with the stored height later.
            val params = (layoutParams as LayoutParams).apply {
                height = ((NewsApi.getDisplaySize(context).y -
                        this@DownloadedView.resources.getDimension(R.dimen.toolbar_height) * 2) / 2).toInt()
            }
            layoutParams = params

            if (isLargeScreen) {
                // The margins change the params object already assigned, so they take effect on
                // the next layout.
                params.leftMargin = paddingSides
                params.rightMargin = paddingSides
            }
        }
    }

}
