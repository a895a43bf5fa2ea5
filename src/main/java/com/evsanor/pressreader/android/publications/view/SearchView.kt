/*
 * A search box built from an EditText, a magnifier icon and a close button, styled from theme
 * attributes. The (Context, AttributeSet) constructor reads attributes first, then inflates the
 * layout, applies colours and backgrounds, and attaches click, focus, text and editor-action
 * listeners. updateVisualState switches the background and icon between idle and active looks.
 * unfocus clears focus and hides the keyboard; showKeyboard requests focus and shows it on a later
 * message. The three-argument constructor alone sets none of this up.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import app.features.NewsApi
import app.masthead.MastheadAttrs
import app.search.SearchEditorActionListener
import app.search.SearchFocusListener
import app.search.SearchTextWatcher
import com.evsanor.stlouis.android.hc.R

class SearchView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int) : RelativeLayout(context, attrs, defStyleAttr) {

    interface QueryListener {
        fun onQueryChanged(query: String)
    }

    var showBackIcon :Boolean = true
    /**
     * Bound to the looper of the thread that builds the view, and used to defer keyboard calls to
     * a later message.
     */
    private val handler = Handler()
    private var backgroundDrawable: Drawable? = null
    var listener: QueryListener? = null
    @ColorInt
    private var textColor: Int = 0
    private var defaultBackground: Drawable? = null
    private var focusedBackground: Drawable? = null

    @ColorInt
    private var iconTint: Int = 0

    /**
     * Each access calls findViewById again, so these views resolve only after the layout is
     * inflated in the constructor.
     */
    private val search_view: EditText get() = findViewById(R.id.search_view)
    private val search_mag_icon: ImageView get() = findViewById(R.id.search_mag_icon)
    private val searchClose: ImageView get() = findViewById(R.id.searchClose)

    /**
     * Attribute fallbacks: index 5, or a bundled drawable, seeds all three backgrounds, and then
     * 4, 3 and 6 each replace one of them if present.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        // Indices refer to the search view styleable attributes
        val typedArray = context.theme.obtainStyledAttributes(attrs, MastheadAttrs.searchView, 0, 0)
        try {
            val result = when {
                typedArray.hasValue(5) -> typedArray.getDrawable(5)
                else -> null
            } ?: resources.getDrawable(R.drawable.search_white_bg)

            backgroundDrawable = result
            focusedBackground = result
            defaultBackground = result

            // With no attribute set, text is black on large screens and white elsewhere.
            textColor = when {
                typedArray.hasValue(17) -> typedArray.getColor(17, 0)
                NewsApi.isLargeScreen() -> Color.BLACK
                else -> Color.WHITE
            }

            if (typedArray.hasValue(4)) defaultBackground = typedArray.getDrawable(4)
            if (typedArray.hasValue(3)) focusedBackground = typedArray.getDrawable(3)
            if (typedArray.hasValue(6)) backgroundDrawable = typedArray.getDrawable(6)

            // The same tint colours the magnifier icon, the hint text and, if the resource flag is
            // set, the close button.
            iconTint = typedArray.getColor(11, resources.getColor(R.color.search_hint_color))
            // The focused icon tint and the hint text colour are read but not applied
            typedArray.getColor(10, resources.getColor(R.color.search_hint_color_focused))
            when {
                typedArray.hasValue(12) -> typedArray.getColor(12, 0)
                NewsApi.isLargeScreen() -> Color.parseColor("#9D9D9D")
            }

            // Index 7 styles the container itself, not the EditText.
            if (typedArray.hasValue(7))
                setBackgroundDrawable(typedArray.getDrawable(7))
        } finally {
            typedArray.recycle()
        }

        // Inflation must follow attribute reading, and the view lookups below only
        // resolve after it.
        LayoutInflater.from(context).inflate(R.layout.publication_search_view, this)

        with(search_view) {
            setBackgroundDrawable(defaultBackground)
        }

        with(search_mag_icon) {
            setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP)
        }

        if (context.resources.getBoolean(R.bool.publications_search_tint_close_button))
            with(searchClose) {
                setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP)
            }

        with(search_view) {
            setTextColor(textColor)
            setHintTextColor(iconTint)
            hint = "${context.getString(R.string.search_local_store)}..."
        }

        with(search_mag_icon) {
            // The magnifier and close button do the same thing: clear the query and drop focus,
            // which also hides the keyboard by default.
            setOnClickListener {
                search_view.text.clear()
                unfocus()
            }
        }

        with(search_view) {
            onFocusChangeListener = SearchFocusListener(this@SearchView)
        }

        with(searchClose) {
            setOnClickListener {
                search_view.text.clear()
                unfocus()
            }
        }

        with(search_view) {
            addTextChangedListener(SearchTextWatcher(this@SearchView))
        }

        with(search_view) {
            setOnEditorActionListener(SearchEditorActionListener(this@SearchView))
        }
    }

    companion object {
        @JvmStatic
        fun updateVisualState(view: SearchView) {
            // The box counts as idle only when it has no focus and no text; an unfocused box
            // holding a query still uses the focused background and, when showBackIcon is true,
            // the back arrow.
            val empty = !view.search_view.hasFocus() && (view.search_view.text?.length ?: 0) <= 0
            val useFocused = !empty
            view.search_view.setBackgroundDrawable(
                    if (useFocused) view.focusedBackground
                    else view.defaultBackground)
            view.search_mag_icon.setImageResource(
                    if (useFocused && view.showBackIcon) R.drawable.ic_arrow_back_black_24dp
                    else R.drawable.ic_search)
        }
    }

    /**
     * The keyboard is hidden right away and again on a posted message, so the second call runs
     * after work already queued.
     */
    fun unfocus(isHidingKeyboard: Boolean = true) {
        search_view.clearFocus()
        if (isHidingKeyboard) {
            this.hideKeyboard()
            handler.post {
                this.hideKeyboard()
            }
        }
    }

    /**
     * Does nothing when the field lacks focus, so the keyboard is left alone.
     */
    fun clearFocusIfFocused() {
        if (search_view.hasFocus())
            unfocus()
    }

    @Suppress("unused")
    fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(search_view.windowToken, 0)
    }

    @Suppress("unused")
    fun showKeyboard() {
        // Showing is posted so it runs after the focus request has been handled.
        search_view.requestFocus()
        handler.post {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(search_view, 0)
        }
    }

    /**
     * The new text passes through the EditText, so the text watcher added in the constructor sees
     * it.
     */
    fun setText(query: String?){
        search_view.setText(query)
    }
}
