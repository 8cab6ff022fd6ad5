/*
 * Maps caseId to one of many small stateless callbacks: key builders, view factories, JSON setup
 * and formatting helpers, plus several that only cast their argument and return Unit. Every cast
 * is unchecked, so passing the wrong type, or null where a non-null type is cast, makes invoke
 * throw even in cases that otherwise do nothing. Any caseId outside 0 to 28 treats the argument as
 * a String and passes it to VideoCacheStore.trimLine.
 */
package app.crossfade

import app.movie.detail.NONE_INDEX
import app.movie.json.LazyDescriptor
import app.ui2.OverlaySheet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.rallerex.movie.R
import com.rallerex.movie.data.api.ApiClient
import com.rallerex.movie.data.cache.VideoCacheStore
import com.rallerex.movie.data.model.CacheRecord
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.model.WelfareAd
import i0.M_2
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import listing.ListEntry
import y0.N_2

/**
 * Holds only caseId, so two instances with the same caseId behave the same.
 */
class DispatchFunction(val caseId: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (caseId) {
            0 -> {
                p0 as N_2
                return Unit
            }
            // Returns the state unchanged, acting as an identity mapping.
            1 -> return p0 as PainterState
            2 -> {
                val record = p0 as CacheRecord
                // Joins the video id and episode index with an underscore, so videoId 42 and
                // episodeIndex 3 give 42_3; two records for the same episode give the same key.
                return "${record.videoId}_${record.episodeIndex}"
            }
            3 -> {
                val layer = p0 as M_2
                // Cases 3, 8 and 9 all pass the same 0.92f to a on the received layer.
                layer.a(0.92f)
                return Unit
            }
            4 -> {
                p0 as F3.a_2
                return Unit
            }
            5 -> {
                p0 as Boolean
                NONE_INDEX
                return Unit
            }
            6 -> {
                val player = p0 as ExoPlayer
                return Unit
            }
            7 -> {
                p0 as Boolean
                return Unit
            }
            8 -> {
                val layer2 = p0 as M_2
                layer2.a(0.92f)
                return Unit
            }
            9 -> {
                val layer3 = p0 as M_2
                layer3.a(0.92f)
                return Unit
            }
            10 -> {
                val builder = p0 as F3.a_2
                // The five names are paired with B2.b_2 arguments 9 through 13 in the order shown;
                // changing one side without the other breaks that pairing.
                F3.a_2.a(builder, "JsonPrimitive", LazyDescriptor(B2.b_2(9)))
                F3.a_2.a(builder, "JsonNull", LazyDescriptor(B2.b_2(10)))
                F3.a_2.a(builder, "JsonLiteral", LazyDescriptor(B2.b_2(11)))
                F3.a_2.a(builder, "JsonObject", LazyDescriptor(B2.b_2(12)))
                F3.a_2.a(builder, "JsonArray", LazyDescriptor(B2.b_2(13)))
                return Unit
            }
            11 -> {
                val entry = p0 as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as JsonElement
                return StringBuilder().apply {
                    // The key is written through J3.C_2.a, then a colon, then the value's
                    // toString, giving one key:value piece per map entry.
                    J3.C_2.a(this, key)
                    append(':')
                    append(value)
                }.toString()
            }
            12 -> {
                val it = p0 as Context
                // The view is inflated with a null root, so its layout parameters are set
                // afterwards; -1 by -1 means MATCH_PARENT in both directions. The cast throws if
                // the layout's root is not a PlayerView.
                val inflate = LayoutInflater.from(it).inflate(R.layout.view_exo_player_view, null)
                inflate as PlayerView
                inflate.setUseController(false)
                inflate.setEnableComposeSurfaceSyncWorkaround(true)
                inflate.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
                return inflate
            }
            13 -> {
                val entry = p0 as ListEntry
                return entry.key
            }
            14 -> {
                p0 as Long
                return Unit
            }
            15 -> {
                val l = p0 as Long
                return Unit
            }
            16 -> {
                p0 as x.u_2
                // Cases 16 to 18 are identical: the argument is only cast, and a new x.b_2 is
                // built from X2.p_2.b(6).
                val span = X2.p_2.b(6)
                return x.b_2(span)
            }
            17 -> {
                p0 as x.u_2
                val span = X2.p_2.b(6)
                return x.b_2(span)
            }
            18 -> {
                p0 as x.u_2
                val span = X2.p_2.b(6)
                return x.b_2(span)
            }
            19 -> {
                val ad = p0 as WelfareAd
                // Joins scene, id and display link with dashes into one key string.
                return "${ad.scene}-${ad.id}-${ad.displayLink()}"
            }
            20 -> {
                val androidContext = p0 as Context
                val layout = FrameLayout(androidContext)
                // The transparent frame holds a child filled with opaque black (-16777216 is
                // 0xFF000000) at alpha 0, so it draws nothing until its alpha is raised.
                layout.setBackgroundColor(0)
                val shieldView = View(androidContext)
                shieldView.setBackgroundColor(-16777216)
                shieldView.setAlpha(0.0f)
                layout.addView(shieldView)
                return layout
            }
            21 -> {
                val androidContext2 = p0 as Context
                val layout = FrameLayout(androidContext2)
                layout.setBackgroundColor(0)
                val imageView = ImageView(androidContext2)
                // FIT_XY stretches the image to the view's bounds without keeping its aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY)
                imageView.setBackgroundColor(0)
                layout.addView(imageView)
                return layout
            }
            22 -> {
                val layer4 = p0 as M_2
                // Passes the negated product of b() and OverlaySheet.slideDistance, so a b() of 1
                // and a slideDistance of 200 give -200.
                layer4.q(-(layer4.b() * OverlaySheet.slideDistance))
                return Unit
            }
            23 -> {
                val index = p0 as Int
                return index
            }
            24 -> {
                val item = p0 as VideoItem
                return item.id
            }
            25 -> {
                val p = p0 as Byte
                // %02x prints two lowercase hex digits and reads a negative byte as unsigned, so
                // 10 gives 0a and -1 gives ff; case 26 is identical.
                return String.format("%02x", p)
            }
            26 -> {
                val p2 = p0 as Byte
                return String.format("%02x", p2)
            }
            27 -> {
                // Cases 27 and 28 hand the builder to the JSON settings of ApiClient and
                // VideoCacheStore respectively, and return whatever those calls return.
                return ApiClient.configureJson(p0 as JsonBuilder)
            }
            28 -> {
                return VideoCacheStore.configureJson(p0 as JsonBuilder)
            }
            else -> {
                val s = p0 as String
                return VideoCacheStore.trimLine(s)
            }
        }
    }
}
