/*
 * Shows the signed-in profile's avatar and title in a navigation bar button. On attach it binds
 * the tracker's current service and subscribes to later changes, observed on the main thread. On
 * detach it drops the subscription. The title is shown only when there is no service or the
 * service has no user info.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.torsatra.BaseNavigator
import app.servicestate.ServiceTracker
import com.evsanor.pressreader.android.core.Service
import com.evsanor.stlouis.android.hc.R

class NavigationBarButtonProfile : NavigationBarButton {
    private var avatar: AvatarView? = null
    private var title: TextView? = null

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val serviceHolder = ServiceTracker()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun inflateLayout(context: Context) {
        val root = LayoutInflater.from(context).inflate(R.layout.navigation_bar_button_profile, this, true)
        avatar = root.findViewById(R.id.profile_photo)
        title = root.findViewById(R.id.title)
    }

    override fun configure(
        id: Int,
        name: BaseNavigator.NavItem?,
        titleRes: Int,
        resourceId: Int,
        activeResourceId: Int,
        isVerticalLayout: Boolean,
        onClickAction: OnClickListener?
    ) {
        super.configure(id, name, titleRes, resourceId, activeResourceId, isVerticalLayout, onClickAction)

        // The `is` check also skips a null layoutParams, and only LinearLayout params receive the
        // top margin.
        if (layoutParams is LinearLayout.LayoutParams) {
            (layoutParams as LinearLayout.LayoutParams).topMargin = context.resources.getDimension(R.dimen.navigation_bar_bigtablet_profile_padding).toInt()
        }
    }

    fun bindService(service: Service?) {
        // With a null service both avatar arguments are null.
        avatar?.setAvatar(service?.loginUserName, service?.avatarUrl)
        title?.let {
            it.visibility = if (service == null || service.userInfo == null) View.VISIBLE else View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds the current service right away, so the view is correct before any change is
        // emitted.
        bindService(serviceHolder.service)

        // Selection updates are delivered on the main thread before bindService
        // touches the views.
        disposables.add(
            serviceHolder
                .serviceChanged
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { service -> bindService(service) }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // clear() disposes the subscription but keeps the container usable, so a later attach can
        // add a new one.
        disposables.clear()
    }
}
