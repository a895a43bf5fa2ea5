/*
 * Turns hub model items into view items. Featured content is wrapped by its declared type:
 * publication data is copied into a Publication-backed newspaper, documents are wrapped as
 * featured documents, and placeholders carry no data. Plain newspapers are wrapped one to one.
 */
package com.evsanor.pressreader.android.publications.model

import app.catalog.sync.Publication
fun List<HubItem.FeaturedContent>.featuredContentToHubItemView(): List<HubItemView.FeaturedContent<out HubItem>> =
    map {
        when (it.content.type) {
            FeaturedContentType.Newspaper -> HubItemView.FeaturedContentNewspaper(
                HubItem.Newspaper(
                    (it.content as FeaturedContent.FeaturedContentPublication).data.toNewspaper(),
                    shouldBeRemoved = true,
                    canBeAddedToHot = true,
                    restricted = true
                )
            )
            FeaturedContentType.Document -> HubItemView.FeaturedContentDocument(
                HubItem.FeaturedDocumentItem(
                    (it.content as FeaturedContent.FeaturedContentDocument).data.toFeaturedDocument()
                )
            )
            FeaturedContentType.Placeholder -> HubItemView.FeaturedContentPlaceholder()
        }
    }

fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView.Publication> =
    map {
        HubItemView.Publication(it)
    }

fun FeaturedPublication.toNewspaper() =
    Publication().also {
        it.cid = cid
        it.title = displayName
        it.issueDate = latestIssue?.issueDate
        // With no latest issue or first page, height and width fall back to 0.
        it.height = latestIssue?.firstPage?.height ?: 0
        it.width = latestIssue?.firstPage?.width ?: 0
    }

fun Document.toFeaturedDocument() = FeaturedDocument(this)
