/*
 * Process-wide setup that runs in the application's onCreate, ahead of every activity. Storage is
 * set up first, then the library helpers.
 */
package com.fenvadex.dtxy

import android.app.Application
import app.util.KvStore
import startup.AppInitializer

class DtxyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // SplashActivity reads the consent flag from KvStore, and the privacy dialog's links and
        // quit go through utilcode, so both are set up before the first screen.
        KvStore.init(this)
        AppInitializer.init(this)
    }
}
