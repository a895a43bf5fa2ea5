/*
 * Presents the My Library screen as an IssueOpenerFragment controller. On attach it marks the My
 * Library navigation button active. When the view is created it obtains a LibraryViewModel and
 * binds it to the toolbar actions and downloads views. It subscribes EditModeConsumer to the
 * model's loadingState so emissions toggle the toolbar. It also scales and shifts the collapsing
 * title as the app bar scrolls. The three title fields start with defaults and are overwritten
 * from dimension resources before the offset listener can use them.
 */
package app.home

import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.torsatra.BaseNavigator
import app.catalog.viewmodel.LibraryViewModel
import app.di.ServiceLocator
import app.fragments.webviewer.IssueOpenerFragment
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.stlouis.android.hc.R

class MyLibraryController : IssueOpenerFragment()
{
    var smallTitleSize: Float = 12.0f
    var largeTitleSize: Float = 20.0f
    var titleOffsetX: Float = 48.0f
    /**
     * This is assigned in onCreateView, so the menu listeners and bound views must not touch it
     * before the view exists.
     */
    lateinit var model : LibraryViewModel

    override fun onAttach(view: View)
    {
        val appContext = ServiceLocator.getInstance()
        appContext.navigator.setNavigationButtonActive(this, BaseNavigator.NavItem.MY_LIBRARY)
        super.onAttach(view)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View
    {
        // This requires the controller to be attached to an activity. A null activity throws here.
        val activity : Activity = getActivity()!!
        // The view model is scoped to this controller's own ViewModelStore, so it is shared by
        // every view bound below but not by other controllers.
        model = ViewModelProvider(getViewModelStore(), ViewModelProvider.AndroidViewModelFactory(activity.application)).get(LibraryViewModel::class.java)
        smallTitleSize = activity.resources.getDimension(R.dimen.publications_title_small_font)
        largeTitleSize = activity.resources.getDimension(R.dimen.publications_title_large_font)
        titleOffsetX = activity.resources.getDimension(R.dimen.publications_title_offset_x)
        val rootView = inflater.inflate(R.layout.viewcontroller_mylibrary_see_all, container, false)
        // The subscription is kept in the controller's subscription container. Each emission looks
        // up the toolbar in this rootView.
        getSubscription().add(model.loadingState.subscribe(EditModeConsumer(rootView)))
        val toolbar = rootView.findViewById<View>(R.id.toolbar) as ToolbarActionsView
        toolbar.bindModel(model)
        val toolbarTopSpacingEnabled = ServiceLocator.getInstance().settings.ui.toolbarTopSpacingEnabled
        // When top spacing is enabled the back arrow is removed. Navigation clicks still pop this
        // controller off the router.
        rootView.findViewById<Toolbar>(R.id.main_toolbar).navigationIcon = if (toolbarTopSpacingEnabled) null else rootView.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp, null)
        rootView.findViewById<Toolbar>(R.id.main_toolbar).setNavigationOnClickListener { view -> router.popCurrentController() }
        val appbarLayout : AppBarLayout = rootView.findViewById(R.id.appbar)
        // Shrinks and shifts the title while the app bar collapses
        appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val totalScrollRange = layout.totalScrollRange
            // Fraction runs from 0 when fully expanded to 1 when fully collapsed. The zero check
            // avoids dividing by zero when the bar cannot scroll. For example, a range of 200 and
            // an offset of -100 give 0.5.
            val fraction = if (totalScrollRange != 0) Math.abs(verticalOffset.toFloat() / totalScrollRange) else 0.0f
            val title = layout.findViewById<TextView>(R.id.toolbar_title)
            if (title.visibility == View.VISIBLE)
            {
                title.translationX = titleOffsetX * fraction
                // This interpolates the size from large to small in pixels. With the defaults of
                // 20 and 12 and a fraction of 0.5, it gives 16. The translation becomes 48 × 0.5 =
                // 24.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (largeTitleSize - smallTitleSize) * (1 - fraction) + smallTitleSize)
            }
        })
        val menu = rootView.findViewById<View>(R.id.menu)
        menu.setOnClickListener(MenuButtonClickListener(rootView, this))
        val downloads = rootView.findViewById<View>(R.id.downloads_view) as DownloadedView
        downloads.bindModel(model)
        return rootView
    }
}
