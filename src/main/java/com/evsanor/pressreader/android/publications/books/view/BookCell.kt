/*
 * Builds one book cell by inflating its layout as a vertical stack and keeping the cover image and
 * title views for callers to fill.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.stlouis.android.hc.R

/**
 * One book of the books list: its cover above its title.
 */
class BookCell(context: Context) : LinearLayout(context) {
    val bookCellCoverView: ImageView
    val bookCellTitleView: TextView

    init {
        orientation = VERTICAL
        // Inflating into this view must come before the lookups below, which search its new
        // children.
        LayoutInflater.from(context).inflate(R.layout.book_cell, this)
        bookCellCoverView = findViewById(R.id.book_cell_cover)
        bookCellTitleView = findViewById(R.id.book_cell_title)
    }
}
