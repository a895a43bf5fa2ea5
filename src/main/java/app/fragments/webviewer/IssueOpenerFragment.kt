/*
 * Listens on the event bus from construction for IssueSelectedEvent, handling each event on the IO
 * scheduler. For each event it reads the item's cid and issue date, deletes the item, and asks
 * LibraryHelper to open or fetch that issue.
 */
package app.fragments.webviewer

import android.os.Bundle
import app.article.share.LibraryHelper
import app.events.EventBus
import app.issue.events.IssueSelectedEvent
import app.mylibrary.CollectionArgs
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Base controller that opens the issue carried by each [IssueSelectedEvent].
 */
abstract class IssueOpenerFragment constructor(args: Bundle?) : BaseController(args) {

    constructor() : this(null)

    init {
        // Added to the controller's subscription container, so it lives as long as that container
        // does.
        getSubscription().add(EventBus.ofType(IssueSelectedEvent::class.java)
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer { issueSelectedEvent ->
                    val product = issueSelectedEvent.item
                    val cid = product.cid
                    val issueDate = product.issueDate
                    // The cid and date are copied out before delete, so the later calls do not
                    // read the deleted item.
                    product.delete()
                    val info = NewspaperInfo.create(cid, issueDate)
                    LibraryHelper.openOrFetchIssue(activityAsBase, CollectionArgs.ArticleShareRequest(info), null)
                }))
    }
}
