package app.publication.details

import com.evsanor.stlouis.android.hc.R

/**
 * The pages of a publication's details, under the names the page tracker (HubPageChangeListener)
 * reports them by: the title's issues (SUBSCRIBE, where it is bought), its online stories
 * (PUBLICATION, the publisher's profile), its supplements (SETTINGS) and its regional editions
 * (LOGIN).
 */
enum class PAGES(val title: Int) {
    SUBSCRIBE(R.string.publication_details_issues),
    PUBLICATION(R.string.online_stories),
    SETTINGS(R.string.publication_details_supplements),
    LOGIN(R.string.publication_details_regional_editions)
}
