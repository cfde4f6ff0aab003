package app.permission

import android.Manifest
import androidx.core.app.ActivityCompat
import com.melbedex.store.activity.MainActivity
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_CODE = 0

private val PERMISSIONS = arrayOf(
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

/**
 * Returns the shared array itself. A caller that writes into it changes every later check and
 * request.
 */
fun getPermissions() = PERMISSIONS

/**
 * The rationale path hands the request to PermissionRequest, and both request paths send
 * REQUEST_CODE.
 */
fun MainActivity.checkAndRequestPermissions() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSIONS)) {
        // Permission has already been granted
        requestPermissions()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(
                this,
                *PERMISSIONS
            )
        ) {
            // Provide an additional rationale to the user. This would happen if the user denied the
            // request previously, but didn't check the "Never ask again" checkbox.
            showRationale(PermissionRequest(this))
        } else {
            // Permissions have not been granted yet. Request them directly.
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_CODE)
        }
    }
}

/**
 * Handle all permission results by checking the request code.
 */
fun MainActivity.handlePermissionResult(
    requestCode: Int,
    grantResults: IntArray
) {
    // A result with any other request code is ignored without any callback.
    when (requestCode) {
        REQUEST_CODE -> {
            // Check if all required permissions have been granted
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // PERMISSION HAS BEEN GRANTED. START.
                requestPermissions()
            } else {
                // PERMISSION NOT GRANTED

                // Verify if SHOULD SHOW RATIONALE method
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this, *PERMISSIONS
                    )
                ) {
                    // STOP THE FEATURE (AS THE PERMISSION IS NOT GRANTED). SHOW THE NEVER_SHOW DIALOG
                    onStorageNeverAskAgain()
                } else {
                    // STOP THE FEATURE (AS THE PERMISSION IS NOT GRANTED). SHOW A DIALOG
                    onStoragePermissionDenied()
                }
            }
        }

    }
}
