/*
 * Passes window insets to each child before running the normal CoordinatorLayout dispatch, so
 * every child receives the same insets even if an earlier child or behavior would otherwise
 * consume them.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children

open class InsetsDispatchingCoordinatorLayout : CoordinatorLayout {
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        // Each child gets the original insets object; results returned by the children are
        // ignored.
        children.forEach { it.dispatchApplyWindowInsets(insets) }

        return super.dispatchApplyWindowInsets(insets)
    }
}
