package app.keys

import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

class UriCacheKeyFactory : Keyer<Any> {
    override fun key(value: Any, host: Options): String {
        // Throws ClassCastException for anything but a Uri, so only Uri values may reach this
        // provider.
        val uri = value as Uri
        return if (uri.scheme == "android.resource") {
            // Resource URIs resolve differently in night mode, so the night bits are part of the key
            val uiMode = host.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            "$uri-$uiMode"
        } else "$uri"
    }
}
