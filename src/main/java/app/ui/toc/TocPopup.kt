/*
 * Shows an issue's table of contents in a popup window. The sections come from a TocSource loaded
 * off the main thread, and tapping one hands its first page to the SectionListener and dismisses
 * the popup. The masthead above the list shows the issue's date and title, and a scroll listener
 * slides it up and shrinks it as the list moves. Async work is collected in one
 * CompositeDisposable that dismiss disposes.
 */
package app.ui.toc

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.features.NewsApi
import app.issue.parse.Page2
import app.issue.parse.TocSection
import app.library.sync.MyLibraryItem
import app.model.toc.SectionLoader
import app.model.toc.TocSource
import com.evsanor.stlouis.android.hc.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

class TocPopup(context: Context, val listener: SectionListener) : PopupWindow(context) {
    private val disposables = CompositeDisposable()

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.toc_popup, null)
        // Large screens get a 400dp-wide popup as tall as its content; other screens fill the
        // window.
        width = if (NewsApi.isLargeScreen()) NewsApi.dpToPx(400) else ViewGroup.LayoutParams.MATCH_PARENT
        height = if (NewsApi.isLargeScreen()) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.findViewById<TextView>(R.id.close).setOnClickListener { dismiss() }
        val recycler = contentView.findViewById<RecyclerView>(R.id.recycler)
        val mastHead = contentView.findViewById<View>(R.id.mast_head_container)
        recycler.addOnScrollListener(LogoScrollListener(mastHead))
        // The adapter is created once here; bindModel later only swaps its sections.
        recycler.adapter = TocAdapter(object : TocAdapter.OnSectionClickListener {
            override fun onSectionClick(section: TocSection) {
                listener.onSectionSelected(section.firstPage)
                dismiss()
            }
        })
    }

    fun setAdapter(model: TocSource) = bindModel(model)

    /**
     * Relies on init having set the adapter, which it casts to TocAdapter before replacing the
     * list and refreshing it.
     */
    fun bindModel(model: TocSource) {
        disposables.add(Single
                .fromCallable(SectionLoader(model))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<TocSection>> {
                    (contentView.findViewById<RecyclerView>(R.id.recycler).adapter as TocAdapter).run {
                        sections = it
                        notifyDataSetChanged()
                    }
                }))
        // Single.just with observeOn posts the date and the title to the main looper, so they are
        // set after this call returns.
        disposables.add(Single.just(model.issue.issueDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Date> {
                    // Formatted with the pattern in date_format_1 and the default locale.
                    contentView.findViewById<TextView>(R.id.mast_head_date)?.text = SimpleDateFormat(contentView.context.getString(R.string.date_format_1), Locale.getDefault()).format(it)
                }))
        disposables.add(Single.just(model.issue)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<MyLibraryItem> {
                    contentView.findViewById<TextView>(R.id.mast_head_text).apply {
                        text = it.title
                        visibility = View.VISIBLE
                    }
                    // The text title takes the logo's place.
                    contentView.findViewById<ImageView>(R.id.mast_head_logo).visibility = View.GONE
                }))
    }

    override fun dismiss() {
        super.dismiss()
        // A disposed CompositeDisposable disposes anything added later, so bindModel on a
        // dismissed popup delivers nothing.
        disposables.dispose()
    }

    override fun showAsDropDown(anchor: View) {
        // The anchor only supplies the window; the popup sits at the end edge, vertically
        // centered, 5dp in.
        showAtLocation(anchor, Gravity.CENTER_VERTICAL or Gravity.END, NewsApi.dpToPx(5), 0)
    }

    interface SectionListener {
        fun onSectionSelected(page: Page2)
    }

    // Moves the masthead up and shrinks it while the list is scrolled
    private class LogoScrollListener(private val logo: View) : RecyclerView.OnScrollListener() {
        /**
         * The distance the masthead can travel: its top margin less 8dp.
         */
        private val translationLimit = (logo.layoutParams as ViewGroup.MarginLayoutParams).topMargin - NewsApi.dpToPx(8)
        private var scrollOffset = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Running sum of vertical scroll since the listener was added.
            scrollOffset += dy
            // Example: a topMargin of 48px, with 8dp being 16px, gives a limit of 32. At offset 16
            // the fraction is 0.5, translationY is -16 and the scale is 0.9; at 32 or more the
            // fraction stays 1, giving -32 and 0.8.
            val transitionFraction = 1f * min(scrollOffset, translationLimit) / translationLimit
            logo.translationY = -1f * translationLimit * transitionFraction
            val scaleFactor = 1 - transitionFraction / 5
            logo.scaleX = scaleFactor
            logo.scaleY = scaleFactor
        }
    }
}
