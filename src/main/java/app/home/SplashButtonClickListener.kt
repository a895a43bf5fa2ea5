/*
 * Forwards a splash button click to the controller's listener. Type 0 calls onTryForFree and type
 * 1 calls onSignIn. Other types, or a null listener, do nothing.
 */
package app.home

import android.view.View

class SplashButtonClickListener(val type: Int, val splash: SplashController) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        if (type == 0)
        {
            splash.listener?.onTryForFree()
        }
        else if (type == 1)
        {
            splash.listener?.onSignIn()
        }
    }
}
