package app

import okhttp3.Call
import okhttp3.OkHttpClient

/** Creates the image loader's own HTTP client when it is first needed. */
class LazyProvider(private val kind: Int) : () -> Call.Factory {
    override fun invoke(): Call.Factory = OkHttpClient.Builder().build()
}
