/*
 * Controller for an onboarding-finished banner whose "got it" button and toolbar close icon both
 * dismiss it, the button through the activity's back press. Through PointCallback it reports its
 * size: a fixed width from a dimension resource and a height summed from the laid-out content,
 * toolbar and button plus padding. onCreateView must run before onPointSelected, since mToolbar is
 * lateinit and assigned there.
 */
package app.onboarding.banner

import android.app.Activity
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.features.NewsApi
import app.fragments.webviewer.BaseController
import app.fragments.webviewer.PointCallback
import app.util.JsonUtils
import com.evsanor.stlouis.android.hc.R

class OnboardingFinishedBanner : BaseController, PointCallback {

    lateinit var mToolbar : Toolbar

    /**
     * bannerScreen is not passed on; the base controller receives null arguments.
     */
    constructor(bannerScreen: String) : super(null)
    constructor(arguments: Bundle) : super(arguments)

    override fun onPointSelected(maxHeight: Int, outSize: Point) {
        val view: View? = view;
        // Before a view exists, outSize is left unchanged.
        view?.let {
            outSize.x = it.resources.getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width);
            var parentLayout : ViewGroup = it.findViewById(R.id.centerLinearLayout);
            // These are laid-out heights, so they are 0 before layout; for example content 400,
            // toolbar 56, button 48 and padding 300 give outSize.y 804.
            var height : Int = parentLayout.getHeight ();
            height += mToolbar.getHeight();

            var buttonLayout : View =  it.findViewById(R.id.got_it_button);
            height += buttonLayout.getHeight ();
            height += NewsApi.dpToPx (150 ); //some padding
            outSize.y =  height;
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.onboarding_finished_banner, container, false);
        val button : Button = view.findViewById(R.id.got_it_button);
        button.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                val activity : Activity? = getActivity();
                // If the controller is no longer attached to an activity, the click does nothing.
                activity?.onBackPressed();
            }
        })

        // Reading mToolbar in onPointSelected relies on this assignment having happened.
        mToolbar = view.findViewById(R.id.toolbar) as Toolbar;
        mToolbar.setNavigationIcon(R.drawable.ic_close);

        mToolbar.setNavigationOnClickListener(BackButtonListener(this));
        JsonUtils.setupController(this)

        return view;
    }



}
