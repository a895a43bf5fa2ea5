package com.evsanor.pressreader.android.publications.model

/** A document shown among the featured content. */
data class FeaturedDocument(val data: Document)
