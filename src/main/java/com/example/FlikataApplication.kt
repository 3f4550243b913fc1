/*
 * Does process-wide setup at startup: it sets ApiClient's base URL from a string resource, routes
 * uncaught exceptions through a logging handler, and restores the stored login into ApiClient. The
 * restore runs on an IO coroutine, so requests made right after launch may start before the token
 * and user id are set.
 */
package com.example

import android.app.Application
import android.util.Log
import com.example.data.local.FlikataDatabase
import com.example.data.remote.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlikataApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ApiClient.baseUrl = getString(R.string.api_base_url)
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            Log.e("FlikataCrash", "Uncaught exception on thread ${t.name}: ${e.message}", e)
            // Chaining to the previous handler keeps the platform's usual crash handling after the
            // log line.
            defaultHandler?.uncaughtException(t, e)
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val db = FlikataDatabase.getDatabase(this@FlikataApplication)
                val user = db.userDao().getLoggedInUser()
                if (user != null) {
                    ApiClient.setCurrentAuthToken(user.authToken)
                    ApiClient.setCurrentUserId(user.id)
                }
            } catch (e: Exception) {
                Log.w("FlikataApp", "Initial auth load failed: ${e.message}")
            }
        }
    }
}
