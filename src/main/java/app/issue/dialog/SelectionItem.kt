/*
 * Shows a downloaded My Library item whose cover tracks edit mode, selection and library changes,
 * and whose tap either changes selection or opens the issue. The constructor subscribes to the
 * edit-mode stream, the selected-items stream and library change events, all added to the shared
 * CompositeDisposable so they stop when it is disposed. These keep inEditMode, isSelected and
 * newspaper current and push results to editModeSubject and itemChangeSubject. Thumbnails use a
 * document thumbnail URL or a rendered first PDF page before falling back to the inherited one.
 */
package app.issue.dialog

import android.content.Context
import app.article.share.LibraryHelper
import app.torsatra.ArticleNavigatorDispatcher
import app.torsatra.BaseReaderActivity
import app.core.dialogs.LicenseChecker
import app.core.dialogs.Newspaper
import app.di.ServiceLocator
import app.events.EventBus
import app.issue.parse.ArticleBlock
import app.issue.parse.Page2
import app.issue.selection.ItemSelectionEvent
import app.library.events.MyLibraryItemChangedEvent
import app.library.reader.document.DocumentModel
import app.library.sync.MyLibraryItem
import app.pdf.Dimens
import app.pdf.glide.GlideThumbnailUrl
import app.pdf.glide.page.PdfPageModel
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Document
import ep.odyssey.PdfDocument
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import pdf.scope.ArticleScope
import publications.covers.RoundedCover

class SelectionItem(
    newspaper: Newspaper,
    subscription: CompositeDisposable,
    baseUrl: String,
    private val thumbSize: Int,
    thumbBodyHeight: Int,
    selectedItemsObservable: Observable<Set<MyLibraryItem>>,
    isInEditModeObservable: Observable<Boolean>
) : RoundedCover(
    newspaper, subscription, baseUrl, thumbSize, thumbBodyHeight,
    false, false, false, NewspaperFilter.Mode.Downloaded
) {
    private var isSelected = false
    private var inEditMode = false

    override fun isSmartEnabled() = false

    /**
     * Emits true only while in edit mode and this issue is selected; as a BehaviorSubject it
     * replays the latest state to new subscribers.
     */
    val editModeSubject = BehaviorSubject.create<Boolean>()

    val itemChangeSubject = PublishSubject.create<MyLibraryItemChangedEvent.ItemChangeType>()

    init {
        subscription.add(isInEditModeObservable.subscribe {
            inEditMode = it
            // Leaving edit mode clears the local selection and emits false; entering it emits
            // nothing until the selection stream next emits.
            if (!inEditMode) {
                isSelected = false
                editModeSubject.onNext(false)
            }
        })

        // Matches on both cid and issue date, so any selected entry for the same issue marks this
        // cover.
        subscription.add(selectedItemsObservable.subscribe { selectedItems ->
            isSelected = selectedItems.any { item ->
                (item.cid == newspaper.cid
                        && item.issue.date == newspaper.issueDate)
            }
            editModeSubject.onNext(inEditMode && isSelected)
        })

        // Replaces the held item with the changed one for the same cid and issue date, so later
        // badge checks and casts see the update.
        subscription.add(EventBus.observe(MyLibraryItemChangedEvent::class.java)
            .filter { e -> (this.newspaper.cid == e.item.cid) && (this.newspaper.issueDate == e.item.issueDate) }
            .subscribe { event ->
                this.newspaper = event.item
                itemChangeSubject.
                onNext(event.changeType)
            })
    }

    fun requestDownload() {
        // The flag is true unless the item is currently selected in edit mode.
        EventBus.subject.onNext(ItemSelectionEvent(
            newspaper as MyLibraryItem, !(inEditMode && isSelected)))
    }

    override fun getThumbnailUrl(): Any {
        if (newspaper is DocumentModel) {
            val documentItem = newspaper as DocumentModel
            return GlideThumbnailUrl.thumbnailUrl(
                documentItem.getThumbnailUrl(documentItem.columnCountValue),
                StringBuilder("?cid=").append(newspaper.cid).run {
                    if (thumbSize > 0)
                        append("&").append("width=").append(Dimens.scaledWidth(thumbSize))
                    toString()
                }
            )
        } else {
            if (newspaper is MyLibraryItem) {
                val libraryItem = newspaper as MyLibraryItem
                // Preview-only PDF items render page 1, with a block spanning the item's columns
                // and total pages, but only if the article scope reports a PDF.
                if ((PdfDocument.isPDFSupported() && libraryItem.isPdfFlagSet) && libraryItem.isPreviewOnly) {
                    val page = Page2(1).apply {
                        issue = libraryItem
                        block = ArticleBlock(0, 0, libraryItem.columnCountValue, libraryItem.totalPages)
                    }
                    val articleScope = ArticleScope(libraryItem, false)
                    if (articleScope.isPdfAvailable)
                        return PdfPageModel(articleScope, page, false, true)
                }
            }
            return super.getThumbnailUrl()
        }
    }

    override fun getAccessStatus(): ItemBadge {
        // Unmarked items show the New badge.
        return if ((newspaper as MyLibraryItem).isMarked) ItemBadge.None else ItemBadge.New
    }

    override fun openIssue(context: Context, preferOnline: Boolean) {
        // In edit mode a tap changes selection instead of opening the issue.
        if (inEditMode) requestDownload()
        else {
            // Goes through the license check to the issue screen when online is preferred or
            // direct opening is off; otherwise opens directly and always passes serviceName.
            if (preferOnline || !ServiceLocator.getInstance().appSettings.readingSettings.isDirectOpenEnabled) {
                ArticleNavigatorDispatcher.findActivity(context)?.let {
                    LicenseChecker.checkAccessPermission(it, subscription, newspaper) {
                        it.startActivity(ServiceLocator.getInstance().navigator.createIssueIntent(newspaper as MyLibraryItem))
                    }
                }
            } else {
                if (newspaper is DocumentModel) LibraryHelper.openDocument(
                    context as BaseReaderActivity, Document(
                        Integer.parseInt(newspaper.cid), newspaper.title!!, null,
                        (newspaper as DocumentModel).document.readingDirection,
                        null, null, null
                    )
                )
                else ArticleNavigatorDispatcher.findRouter(context)?.let {
                    ServiceLocator.getInstance().navigator.openIssueOnDate(
                        it,
                        newspaper.cid,
                        newspaper.serviceName,
                        newspaper.issueDate
                    )
                }
            }
        }
    }
}
