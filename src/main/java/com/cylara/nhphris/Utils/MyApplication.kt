package com.cylara.nhphris.Utils

import android.app.Application
import android.content.Context

class MyApplication : Application() {

    companion object {
        /**
         * Set in onCreate; WebServiceClient reads the saved token through it on every request.
         */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }

}
