/*
 * Adapts the main activity to the permissions.dispatcher request contract through a weak
 * reference: proceed asks the system for the shared permissions, cancel reports a denial, and both
 * do nothing once the activity is gone.
 */
package app.permission

import androidx.core.app.ActivityCompat
import com.melbedex.store.activity.MainActivity
import java.lang.ref.WeakReference

class PermissionRequest(target: MainActivity) : permissions.dispatcher.PermissionRequest {
    private val activityRef = WeakReference(target)

    override fun proceed() {
        val activity = activityRef.get() ?: return
        ActivityCompat.requestPermissions(activity, getPermissions(), REQUEST_CODE)
    }

    override fun cancel() {
        val activity = activityRef.get() ?: return
        activity.onStoragePermissionDenied()
    }
}
