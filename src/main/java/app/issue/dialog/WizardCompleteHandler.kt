package app.issue.dialog

import app.ixnotor.service.SubscriptionManager

/**
 * The end of a title's subscription step before its issue downloads, as SubscriptionManager reports it: done, or
 * failed (isManual: a step the user asked for; the download prompt's steps are automatic).
 */
interface WizardCompleteHandler : SubscriptionManager.SubscriptionCallback {
    fun onDownloadComplete()

    fun onDownloadError(isManual: Boolean)

    override fun onSuccess() = onDownloadComplete()

    override fun onError(message: String?) = onDownloadError(false)
}
