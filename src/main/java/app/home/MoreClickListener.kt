/*
 * Dispatches More screen taps: ChangePicture starts an avatar change through the controller's
 * presenter, and SignIn opens local store bookmarks on the dialog router, falling back to the main
 * router.
 */
package app.home

import android.view.View

internal class MoreClickListener(private val type: Type, private val controller: MoreController) : View.OnClickListener {

    enum class Type {
        ChangePicture,
        SignIn
    }

    override fun onClick(v: View) {
        when (type) {
            Type.ChangePicture -> controller.avatarUploadPresenter.changeAvatar()
            Type.SignIn -> controller.pageController.openLocalStoreBookmarks(controller.dialogRouter ?: controller.router, false, false, null)
        }
    }
}
