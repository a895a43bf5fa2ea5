package app.catalog.controller

/** The bundles screen's list adapter is the payment options adapter. */
internal typealias BundleListAdapter = app.catalog.adapter.PaymentOptionsAdapter
