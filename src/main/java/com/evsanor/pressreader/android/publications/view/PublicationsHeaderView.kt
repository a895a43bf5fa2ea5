/*
 * Section header that inflates its layout into itself, shows a title, and shows an optional
 * see-all button that forwards taps to listener.onSeeAllClick. getTitle reads the title back from
 * the text view; setTitle changes nothing.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.stlouis.android.hc.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var listener: HeaderListener? = null

    init {
        // getLayoutId is called during construction, before any field of this class is read.
        LayoutInflater.from(context).inflate(getLayoutId(), this)
    }

    fun getLayoutId(): Int {
        return R.layout.publications_header
    }

    fun showHeader(title: String, showAddAll: Boolean) {
        findViewById<TextView>(R.id.section_name).text = title
        val seeAllView = findViewById<View>(R.id.see_all)
        seeAllView.visibility = if (showAddAll) View.VISIBLE else View.GONE
        // The listener is read when the tap happens, so a listener set after showHeader still gets
        // the tap.
        seeAllView.setOnClickListener { listener?.onSeeAllClick() }
    }

    fun getTitle(): String? {
        return findViewById<TextView>(R.id.section_name).text?.toString()
    }

    // Does nothing; the title is shown through showHeader.
    fun setTitle(title: String) {}

    interface HeaderListener {
        fun onSeeAllClick()
    }
}
