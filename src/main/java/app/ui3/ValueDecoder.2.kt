/*
 * Collects separate helpers. One places ads among videos for a feed. Others build, check and merge
 * HTTP header sets on okhttp3 Headers. The rest support text handles and ranges in Compose:
 * placing a handle popup, filling text-style defaults, reusing a layout-constraint object,
 * hit-testing a line, and mapping rectangles to text ranges. createHandleImage,
 * cachedLayoutConstrainer and the locale step of resolveTextStyleDefaults keep objects in shared
 * fields, so calls can return the same instances. buildHeaders checks each pair with
 * checkHeaderName and checkHeaderValue. rangeForRects calls rangeForRect per rectangle.
 * cachedLayoutConstrainer calls resolveTextStyleDefaults only when nothing cached matches.
 */
package app.ui3

import android.os.LocaleList
import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import appicon.AppIconOption
import com.rallerex.movie.data.model.ApkUpdateInfo
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.model.WelfareAd
import com.rallerex.movie.data.prefs.AppPrefs
import app.player2.AdEntry
import feed.ValueEntry
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import okhttp3.Headers
import settings.AppIconSheetContent
import theme.AccentColor
import theme.LocalAppPalette
import update.UpdateSheetContent
import java.util.ArrayList
import java.util.LinkedHashSet
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
// Inserts one ad after every tenth video, cycling through the ads.
fun mixEntries(videos: List<VideoItem>, ads: List<WelfareAd>): List<Any> {
    // With no videos the result is empty even when ads exist, so an ad never appears on its own.
    if (videos.isEmpty()) return emptyList()
    // Without ads each video is still wrapped in ValueEntry, so callers get entries of the same
    // type either way.
    if (ads.isEmpty()) return videos.map { ValueEntry(it) }
    // Capacity covers the videos plus one ad per ten. For example, 25 videos reserve 25 + 2 + 1 =
    // 28 slots.
    val mixed = ArrayList<Any>(videos.size + videos.size / 10 + 1)
    var adIndex = 0
    videos.forEachIndexed { index, video ->
        mixed.add(ValueEntry(video))
        // An ad follows video indexes 9, 19, 29 and so on, and AdEntry records that index. With 30
        // videos and 2 ads, those indexes get ad 0, ad 1 and then ad 0 again. Fewer than 10
        // trailing videos get no ad.
        if ((index + 1) % 10 == 0) {
            mixed.add(AdEntry(ads[adIndex % ads.size], index))
            adIndex++
        }
    }
    return mixed
}

/**
 * Takes a flat list of names and values in turn. An odd count or any null throws
 * IllegalArgumentException before anything is added. Every entry is trimmed, and each pair is
 * checked and then added in order, so a repeated name becomes separate entries.
 */
fun buildHeaders(vararg namesAndValues: String?): Headers {
    if (namesAndValues.size % 2 != 0) {
        throw IllegalArgumentException("Expected alternating header names and values")
    }
    // The clone leaves the caller's array unchanged while trimmed strings replace entries. For
    // example, ' Accept ' is stored as 'Accept'.
    val trimmed = namesAndValues.clone()
    for (index in trimmed.indices) {
        val value = trimmed[index] ?: throw IllegalArgumentException("Headers cannot be null")
        trimmed[index] = value.trim()
    }
    val builder = Headers.Builder()
    for (index in 0 until trimmed.size step 2) {
        // These !! never fail, because the loop above already rejected every null.
        val name = trimmed[index]!!
        val value = trimmed[index + 1]!!
        checkHeaderName(name)
        checkHeaderValue(value, name)
        builder.addLenient(name, value)
    }
    return builder.build()
}

@Composable
fun HandlePopup(positionProvider: G.m_2, handleReferencePoint: Alignment, content: @Composable () -> Unit) {
    // The positioner is rebuilt only when the alignment or the provider changes.
    val popupPositioner = remember(handleReferencePoint, positionProvider) {
        G.l_2(handleReferencePoint, positionProvider)
    }
    Popup(
        popupPositionProvider = popupPositioner,
        properties = Z0.x_2(false, true, true, 1, true, false),
        content = content,
    )
}

@Composable
fun SelectionHandle(
    offsetProvider: G.m_2,
    isStartHandle: Boolean,
    direction: ResolvedTextDirection,
    handlesCrossed: Boolean,
    minTouchTargetSize: DpSize = DpSize.Unspecified,
    modifier: Modifier,
) {
    // isLeft is true for a start handle in Ltr text that is not crossed, or in Rtl text that is
    // crossed; an end handle takes the opposite. For example, a start handle in Ltr text, not
    // crossed, gives true. An end handle in the same text gives false, and a start handle in Rtl
    // text, not crossed, gives false.
    val isLeft = if (isStartHandle) {
        direction == ResolvedTextDirection.Ltr && !handlesCrossed || direction == ResolvedTextDirection.Rtl && handlesCrossed
    } else {
        !(direction == ResolvedTextDirection.Ltr && !handlesCrossed || direction == ResolvedTextDirection.Rtl && handlesCrossed)
    }
    // Absolute alignment ignores layout direction, which isLeft has already taken into account.
    val alignment = if (isLeft) AbsoluteAlignment.TopRight else AbsoluteAlignment.TopLeft
    // Rebuilt only when isStartHandle, the provider or isLeft changes.
    val semanticsProperties = remember(isStartHandle, offsetProvider, isLeft) {
        G.e_2(offsetProvider, isStartHandle, isLeft)
    }
    val semanticsModifier = modifier.semantics(mergeDescendants = false, properties = semanticsProperties)
    val viewConfiguration = LocalViewConfiguration.current
    HandlePopup(
        offsetProvider,
        alignment,
        G.c_2(viewConfiguration, minTouchTargetSize, isLeft, semanticsModifier, offsetProvider),
    )
}

// Fills every unset attribute of the style with its default for the given layout direction.
fun resolveTextStyleDefaults(style: J0.I, direction: LayoutDirection): J0.I {
    val spanStyle = style.a
    // Each span field that is null, Unspecified or equal to the shown sentinel takes the fallback
    // on its right; otherwise the style's own value is kept.
    val foreground = if (spanStyle.a == U0.l_2.a) J0.C_2.d else spanStyle.a
    val fontSize = if (isUnspecifiedUnit(spanStyle.b)) J0.C_2.a else spanStyle.b
    val fontWeight = spanStyle.c ?: FontWeight.Normal
    val fontStyle = O0.i_2(spanStyle.d?.a ?: 0)
    val fontSynthesis = O0.j_2(spanStyle.e?.a ?: 1)
    val fontFamily = spanStyle.f ?: O0.q_2.a
    val fontFeatureSettings = spanStyle.g ?: ""
    var letterSpacing = spanStyle.h
    if (isUnspecifiedUnit(letterSpacing)) {
        letterSpacing = J0.C_2.b
    }
    val baselineShift = U0.a_2(spanStyle.i?.a ?: 0.0f)
    val textGeometricTransform = spanStyle.j ?: U0.n_2.c
    var localeList = spanStyle.k
    if (localeList == null) {
        // The platform locale list is converted only when nothing is cached or getDefault()
        // returns a different instance than the cached one, compared by identity. The lock keeps
        // concurrent callers from converting and storing at the same time.
        val localeCache = Q0.c_2.a
        val platformLocales = LocaleList.getDefault()
        synchronized(localeCache.g as A.e_2) {
            localeList = localeCache.e as Q0.b_2?
            if (localeList == null || platformLocales !== localeCache.f as LocaleList?) {
                val size = platformLocales.size()
                val locales = ArrayList<Q0.a_2>(size)
                for (index in 0 until size) {
                    locales.add(Q0.a_2(platformLocales.get(index)))
                }
                localeList = Q0.b_2(locales)
                localeCache.f = platformLocales
                localeCache.e = localeList
            }
        }
    }
    val background = if (spanStyle.l == Color.Unspecified) J0.C_2.c else spanStyle.l
    val textDecoration = spanStyle.m ?: U0.j_2.b
    val shadow = spanStyle.n ?: i0.O_2.d
    val drawStyle = spanStyle.p ?: k0.g_2.a
    // spanStyle.o_3 is passed through unchanged, as are paragraphStyle.e, paragraphStyle.f and
    // style.c below.
    val resolvedSpan = J0.B_2(
        foreground, fontSize, fontWeight, fontStyle, fontSynthesis, fontFamily, fontFeatureSettings,
        letterSpacing, baselineShift, textGeometricTransform, localeList, background, textDecoration,
        shadow, spanStyle.o_3, drawStyle,
    )
    val paragraphStyle = style.b
    val textAlign = if (U0.i_2.a(paragraphStyle.a, Int.MIN_VALUE)) 5 else paragraphStyle.a
    var textDirection = paragraphStyle.b
    // When the direction matches 3, layout direction picks 4 or 5; when it matches Int.MIN_VALUE,
    // it picks 1 or 2; any other value is kept. For example, Rtl with 3 gives 5, and Ltr with
    // Int.MIN_VALUE gives 1.
    if (U0.k_2.a(textDirection, 3)) {
        textDirection = when (direction) {
            LayoutDirection.Ltr -> 4
            LayoutDirection.Rtl -> 5
        }
    } else if (U0.k_2.a(textDirection, Int.MIN_VALUE)) {
        textDirection = when (direction) {
            LayoutDirection.Ltr -> 1
            LayoutDirection.Rtl -> 2
        }
    }
    val lineHeight = if (isUnspecifiedUnit(paragraphStyle.c)) J0.t_2.a else paragraphStyle.c
    val textIndent = paragraphStyle.d ?: U0.o_2.c
    val lineBreak = if (paragraphStyle.g == 0) U0.e_2.b else paragraphStyle.g
    val hyphens = if (U0.d_2.a(paragraphStyle.h, Int.MIN_VALUE)) 1 else paragraphStyle.h
    val textMotion = paragraphStyle.i ?: U0.p_2.c
    val resolvedParagraph = J0.s_2(
        textAlign, textDirection, lineHeight, textIndent, paragraphStyle.e, paragraphStyle.f,
        lineBreak, hyphens, textMotion,
    )
    return J0.I(resolvedSpan, resolvedParagraph, style.c)
}

@Composable
fun SelectionHandleIcon(modifier: Modifier, iconVisible: () -> Boolean, isLeft: Boolean) {
    // The icon is a sized Spacer; its drawing is supplied through composed, with iconVisible and
    // isLeft passed on.
    Spacer(modifier.size(G.C_2.a, G.C_2.b).composed(B0.q_2.k, G.i_2(iconVisible, isLeft)))
}

@Composable
fun SimpleLayout(modifier: Modifier, content: @Composable () -> Unit) {
    Layout(content = content, modifier = modifier, measurePolicy = G.L_2.a)
}

fun rangeForRects(state: C.b0_2, startRect: h0.d_2, endRect: h0.d_2, granularity: Int): TextRange {
    // Returns Zero if either rectangle covers no text, and otherwise the union of the two ranges.
    // For example, 4..9 and 2..6 give 2..9. The end rectangle is not queried when the start one is
    // already empty.
    val startRange = rangeForRect(state, startRect, granularity)
    if (startRange.collapsed) return TextRange.Zero
    val endRange = rangeForRect(state, endRect, granularity)
    if (endRange.collapsed) return TextRange.Zero
    return TextRange(min(startRange.start, endRange.start), max(startRange.end, endRange.end))
}

fun checkHeaderName(name: String) {
    // An empty name fails first. After that only characters 0x21 to 0x7E pass, so spaces, tabs,
    // control characters and non-ASCII characters throw IllegalArgumentException with the char
    // code and index.
    require(name.isNotEmpty()) { "name is empty" }
    for (index in name.indices) {
        val c = name[index]
        require(c in '\u0021'..'\u007e') {
            M3.b_2.i("Unexpected char %#04x at %d in header name: %s", c.code, index, name)
        }
    }
}

fun checkHeaderValue(value: String, name: String) {
    for (index in value.indices) {
        val c = value[index]
        // Unlike names, values may hold tab and space, and an empty value passes. The value text
        // is appended to the message only when M3.b_2.q(name) is false.
        require(c == '\t' || c in '\u0020'..'\u007e') {
            M3.b_2.i("Unexpected char %#04x at %d in %s value", c.code, index, name) +
                (if (M3.b_2.q(name)) "" else ": $value")
        }
    }
}

// Merges cached response headers with the ones from a validating network response.
fun combineHeaders(cachedHeaders: Headers, networkHeaders: Headers): Headers {
    val result = Headers.Builder()
    for (index in 0 until cachedHeaders.size) {
        val fieldName = cachedHeaders.name(index)
        val value = cachedHeaders.value(index)
        // A cached header is dropped if it is a Warning whose value starts with 1. It is also
        // dropped if it is an end-to-end header that the network also sends, other than
        // Content-Length, Content-Encoding and Content-Type. Those three are always kept from the
        // cache.
        if ((!"Warning".equals(fieldName, ignoreCase = true) || !value.startsWith("1")) &&
            ("Content-Length".equals(fieldName, ignoreCase = true) ||
                "Content-Encoding".equals(fieldName, ignoreCase = true) ||
                "Content-Type".equals(fieldName, ignoreCase = true) ||
                !isEndToEndHeader(fieldName) ||
                networkHeaders[fieldName] == null)
        ) {
            result.addLenient(fieldName, value)
        }
    }
    for (index in 0 until networkHeaders.size) {
        val fieldName = networkHeaders.name(index)
        // Network headers add only end-to-end fields other than the three Content- fields. Those
        // three therefore come only from the cached copy, and nothing is sent twice.
        if (!"Content-Length".equals(fieldName, ignoreCase = true) &&
            !"Content-Encoding".equals(fieldName, ignoreCase = true) &&
            !"Content-Type".equals(fieldName, ignoreCase = true) &&
            isEndToEndHeader(fieldName)
        ) {
            result.addLenient(fieldName, networkHeaders.value(index))
        }
    }
    return result.build()
}

fun createHandleImage(scope: CacheDrawScope, radius: Float): ImageBitmap {
    // The square edge is twice the rounded-up radius. For example, radius 5.2 gives ceil 6 and an
    // edge of 12.
    val edge = ceil(radius).toInt() * 2
    var imageBitmap = T3.d_2.a_3
    var canvas = T3.d_2.b
    var drawScope = T3.d_2.c
    // The stored bitmap and canvas are replaced only when missing or too small. The returned
    // bitmap can therefore be larger than edge, and it is shared between calls.
    if (imageBitmap == null || canvas == null || edge > imageBitmap.width || edge > imageBitmap.height) {
        imageBitmap = ImageBitmap(edge, edge, ImageBitmapConfig.Alpha8)
        T3.d_2.a_3 = imageBitmap
        canvas = Canvas(imageBitmap)
        T3.d_2.b = canvas
    }
    if (drawScope == null) {
        drawScope = CanvasDrawScope()
        T3.d_2.c = drawScope
    }
    drawScope.draw(
        scope,
        scope.layoutDirection,
        canvas,
        Size(imageBitmap.width.toFloat(), imageBitmap.height.toFloat()),
    ) {
        // The whole bitmap is cleared first because it may still hold an earlier, larger drawing.
        // Then a radius-sized square at the top-left and a circle centred at (radius, radius) are
        // filled.
        drawRect(color = Color.Black, size = size, blendMode = BlendMode.Clear)
        drawRect(color = Color(0xFF000000), topLeft = Offset.Zero, size = Size(radius, radius))
        drawCircle(color = Color(0xFF000000), radius = radius, center = Offset(radius, radius))
    }
    return imageBitmap
}

fun cachedLayoutConstrainer(
    previous: F.b_2?,
    layoutDirection: LayoutDirection,
    style: J0.I,
    density: V0.b_2,
    fontFamilyResolver: O0.d_2,
): F.b_2 {
    // Reuses previous, then the last stored object, when layout direction, style and density.b()
    // all match and the font resolver is the very same instance. Only otherwise is the style
    // resolved, and the new object is stored as the last one.
    if (previous != null && layoutDirection == previous.a && style == previous.b &&
        density.b() == previous.c.d && fontFamilyResolver === previous.d
    ) {
        return previous
    }
    val last = F.b_2.h
    if (last != null && layoutDirection == last.a && style == last.b &&
        density.b() == last.c.d && fontFamilyResolver === last.d
    ) {
        return last
    }
    val resolvedStyle = resolveTextStyleDefaults(style, layoutDirection)
    val densitySnapshot = V0.c_2(density.b(), density.o())
    return F.b_2(layoutDirection, resolvedStyle, densitySnapshot, fontFamilyResolver).also { F.b_2.h = it }
}

fun lineAtPosition(paragraph: J0.n_2, position: Offset, viewConfiguration: ViewConfiguration?): Int {
    val slop = viewConfiguration?.f() ?: 0.0f
    val line = paragraph.c(position.y)
    // Returns the line only if y lies between paragraph.d(line) - slop and paragraph.b(line) +
    // slop, and x between -slop and paragraph.d + slop; otherwise it returns -1. For example, with
    // slop 8, x = -5 passes and x = -9 fails. Without a view configuration, slop is 0.
    if (!(position.y < paragraph.d(line) - slop) && !(position.y > paragraph.b(line) + slop) &&
        !(position.x < -slop) && !(position.x > paragraph.d + slop)
    ) {
        return line
    }
    return -1
}

fun rangeForRect(state: C.b0_2, rect: h0.d_2, granularity: Int): TextRange {
    val multiParagraph = state.d()?.a?.b
    val coordinates = state.c()
    val inclusionStrategy = J0.D_2.b
    // While either the paragraph data from state.d() or the coordinates from state.c() is null,
    // the result is Zero, and that makes rangeForRects return Zero as well.
    return if (multiParagraph != null && coordinates != null) {
        multiParagraph.f(rect.h(coordinates.C(Offset.Zero)), granularity, inclusionStrategy)
    } else {
        TextRange.Zero
    }
}
