/*
 * Runnable posted on the main handler to hide the reader's controls after a delay. Both actions
 * need the activity not finishing and isPageSliderVisible. Action 0 also needs the action bar
 * showing; action 1 needs firstTouchPending and either no PDF controller or a current page from
 * it.
 */
package com.evsanor.pressreader.android.documents

class DocumentReaderActionTask(val action: Int, val activity: DocumentReaderActivity) :
    Runnable {
    override  fun run() {
        when (action) {
            0 -> if (!activity.isFinishing) {
                if (activity.supportActionBar?.isShowing == true && DocumentReaderActivity.isPageSliderVisible(
                        activity
                    )
                ) activity.hideControlsAndFocus()
            }
            1 -> if (!activity.isFinishing && activity.firstTouchPending && (activity.pdfController == null || activity.pdfController!!
                    .getPage(activity.currentPage, false)
                        != null) && DocumentReaderActivity.isPageSliderVisible(
                    activity
                )
            ) activity.hideControlsAndFocus()
            else -> throw NullPointerException()
        }
    }
}
