package app.keys

import android.content.res.Configuration
import android.net.Uri
import app.keys.CacheKeyProvider
import app.keys.ResourceHost

class UriCacheKeyFactory : CacheKeyProvider {
    override fun keyFor(value: Any, host: ResourceHost): String {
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
