// Stand-in for Anko (org.jetbrains.anko, anko-commons), which no registry serves:
// the system-service properties the app reads.
package org.jetbrains.anko

import android.app.ActivityManager
import android.app.AlarmManager
import android.content.Context

val Context.activityManager: ActivityManager
    get() = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

val Context.alarmManager: AlarmManager
    get() = getSystemService(Context.ALARM_SERVICE) as AlarmManager
