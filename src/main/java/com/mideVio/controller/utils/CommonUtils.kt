package com.mideVio.controller.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Screen-to-screen navigation.
 */
object CommonUtils {

    /**
     * Starts cls with no extras; activity stays on the back stack.
     */
    fun performIntent(activity: Activity, cls: Class<*>) {
        activity.startActivity(Intent(activity, cls))
    }

    /** Opens cls and finishes activity, so back does not return to it. */
    fun performIntentFinish(activity: Activity, cls: Class<*>) {
        activity.startActivity(Intent(activity, cls))
        activity.finish()
    }

    /** Opens cls with bundle as its extras. */
    fun performIntentWithBundle(activity: Activity, cls: Class<*>, bundle: Bundle) {
        activity.startActivity(Intent(activity, cls).putExtras(bundle))
    }

    fun performIntentActivityResult(activity: Activity, cls: Class<*>, requestCode: Int) {
        // The result comes back to activity's onActivityResult with this requestCode.
        activity.startActivityForResult(Intent(activity, cls), requestCode)
    }

    fun performIntentActivityResultBundle(activity: Activity, cls: Class<*>, requestCode: Int, bundle: Bundle) {
        // The same as performIntentActivityResult, with bundle added as extras.
        activity.startActivityForResult(Intent(activity, cls).putExtras(bundle), requestCode)
    }

    /** Closes activity, keeping any result it has set. */
    fun backPress(activity: Activity) {
        activity.finish()
    }
}
