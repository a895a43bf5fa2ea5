package com.evsanor.pressreader.android.deeplinking

import android.content.Intent

/**
 * Result of a deep link that carried a hotspot access token: it names no screen to open, the
 * access itself is granted in the background.
 */
class HotspotIntent : Intent()
