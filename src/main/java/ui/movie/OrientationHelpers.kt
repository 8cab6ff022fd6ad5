@file:JvmName("MovieUiHelpers")
@file:JvmMultifileClass

package ui.movie

import android.app.Activity
import android.content.pm.ActivityInfo

// Turns the activity to landscape for fullscreen playback; a null activity is skipped.
fun lockLandscape(activity: Activity?) {
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
}

// Turns the activity back to portrait when fullscreen ends; a null activity is skipped.
fun lockPortrait(activity: Activity?) {
    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
