package com.rallerex.movie

import D0.b_2
import E1.f_2
import P1.c_2
import S1.h
import W2.a_2
import android.app.Application
import app.AppLazyProvider
import app.LazyProvider
import appicon.ResultHolder
import auth.AuthManager

class YouziApp : Application(), f_2 {
    companion object {
        lateinit var instance: YouziApp
    }

    lateinit var container: AuthManager

    override fun b(): E1.k_2 {
        val builder = b_2(this)
        builder.e = a_2.c(LazyProvider(0))
        val transition = R1.a_2(100)
        val defaults = c_2.a(builder.b as c_2, transition, null, null, 32751)
        builder.b = defaults
        builder.b = c_2.a(defaults, null, null, null, 32639)
        builder.c = a_2.c(AppLazyProvider(this, 0))
        builder.d = a_2.c(AppLazyProvider(this, 1))
        val options = builder.f as h
        // Rebuilds h with its third field forced to false, keeping the other four.
        builder.f = h(options.a, options.b, false, options.d, options.e)
        val enabled = P1.b_2.ENABLED
        val withPolicy = c_2.a(builder.b as c_2, null, enabled, null, 28671)
        builder.b = withPolicy
        builder.b = c_2.a(withPolicy, null, null, enabled, 24575)
        return builder.c()
    }

    override fun onCreate() {
        super.onCreate()
        // Both stay uninitialised until here, so reading them earlier throws.
        instance = this
        container = AuthManager(this)

        // Any failure applying the stored icon is caught and passed to a_2.b, so app start
        // continues.
        try {
            android.support.v4.media.session.b_2.k(this, ResultHolder.fromIconId(container.settings.appIconId()))
        } catch (e: Throwable) {
            a_2.b(e)
        }
    }
}
