/*
 * Converts one input value into another form, chosen by the kind fixed at construction. Byte
 * arrays become ByteBuffers, absolute file Uris become Files, HttpUrls become Strings, and
 * resource ids or name-based resource Uris become id-based android.resource Uris; any other kind
 * parses a String into a Uri. Only kinds 3 and 4 read the Options, and only for its Context. A
 * null result means this kind does not handle the input.
 */
package app.loader

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import app.util.isAndroidAssetUri
import coil.request.Options
import okhttp3.HttpUrl
import java.io.File
import java.nio.ByteBuffer

/**
 * kind selects the branch on every convert call; any value outside 0 to 4 falls through to the
 * String branch.
 */
class DataConverter(private val kind: Int) {

    /**
     * data must have the type that the selected branch casts to, or the cast throws
     * ClassCastException instead of returning null.
     */
    fun convert(data: Any?, options: Options): Any? {

        when (this.kind) {
            0 -> {
                return ByteBuffer.wrap(data as ByteArray)
            }

            1 -> {
                val uri: Uri = data as Uri

                if (uri.isAndroidAssetUri()) return null

                val scheme: String? = uri.scheme
                // A missing scheme counts as a file path; any other scheme, such as content or
                // http, returns null.
                if (scheme != null && scheme != "file") return null

                // Only absolute paths pass: "/sdcard/a.jpg" continues, while "a.jpg" returns null.
                if (!(uri.path ?: "").startsWith('/')) return null

                val lastSegment: String? = uri.pathSegments.lastOrNull()
                // A bare "/" has no path segments, so it yields null.
                if (lastSegment == null) return null

                // With the "file" scheme the decoded path builds the File; with no scheme the
                // whole Uri string is used, so "/data/x.png" gives File("/data/x.png").
                return if ("file" == uri.scheme) {
                    uri.path?.let(::File)
                } else {
                    File(uri.toString())
                }
            }

            2 -> {
                return (data as HttpUrl).toString()
            }

            3 -> {
                val context: Context = options.context
                val resId: Int = (data as Number).toInt()

                try {
                    // getResourceEntryName throws NotFoundException for an id with no resource, so
                    // an unknown id maps to null instead of a broken Uri.
                    if (context.getResources().getResourceEntryName(resId) == null) return null
                } catch (e: Resources.NotFoundException) {
                    return null
                }

                return Uri.parse("android.resource://" + context.getPackageName() + "/" + resId)
            }

            4 -> {
                val uri: Uri = data as Uri

                if ("android.resource" == uri.scheme) {
                    val authority: String? = uri.authority

                    if (authority != null && !authority.isBlank() && uri.pathSegments.size == 2) {
                        val packageName: String = uri.authority ?: ""

                        val pm = options.context.packageManager

                        // The named package can be another app; an unknown package makes this call
                        // throw.
                        val remoteResources: Resources =
                            pm.getResourcesForApplication(packageName)

                        val id: Int = remoteResources.getIdentifier(
                            uri.pathSegments[1],
                            uri.pathSegments[0],
                            packageName
                        )

                        // getIdentifier returns 0 when nothing matches, so an unknown name throws
                        // IllegalStateException carrying the Uri.
                        check(id != 0) {
                            "Invalid android.resource URI: $uri"
                        }

                        return Uri.parse("android.resource://$packageName/$id")
                    }
                }

                // Reached for other schemes, a blank authority or a segment count other than two.
                return null
            }

            else -> {
                return Uri.parse(data as String)
            }
        }
    }
}
