package app.payment.viewmodel

import android.util.SparseArray
import app.registration2.RegistrationField
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.registration.Subscription

/** What the payment flow loads before it shows a step: the plans, the billing fields and the issue. */
class IssuesData(
    val subscriptions: List<Subscription>,
    val billingInfo: SparseArray<RegistrationField>,
    val issuesResponse: GetIssuesResponse
)
