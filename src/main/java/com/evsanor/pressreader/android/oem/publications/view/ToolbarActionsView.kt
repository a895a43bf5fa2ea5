/*
 * Edit-mode toolbar for the library selection. bindModel subscribes to the model's selected-items
 * stream and, on each emission, shows the selection count and disk size and enables or tints the
 * lock, unlock and delete buttons. It also wires each button to a ToolbarClickListener action code
 * or, for delete, to a confirmation dialog. The subscription lives in this view's composite and is
 * disposed on detach.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.catalog.viewmodel.LibraryViewModel
import app.catalog.viewmodel.LoadCompleteConsumer
import app.catalog.viewmodel.DropUnsavedRunnable
import app.io.IoUtils
import com.evsanor.stlouis.android.hc.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ToolbarActionsView constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val subscription = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.mylibrary_toolbar, this)
    }

    fun bindModel(model: LibraryViewModel) {
        subscription.add(
            model.selectedItemsState
                .subscribe { libraryItems ->
                    // total size of the files of the selected items
                    var size: Long = 0
                    for (item in libraryItems) {
                        // Only the direct children of each item's base directory are summed; a
                        // missing directory counts as 0 bytes.
                        val files = item.getBaseDirectory(true)?.listFiles()
                        val sSize: Long = files?.sumOf { it.length() } ?: 0L
                        size += sSize
                    }

                    findViewById<TextView>(R.id.selection_size).apply {
                        // An empty selection clears the text; otherwise it reads count, slash,
                        // formatted size, e.g. 3 items give "3 / " followed by the formatted
                        // total.
                        text = if (libraryItems.isEmpty()) {
                            ""
                        } else {
                            "%d / %s".format(
                                libraryItems.size,
                                IoUtils.FileUtils.formatFileSize(size)
                            )
                        }
                    }

                    // Lock and delete need at least one item whose isFreeIssue is false, and
                    // unlock at least one where it is true; a mixed selection enables all three.
                    val lockAvailable = libraryItems.any { !it.isFreeIssue }
                    val unlockAvailable = libraryItems.any { it.isFreeIssue }

                    val typedValue = TypedValue()
                    // With resolveRefs true the resolved color value ends up in the data field.
                    context.theme.resolveAttribute(R.attr.colorTintPrimary, typedValue, true)
                    val colorTintPrimary: Int = typedValue.data
                    val disableTintColor = ContextCompat.getColor(context, R.color.navigation_text_color_disabled)
                    val lockTintColor = if (lockAvailable) colorTintPrimary else disableTintColor
                    findViewById<ImageView>(R.id.delete).setColorFilter(PorterDuffColorFilter(lockTintColor, PorterDuff.Mode.SRC_IN))
                    // Delete shares the lock state, so both are enabled and tinted together.
                    findViewById<ImageView>(R.id.lock).setColorFilter(PorterDuffColorFilter(lockTintColor, PorterDuff.Mode.SRC_IN))
                    findViewById<ImageView>(R.id.delete).isEnabled = lockAvailable
                    findViewById<ImageView>(R.id.lock).isEnabled = lockAvailable
                    val unlockTintColor = if (unlockAvailable) colorTintPrimary else disableTintColor
                    findViewById<ImageView>(R.id.unlock).setColorFilter(PorterDuffColorFilter(unlockTintColor, PorterDuff.Mode.SRC_IN))
                    findViewById<ImageView>(R.id.unlock).isEnabled = unlockAvailable
                }
        )

        // The toolbar is left hidden after binding; nothing in this class makes it visible.
        visibility = View.GONE

        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener(ToolbarClickListener(0, model))
        findViewById<View>(R.id.select_all).setOnClickListener(ToolbarClickListener(1, model))
        findViewById<View>(R.id.unselect_all).setOnClickListener(ToolbarClickListener(2, model))
        findViewById<View>(R.id.lock).setOnClickListener(ToolbarClickListener(3, model))
        findViewById<View>(R.id.unlock).setOnClickListener(ToolbarClickListener(4, model))
        findViewById<View>(R.id.delete).setOnClickListener {
            val dialog =
                androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .apply {
                        setTitle(R.string.confirmation)
                        setMessage(R.string.dlg_confirm_delete_my_library_selected_items)
                        setPositiveButton(R.string.btn_yes) { dialog: DialogInterface, _ ->
                            dialog.dismiss()
                            // The work goes into the model's disposables rather than this view's,
                            // so detaching the toolbar does not cancel it; unsaved items are
                            // dropped and the item source rebuilt on the io scheduler, with the
                            // result passed to LoadCompleteConsumer on the main thread.
                            model.disposables.add(Completable.fromAction(DropUnsavedRunnable(model))
                                .andThen(model.buildItemsSource())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(LoadCompleteConsumer(model))
                            )
                        }
                        setNegativeButton(R.string.btn_no, DismissClickListener)
                    }.create()
            dialog.show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // dispose, unlike clear, leaves the composite disposed, so anything a later bindModel adds
        // is disposed immediately.
        subscription.dispose()
    }
}
