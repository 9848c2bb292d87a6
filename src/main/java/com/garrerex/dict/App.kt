package com.garrerex.dict

import android.app.Application
import android.content.Context

/**
 * The Application: keeps itself as the app-wide context, set before any activity is created.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        // Kotlin reads App.instance; Java and Kotlin both call getInstance().
        @get:JvmName("instanceOfApp")
        lateinit var instance: App
            private set

        fun getInstance(): App = instance

        fun getContext(): Context = instance
    }
}
