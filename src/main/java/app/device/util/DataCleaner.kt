package app.device.util

import android.content.Context
import java.io.File

/**
 * Clears everything the app stored: caches (internal and external), files, databases and shared
 * preferences, as a reset to first start.
 */
object DataCleaner {

    @JvmStatic
    fun cleanApplicationData(context: Context) {
        cleanInternalCache(context)
        cleanExternalCache(context)
        cleanFiles(context)
        cleanDatabases(context)
        cleanSharedPreference(context)
    }

    @JvmStatic
    fun cleanInternalCache(context: Context) {
        deleteChildren(context.cacheDir)
    }

    @JvmStatic
    fun cleanExternalCache(context: Context) {
        deleteChildren(context.externalCacheDir)
    }

    @JvmStatic
    fun cleanFiles(context: Context) {
        deleteChildren(context.filesDir)
    }

    @JvmStatic
    fun cleanDatabases(context: Context) {
        for (name in context.databaseList()) {
            context.deleteDatabase(name)
        }
    }

    /**
     * Each preferences file is emptied through its SharedPreferences first, so values already
     * loaded in memory go too, then the file is removed.
     */
    @JvmStatic
    fun cleanSharedPreference(context: Context) {
        val dir = File(context.applicationInfo.dataDir, "shared_prefs")
        dir.listFiles()?.forEach { file ->
            if (file.name.endsWith(".xml")) {
                context.getSharedPreferences(file.name.removeSuffix(".xml"), Context.MODE_PRIVATE)
                    .edit().clear().commit()
            }
            file.delete()
        }
    }

    private fun deleteChildren(dir: File?) {
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
