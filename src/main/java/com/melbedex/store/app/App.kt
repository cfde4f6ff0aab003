package com.melbedex.store.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.device.util.ApkUtils
import app.device.util.AppContextHolder
import app.http.HttpClientConfig
import com.orhanobut.hawk.Hawk
import java.io.File
import java.util.LinkedList

/**
 * The application: sets up stored values and the HTTP client at start, holds the upload folder,
 * and installs downloaded APKs one after another.
 */
class App : Application() {

    /**
     * Folder where APKs sent from a phone through the local web server are stored.
     */
    var uploadDir: File? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    // Paths waiting for their turn; only touched on the main thread.
    private val installQueue = LinkedList<String>()

    // True from the start of an install until it is known to be over.
    private var installing = false

    // True while the system installer screen shown for the current APK is in front.
    private var waitingForInstaller = false

    override fun onCreate() {
        super.onCreate()
        current = this
        AppContextHolder.setAppContext(this)
        Hawk.init(this).build()
        HttpClientConfig.init(this)
        uploadDir = File(externalCacheDir ?: cacheDir, "upload").apply { mkdirs() }
        registerActivityLifecycleCallbacks(installerReturnWatcher)
    }

    /**
     * Queues the APK at path for installing. Each install starts when the one before it is over: a
     * silent install when it reports its result, a system installer screen when the user comes back
     * to the app from it. A path already waiting is not queued twice.
     */
    fun queueInstallLink(path: String) {
        mainHandler.post {
            if (!installQueue.contains(path)) {
                installQueue.add(path)
            }
            installNext()
        }
    }

    private fun installNext() {
        if (installing) return
        val path = installQueue.poll() ?: return
        // installApk does nothing for a missing file, so such a path is skipped here.
        if (!File(path).isFile) {
            installNext()
            return
        }
        installing = true
        try {
            ApkUtils.installApk(this, path) { result ->
                when (result) {
                    // the system installer screen is opened
                    0 -> waitingForInstaller = true
                    // silent install finished, with success or failure
                    1, -1 -> onInstallFinished()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "install failed: $path", e)
            waitingForInstaller = false
            onInstallFinished()
        }
    }

    private fun onInstallFinished() {
        installing = false
        installNext()
    }

    private val installerReturnWatcher = object : ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            if (waitingForInstaller) {
                waitingForInstaller = false
                onInstallFinished()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    companion object {
        private const val TAG = "App"

        private lateinit var current: App

        /**
         * The running application; set at the start of onCreate.
         */
        val instance: App
            get() = current

        /**
         * Same as instance.
         */
        val global: App
            get() = current

        /**
         * The application as a Context, or null before onCreate.
         */
        val context: Context?
            get() = if (::current.isInitialized) current else null

        /**
         * Function form of instance.
         */
        fun instance(): App = current
    }
}
