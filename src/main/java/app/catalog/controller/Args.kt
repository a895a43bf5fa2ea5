package app.catalog.controller

import android.os.Bundle

/** The arguments the bundles screen hands on. */
internal object Args {
    /** Payment for the collection (the screen's publications, "cids"). */
    @JvmStatic
    fun paymentGo(collectionId: ArrayList<String>?) = Bundle().apply { putStringArrayList("cids", collectionId) }
}
