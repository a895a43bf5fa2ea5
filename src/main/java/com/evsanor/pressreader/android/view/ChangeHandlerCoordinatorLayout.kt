package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup

class ChangeHandlerCoordinatorLayout : InsetsDispatchingCoordinatorLayout, com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

    /**
     * Number of changes started via onChangeStarted and not yet finished via onChangeCompleted.
     */
    private var activeChanges = 0

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    // a controller change has started
    override fun onChangeStarted(to: com.bluelinelabs.conductor.Controller?, from: com.bluelinelabs.conductor.Controller?, isPush: Boolean, container: ViewGroup, handler: com.bluelinelabs.conductor.ControllerChangeHandler) {
        activeChanges++
    }

    // a controller change has completed
    override fun onChangeCompleted(to: com.bluelinelabs.conductor.Controller?, from: com.bluelinelabs.conductor.Controller?, isPush: Boolean, container: ViewGroup, handler: com.bluelinelabs.conductor.ControllerChangeHandler) {
        activeChanges--
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While any change is in progress the count is above zero, so every touch is intercepted
        // here and never reaches children mid-transition; start and completion must stay paired or input stays
        // blocked.
        return (activeChanges > 0) || super.onInterceptTouchEvent(ev)
    }
}
