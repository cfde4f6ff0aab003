package app.device.util

import android.content.Context
import android.content.pm.PackageManager
import java.io.DataOutputStream
import java.io.File

/**
 * Silent install through root: when an su binary is present, "pm install -r" runs as root and no
 * system installer screen is shown.
 */
object InstallPermissions {

    private val suPaths = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
        "/system/sbin/su", "/vendor/bin/su"
    )

    /**
     * True when an su binary exists, so silentInstall can be tried.
     */
    @JvmStatic
    fun canSilentInstall(context: Context): Boolean {
        return suPaths.any { File(it).exists() }
    }

    /**
     * Installs (or replaces) the apk at filePath as root. True only when su was granted and pm
     * reported success. Blocks until pm finishes, so it must not run on the main thread.
     */
    @JvmStatic
    fun silentInstall(filePath: String): Boolean {
        val output = runAsRoot("pm install -r " + quote(filePath)) ?: return false
        return output.contains("Success")
    }

    /**
     * Starts an activity of packageName as root. activityName may be a full class name or a simple
     * one; a simple name is looked up among the package's activities.
     */
    @JvmStatic
    fun startAppActivity(packageName: String, activityName: String): Boolean {
        val className = resolveActivity(packageName, activityName)
        val output = runAsRoot("am start -n " + quote("$packageName/$className")) ?: return false
        return !output.contains("Error")
    }

    private fun resolveActivity(packageName: String, activityName: String): String {
        if (activityName.contains('.')) return activityName
        val activities = try {
            AppContextHolder.getAppContext().packageManager
                .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities
        } catch (e: Exception) {
            null
        }
        return activities?.firstOrNull { it.name.endsWith(".$activityName") }?.name ?: ".$activityName"
    }

    /**
     * Runs one shell command through su and returns what it printed, or null when su could not be
     * run or refused.
     */
    private fun runAsRoot(command: String): String? {
        var process: Process? = null
        return try {
            process = ProcessBuilder("su").redirectErrorStream(true).start()
            DataOutputStream(process.outputStream).use { os ->
                os.writeBytes(command + "\n")
                os.writeBytes("exit\n")
                os.flush()
            }
            val output = process.inputStream.bufferedReader().use { it.readText() }
            if (process.waitFor() == 0) output else null
        } catch (e: Exception) {
            null
        } finally {
            process?.destroy()
        }
    }

    // Single quotes keep the shell from reading anything in the argument.
    private fun quote(arg: String): String = "'" + arg.replace("'", "'\\''") + "'"
}
