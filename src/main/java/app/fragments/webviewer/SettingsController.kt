/*
 * Runs the settings screen inside a controller by placing activity-level support fragments into
 * this view's containers. onAttach first marks the settings navigation button active when a
 * settings item exists. If no settings fragment is visible, it then adds either a single
 * SettingsFragment or, when the layout has a menu container, a SettingsMenuFragment plus the
 * detail fragment for the section saved in args. Menu taps come back through onSectionSelected,
 * which records the section in args and swaps the detail fragment. onCreateView also rewrites the
 * shared companion sectionIds from app settings, and onDestroyView removes the fragments, since
 * they belong to the activity's fragment manager rather than to this view.
 */
package app.fragments.webviewer

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.torsatra.BaseNavigator
import app.di.ServiceLocator
import app.settings.DebugSettingsFragment
import app.settings.ForPublishersFragment
import app.settings.GeneralSettingsFragment
import app.settings.HotspotSettingsFragment
import app.settings.InformationFragment
import app.settings.ReadingPreferencesFragment
import app.settings.SettingsFragment
import app.settings.SettingsMenuFragment
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.stlouis.android.hc.R
import widgets.extensions.setVisible

class SettingsController : BaseViewController,
    SettingsMenuFragment.SectionSelectionListener {

    constructor() : super(null)

    constructor(bundle: Bundle?) : super(bundle)

    private var toolbar: Toolbar? = null

    /**
     * The cast throws if the activity is null or is not an AppCompatActivity, so this is only
     * called while attached.
     */
    private fun activityFragmentManager(): FragmentManager {
        return (activity as AppCompatActivity).supportFragmentManager
    }

    /**
     * Builds a new fragment instance on every call; an unknown id gives null, which onAttach
     * replaces with the general section.
     */
    private fun sectionFragment(section: Int): Fragment? =
        when (section) {
            1 -> GeneralSettingsFragment()
            2 -> ReadingPreferencesFragment()
            3 -> HotspotSettingsFragment()
            4 -> InformationFragment()
            5 -> ForPublishersFragment()
            6 -> DebugSettingsFragment()
            else -> null
        }

    /**
     * position is mapped with the same ids as sectionFragment. It is written to args even when it
     * maps to no fragment. Example: position 3 opens HotspotSettingsFragment, and a later fresh
     * attach reopens section 3 with the menu's selectedPosition set to 2.
     */
    override fun onSectionSelected(position: Int) {
        val fragment: Fragment? =
            when (position) {
                1 -> {
                    GeneralSettingsFragment()
                }
                2 -> {
                    ReadingPreferencesFragment()
                }
                3 -> {
                    HotspotSettingsFragment()
                }
                4 -> {
                    InformationFragment()
                }
                5 -> {
                    ForPublishersFragment()
                }
                6 -> {
                    DebugSettingsFragment()
                }
                else -> {
                    null
                }
            }

        args.putInt("open_section", position)

        fragment?.let { fragment ->
            val fragmentManager: FragmentManager = activityFragmentManager()
            // Pops any pending back stack entry before the new detail fragment replaces the one in
            // the container.
            fragmentManager.popBackStack()

            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.settings_fragment_container, fragment)
            // Allowing state loss lets a tap that arrives after the activity saved its state still
            // swap the fragment, where a plain commit would throw.
            transaction.commitAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes 22001 and 22002 refresh the hotzone controller; 22001 is also the
        // code that onRequestPermissionsResult passes to requestLocation.
        ServiceLocator.getInstance().hotzoneController.let {
            if (requestCode == 22001 || requestCode == 22002) {
                it.refresh()
            }
        }
    }

    override fun onAttach(view: View) {
        val navigator = ServiceLocator.getInstance().navigator
        val navItem = BaseNavigator.NavItem.SETTINGS

        // The settings item is looked up in the navigation config first, then among the navigation bar buttons
        var hasNavItem = navigator.navBarModel?.items?.any { it.navItem == navItem } ?: false
        // The navigation bar is scanned only when the nav model is null or lacks a settings item;
        // each of its children must be a NavigationBarButton for the cast to succeed.
        if (!hasNavItem) {
            val navigatorBar = activity!!.findViewById<ViewGroup>(R.id.navigation_bar)

            for (i in 0 until navigatorBar.childCount) {
                val button = navigatorBar[i] as NavigationBarButton

                if (button.action == navItem) {
                    hasNavItem = true
                    break
                }
            }
        }
        if (hasNavItem) {
            navigator.setNavigationButtonActive(this, BaseNavigator.NavItem.SETTINGS)
        }

        super.onAttach(view)

        val fragmentManager = activityFragmentManager()

        var fragment = fragmentManager.findFragmentById(R.id.settings_fragment_container)
        var menuFragment = fragmentManager.findFragmentById(R.id.settings_fragment_menu)
        // A menu the activity restored (the debug unlock recreates it) reports its taps here again.
        (menuFragment as? SettingsMenuFragment)?.listener = this

        // Fragments are added only when neither the detail nor the menu fragment is visible, so a
        // reattach while they still show leaves them in place.
        if (!(fragment != null && fragment.isVisible || menuFragment != null && menuFragment.isVisible)) {
            val fragmentManager2 = activityFragmentManager()

            val transaction = fragmentManager2.beginTransaction()

            val menuContainer = view.findViewById<View>(R.id.settings_fragment_menu)
            // Without a menu container one SettingsFragment fills the view; otherwise the section
            // saved in args, default 1, is reopened. Example: open_section 4 adds
            // InformationFragment and a menu with selectedPosition 3.
            if (menuContainer == null) {
                val settingsFragment = SettingsFragment()
                transaction.add(R.id.settings_fragment_container, settingsFragment)
                transaction.commit()
            } else {
                val openSection: Int = args.getInt("open_section", 1)
                fragment = sectionFragment(openSection) ?: GeneralSettingsFragment()
                menuFragment = SettingsMenuFragment().apply {
                    selectedPosition = openSection - 1
                    listener = this@SettingsController
                }
                transaction.add(R.id.settings_fragment_menu, menuFragment)
                transaction.add(R.id.settings_fragment_container, fragment)
                transaction.commit()
            }

            // Runs the commit now, so the new fragments exist before attach returns.
            fragmentManager2.executePendingTransactions()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        instanceId

        val view = inflater.inflate(R.layout.pr_settings, container, false)

        toolbar = view.findViewById(R.id.toolbar)

        updateToolbarVisibility()

        toolbar?.setNavigationOnClickListener(RouterBackClick(this))

        val application = ServiceLocator.getInstance()
        val appSettings = application.appSettings
        // Each step overrides the previous one. Without hotspots, id 3 is dropped; SDK or
        // smart-edition mode also drops 5; id 4 stays only while info is enabled. Because
        // sectionIds lives in the companion, the result persists for later instances, and with
        // hotspots on and neither mode active it is left unchanged.
        if (!appSettings.featureFlags.isHotspotsEnable) {
            sectionIds = if (appSettings.settingsOption.isInfoEnabled) {
                intArrayOf(1, 2, 4, 5)
            } else {
                intArrayOf(1, 2, 5)
            }
        }

        val appMode = appSettings.appMode
        if (appMode.isSdkMode || appMode.isSmartEdition) {
            sectionIds = if (appSettings.settingsOption.isInfoEnabled) {
                intArrayOf(1, 2, 4)
            } else {
                intArrayOf(1, 2)
            }
        }

        // Because && binds tighter than ||, debug id 6 is added when info is enabled and
        // information was shown, or whenever the user is signed in. The last-element check stops
        // repeated view creation from appending it twice. Example: [1, 2, 5] becomes [1, 2, 5, 6].
        if (appSettings.settingsOption.isInfoEnabled && InformationFragment.informationShown || application.userSettings.isSignedIn()) {
            if (sectionIds[sectionIds.size - 1] != 6) {
                val newArray = sectionIds.copyOf(sectionIds.size + 1)
                newArray[newArray.size - 1] = 6
                sectionIds = newArray
            }
        }

        return view
    }

    override fun onDestroyView(view: View) {
        // Both fragments are removed here because the activity's fragment manager holds them and
        // would otherwise keep them past this view; executing at once finishes the removal before
        // the superclass tears the view down.
        val fragmentManager = activityFragmentManager()
        val fragment = fragmentManager.findFragmentById(R.id.settings_fragment_container)
        val menuFragment = fragmentManager.findFragmentById(R.id.settings_fragment_menu)

        if (fragment != null || menuFragment != null) {
            val transaction = fragmentManager.beginTransaction()

            fragment?.also {
                transaction.remove(it)
            }
            menuFragment?.also {
                transaction.remove(it)
            }

            // The view can go after the activity saved its state (a recreate), so state loss is allowed.
            transaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        }

        super.onDestroyView(view)
    }

    fun updateToolbarVisibility() {
        // The toolbar is hidden only when args hold hideToolbar as true; a change to that arg
        // takes effect on the next call.
        toolbar?.setVisible(!args.getBoolean(ARG_HIDE_TOOLBAR, false))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Acts only when the result covers fine location. On API 23 and above it stops unless that
        // permission is now granted; below 23, grants happen at install, so location is always
        // requested there.
        activity?.also { activity ->
            if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return@also
                }

                ServiceLocator.getInstance().hotzoneController.requestLocation(activity, 22001, null)
            }
        }
    }

    companion object {
        private val ARG_HIDE_TOOLBAR = "hideToolbar"

        // Section ids: 1 general, 2 reading, 3 hotspot, 4 information, 5 publishers, 6 debug
        var sectionIds = intArrayOf(1, 2, 3, 4, 5)
    }
}
