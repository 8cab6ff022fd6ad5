/*
 * Gathers unrelated stateless helpers into one object: menu-tree copying, flagging and lookup;
 * ASCII-only string case work; interpolation and bit packing; text-layout ellipsis padding;
 * launcher alias switching; Bundle unparcelling; and Compose screens. The tree helpers all recurse
 * depth-first in list order. findDramaFlag uses the same inheritance rule as propagateDrama, so it
 * answers for one node what the copied tree would hold. The lock and setup screens keep the typed
 * PIN and error text in remembered state. They pass that state to a key handler and share PinDots
 * and NumericKeypad. The keypad reports keys to that handler and trims the PIN through a delete
 * lambda.
 */
package android.support.v4.media.session

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Paint
import appicon.AppIconOption
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Looper
import android.text.Layout
import android.util.Log
import com.rallerex.movie.data.model.MenuNode
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.movie.detail.ClickAction
import app.ui.window.LocalColorScheme
import app.ui.window.SurfaceColor
import java.util.Locale
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Backspace
import androidx.compose.material3.Icon
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import app.security.LockWatchdog
import app.security.PinEntryHandler
import app.security.PinSetupHandler
import com.rallerex.movie.data.prefs.AppPrefs

object MediaSessionUtils {

    /**
     * Copies the tree, marking every node below a drama node as drama too.
     */
    @JvmStatic
    fun propagateDrama(nodes: List<MenuNode>, parentIsDrama: Boolean): ArrayList<MenuNode> {
        // Builds new lists at every level and leaves the input tree as it was. A node's flag is
        // its parent's flag ORed with its own test, so once true it stays true down the whole
        // subtree.
        val result = ArrayList<MenuNode>(nodes.size)
        for (node in nodes) {
            val isDrama = parentIsDrama || isDramaNode(node)
            result.add(node.copy(isDrama = isDrama, children = propagateDrama(node.children, isDrama)))
        }
        return result
    }

    @JvmStatic
    fun findDramaFlag(id: Int, nodes: List<MenuNode>, parentIsDrama: Boolean): Boolean? {
        for (node in nodes) {
            val isDrama = parentIsDrama || isDramaNode(node)
            if (node.id == id) {
                return isDrama
            }
            val found = findDramaFlag(id, node.children, isDrama)
            if (found != null) {
                return found
            }
        }
        return null
    }

    @JvmStatic
    fun isLocalUrl(url: String): Boolean {
        val normalized = url.trim().lowercase(Locale.ROOT)
        if (normalized.isEmpty()) {
            return false
        }
        if (normalized.startsWith("file:")) {
            return true
        }
        if (normalized.startsWith("/")) {
            return true
        }
        // The loopback markers are searched anywhere in the string, not only after the scheme.
        return normalized.contains("://127.0.0.1") || normalized.contains("://localhost")
    }

    @JvmStatic
    fun lerp(start: Float, stop: Float, fraction: Float): Float = (1 - fraction) * start + fraction * stop

    @JvmStatic
    fun lerpInt(fraction: Float, start: Int, stop: Int): Int =
        start + Math.round((stop - start).toDouble() * fraction).toInt()

    @JvmStatic
    fun isDramaNode(node: MenuNode): Boolean {
        // An explicit flag wins outright; otherwise the trimmed name is checked for either of two
        // substrings.
        if (node.isDrama) {
            return true
        }
        val name = node.name.trim()
        return name.contains("\u77ed\u5267") || name.contains("\u5267\u573a")
    }

    @JvmStatic
    fun permitsRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"

    @JvmStatic
    fun toLowerCaseAscii(s: String): String {
        // Scans until the first uppercase ASCII letter. If there is none, the same instance is
        // returned with no copy. Otherwise only that position and later ones are changed in a
        // copied array.
        val length = s.length
        var i = 0
        while (i < length) {
            val ch = s[i]
            if (ch in 'A'..'Z') {
                val chars = s.toCharArray()
                while (i < length) {
                    val c = chars[i]
                    if (c in 'A'..'Z') {
                        // Clearing the ASCII case bit maps 'A'..'Z' onto 'a'..'z'. Letters outside
                        // ASCII are never touched.
                        chars[i] = (c.code xor 0x20).toChar()
                    }
                    i++
                }
                return String(chars)
            }
            i++
        }
        return s
    }

    @JvmStatic
    fun toUpperCaseAscii(s: String): String {
        // Mirrors toLowerCaseAscii: returns the input as is when it has no 'a'..'z', otherwise
        // flips just those letters in a copy.
        val length = s.length
        var i = 0
        while (i < length) {
            val ch = s[i]
            if (ch in 'a'..'z') {
                val chars = s.toCharArray()
                while (i < length) {
                    val c = chars[i]
                    if (c in 'a'..'z') {
                        chars[i] = (c.code xor 0x20).toChar()
                    }
                    i++
                }
                return String(chars)
            }
            i++
        }
        return s
    }

    @JvmStatic
    fun unparcelWithClassLoader(bundle: Bundle?): Bundle? {
        if (bundle == null) {
            return null
        }
        // The loader must be set before the bundle is read, so that parcelable classes in the
        // bundle resolve through this class's loader.
        bundle.classLoader = MediaSessionUtils::class.java.classLoader
        return try {
            // Forces the bundle to unparcel so bad parcelables surface here.
            bundle.isEmpty()
            // Returns the same Bundle instance on success. If unparcelling throws
            // BadParcelableException, the error is logged and null comes back instead.
            bundle
        } catch (e: BadParcelableException) {
            Log.e("MediaSessionCompat", "Could not unparcel the data.")
            null
        }
    }

    @JvmStatic
    fun ensureMainThread() {
        // Compares loopers by identity. A thread with no looper has a null myLooper and also
        // throws.
        if (Looper.getMainLooper() !== Looper.myLooper()) {
            throw IllegalStateException("Must be called from the main thread.")
        }
    }

    @JvmStatic
    fun packInts(first: Int, second: Int): Long = (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)

    @JvmStatic
    fun deepCopy(nodes: List<MenuNode>): ArrayList<MenuNode> {
        // Rebuilds every level of children lists, changing nothing else; a copy shares its other
        // fields with the source node.
        val result = ArrayList<MenuNode>(nodes.size)
        for (node in nodes) {
            result.add(node.copy(children = deepCopy(node.children)))
        }
        return result
    }

    /**
     * Returns the first index in [pos, limit) whose date-character status differs from [invert].
     */
    @JvmStatic
    fun dateCharacterOffset(s: String, pos: Int, limit: Int, invert: Boolean): Int {
        // Characters counted as date characters are control characters other than tab, DEL and
        // above, ASCII digits and letters, and ':'. With invert false it stops at the first such
        // character; with invert true it stops at the first other one. If none is found, the
        // result is limit.
        var i = pos
        while (i < limit) {
            val c = s[i]
            val dateCharacter = c < ' ' && c != '\t' || c >= '\u007f' || c in '0'..'9' ||
                c in 'a'..'z' || c in 'A'..'Z' || c == ':'
            if (dateCharacter == !invert) {
                return i
            }
            i++
        }
        return limit
    }

    @JvmStatic
    fun intEquals(first: Int, second: Int): Boolean = first == second

    @JvmStatic
    fun equalsIgnoreAsciiCase(first: String, second: String): Boolean {
        val length = first.length
        // Identical references match at once. Different lengths fail before any character is read.
        if (first === second) {
            return true
        }
        if (length != second.length) {
            return false
        }
        for (i in 0 until length) {
            val c1 = first[i]
            val c2 = second[i]
            if (c1 != c2) {
                // OR-ing 0x20 folds ASCII uppercase onto lowercase, and subtracting 97 puts
                // letters at 0..25. Any other character lands at 26 or above; '0' gives -49, which
                // wraps to a large char. A mismatch passes only if both sides fold to the same
                // letter.
                val letter = ((c1.code or 0x20) - 97).toChar()
                if (letter >= '\u001a' || letter != ((c2.code or 0x20) - 97).toChar()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Approximates the cube root with a bit-level estimate refined by two Newton steps.
     */
    @JvmStatic
    fun fastCbrt(x: Float): Float {
        val estimate = Float.fromBits(((x.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)
        // Each line is one Newton step for y³ = x, and 0.33333334f stands in for dividing by
        // three.
        val refined = estimate - (estimate - x / (estimate * estimate)) * 0.33333334f
        return refined - (refined - x / (refined * refined)) * 0.33333334f
    }

    @JvmStatic
    fun findNode(id: Int, nodes: List<MenuNode>): MenuNode? {
        // Flattens the whole tree before scanning, so each call builds a full list. The first
        // match in pre-order is returned, or null if there is none.
        val iterator = flatten(nodes).iterator()
        while (iterator.hasNext()) {
            val node = iterator.next()
            if (node.id == id) {
                return node
            }
        }
        return null
    }

    @JvmStatic
    fun flatten(nodes: List<MenuNode>): ArrayList<MenuNode> {
        // Pre-order: each node comes right before all of its descendants, and siblings keep their
        // list order.
        val result = ArrayList<MenuNode>()
        for (node in nodes) {
            result.addAll(listOf(node) + flatten(node.children))
        }
        return result
    }

    @JvmStatic
    fun getEllipsizedLeftPadding(layout: Layout, line: Int, paint: Paint): Float {
        val lineLeft = layout.getLineLeft(line)
        // Applies only to an ellipsized left-to-right line that starts left of the layout; every
        // other case returns 0.
        if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == 1 && lineLeft < 0.0f) {
            val lineStart = layout.getLineStart(line)
            // ellipsizedWidth is the visible text up to the ellipsis, measured from the line's
            // left edge, plus the width of one ellipsis glyph.
            val ellipsisStart = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart) - lineLeft
            val ellipsizedWidth = paint.measureText("\u2026") + ellipsisStart
            val alignment = layout.getParagraphAlignment(line)
            val overflow: Float
            val offset: Float
            if (alignment == Layout.Alignment.ALIGN_CENTER) {
                overflow = Math.abs(lineLeft)
                offset = (layout.width - ellipsizedWidth) / 2.0f
            } else {
                overflow = Math.abs(lineLeft)
                offset = layout.width - ellipsizedWidth
            }
            // Example with layout width 100, lineLeft -20 and ellipsizedWidth 80: centred gives 10
            // + 20 = 30, any other alignment 20 + 20 = 40.
            return offset + overflow
        }
        return 0.0f
    }

    @JvmStatic
    fun getEllipsizedRightPadding(layout: Layout, line: Int, paint: Paint): Float {
        if (layout.getEllipsisCount(line) > 0) {
            val paragraphDirection = layout.getParagraphDirection(line)
            // Applies only to an ellipsized right-to-left line that reaches past the layout's
            // right edge.
            if (paragraphDirection == -1 && layout.width < layout.getLineRight(line)) {
                val lineStart = layout.getLineStart(line)
                val primaryHorizontal = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + lineStart)
                val ellipsisStart = layout.getLineRight(line) - primaryHorizontal
                val ellipsizedWidth = paint.measureText("\u2026") + ellipsisStart
                val alignment = layout.getParagraphAlignment(line)
                val overflow: Float
                val offset: Float
                if (alignment == Layout.Alignment.ALIGN_CENTER) {
                    overflow = layout.width - layout.getLineRight(line)
                    offset = (layout.width - ellipsizedWidth) / 2.0f
                } else {
                    overflow = layout.width - layout.getLineRight(line)
                    offset = layout.width - ellipsizedWidth
                }
                // overflow is negative here. With width 100, lineRight 130 and ellipsizedWidth 80:
                // centred gives -30 - 10 = -40, otherwise -30 - 20 = -50.
                return overflow - offset
            }
        }
        return 0.0f
    }

    @JvmStatic
    fun setLauncherIconStyle(context: Context, style: AppIconOption) {
        val packageManager = context.packageManager
        val packageName = context.packageName
        // Visits every entry so that any earlier choice is switched off. The alias matching style
        // by identity is enabled, and all the others are disabled.
        val iterator = AppIconOption.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Each alias is addressed as a component named packageName + "." + alias.
            // DONT_KILL_APP keeps the running process alive while the change applies.
            packageManager.setComponentEnabledSetting(
                ComponentName(packageName, packageName + "." + entry.alias),
                if (entry === style) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP,
            )
        }
    }

    /**
     * One line of announcement text scrolling right to left over 14 s, behind a small accent dot.
     * Blank text draws nothing.
     */
    @Composable
    @JvmStatic
    fun MarqueeText(text: String, modifier: Modifier) {
        if (text.isBlank()) return
        val colors = LocalColorScheme.current
        // The travel distance is fixed in dp and turned into pixels, so the text starts 280 dp
        // right of its slot and ends 280 dp left of it.
        val distance = with(LocalDensity.current) { 280.dp.toPx() }
        // RepeatMode.Restart jumps straight back to the start value at the end of each cycle
        // instead of reversing.
        val offsetX = rememberInfiniteTransition("marquee").animateFloat(
            distance, -distance,
            infiniteRepeatable(tween(14000, easing = LinearEasing), RepeatMode.Restart), "marqueeX",
        )
        Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.padding(end = 8.dp).size(5.dp).clip(CircleShape)
                    .background(SurfaceColor.copy(alpha = 0.85f), RectangleShape),
            )
            // clipToBounds hides the text while it is outside the weighted slot. With softWrap
            // false and one line, long text is moved sideways, not wrapped.
            Box(Modifier.weight(1f).clipToBounds().padding(vertical = 2.dp), contentAlignment = Alignment.TopStart) {
                Text(
                    text, modifier = Modifier.graphicsLayer { translationX = offsetX.value },
                    color = colors.textSecondary, fontSize = 12.sp, maxLines = 1, softWrap = false,
                )
            }
        }
    }

    // The lock screen: four dots, the error line and the keypad over a gradient that swallows
    // clicks. A defaulted title is replaced by the fixed prompt; a null onCancel hides the cancel
    // text.
    @JvmStatic
    @Composable
    fun PinLockScreen(
        prefs: AppPrefs,
        title: String? = null,
        onUnlocked: () -> Unit,
        onCancel: (() -> Unit)? = null,

    ) {
        val prompt = title ?: "\u8f93\u5165\u9501\u5c4f\u5bc6\u7801"
        val colors = LocalColorScheme.current
        val pin = remember { mutableStateOf("") }
        val error = remember { mutableStateOf("") }
        // attempts is shared with the key handler and the watchdog.
        val attempts = remember { mutableStateOf(0) }
        // Keyed on attempts.value: each change cancels the running LockWatchdog effect and starts
        // a new one with the same state.
        LaunchedEffect(attempts.value) { LockWatchdog(attempts).invoke(this) }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(colors.background, colors.surface, colors.background)))
                .clickable(remember { MutableInteractionSource() }, null) {},
        ) {
            if (onCancel != null) {
                Text("\u53d6\u6d88", Modifier.padding(16.dp).clickable(onClick = onCancel), colors.textSecondary, 14.sp)
            }
            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.Center).padding(horizontal = 28.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(prompt, color = colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.W700)
                Spacer(Modifier.height(28.dp))
                PinDots(pin.value.length, colors.surfaceVariant)
                if (error.value.isNotBlank()) {
                    Spacer(Modifier.height(14.dp))
                    Text(error.value, color = SurfaceColor, fontSize = 13.sp)
                }
                Spacer(Modifier.height(36.dp))
                // The key handler is rebuilt only when onUnlocked or prefs changed.
                val onKey = remember(prefs, onUnlocked) { PinEntryHandler(pin, error, prefs, onUnlocked, attempts) }
                // Delete is remembered once and trims the last digit. On an empty PIN, dropLast
                // leaves it empty.
                NumericKeypad(onKey, remember { { pin.value = pin.value.dropLast(1) } })
            }
        }
    }

    // Asks for a 4-digit PIN twice (PinSetupHandler stores the salted hash and calls onDone).
    @JvmStatic
    @Composable
    fun PinSetupScreen(prefs: AppPrefs, onDone: () -> Unit, onCancel: () -> Unit) {
        val colors = LocalColorScheme.current
        // step 0 shows the first heading, and any other value shows the confirmation heading. Only
        // the handler changes step, and firstPin holds the first entry for the comparison.
        val step = remember { mutableStateOf(0) }
        val firstPin = remember { mutableStateOf("") }
        val pin = remember { mutableStateOf("") }
        val error = remember { mutableStateOf("") }
        Box(modifier = Modifier.fillMaxSize().background(colors.background)) {
            // Unlike the lock screen, cancel is always shown here.
            Text("\u53d6\u6d88", Modifier.padding(16.dp).clickable(onClick = onCancel), colors.textSecondary, 14.sp)
            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.Center).padding(horizontal = 28.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val heading = if (step.value == 0) "\u8bbe\u7f6e\u9501\u5c4f\u5bc6\u7801"
                else "\u518d\u6b21\u8f93\u5165\u786e\u8ba4"
                Text(heading, color = colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.W700)
                Spacer(Modifier.height(8.dp))
                Text("4 \u4f4d\u6570\u5b57", color = colors.textSecondary, fontSize = 13.sp)
                Spacer(Modifier.height(28.dp))
                PinDots(pin.value.length, colors.surfaceVariant)
                if (error.value.isNotBlank()) {
                    Spacer(Modifier.height(14.dp))
                    Text(error.value, color = SurfaceColor, fontSize = 13.sp)
                }
                Spacer(Modifier.height(36.dp))
                // The handler is rebuilt only when onDone or prefs changed.
                val onKey = remember(prefs, onDone) { PinSetupHandler(pin, error, step, firstPin, prefs, onDone) }
                // Shares the same remembered trim-one-digit delete as the lock screen.
                NumericKeypad(onKey, remember { { pin.value = pin.value.dropLast(1) } })
            }
        }
    }

    // Only four dots are drawn: the first `filled` take the accent, the rest the empty colour.
    @Composable
    private fun PinDots(filled: Int, empty: androidx.compose.ui.graphics.Color) {
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
            for (index in 0 until 4) {
                // A filled count of four or more colours all four dots, and zero or less leaves
                // all four empty.
                Box(Modifier.size(14.dp).clip(CircleShape).background(if (index < filled) SurfaceColor else empty))
            }
        }
    }

    @JvmStatic
    @Composable
    fun NumericKeypad(onKey: (String) -> Unit, onDelete: () -> Unit) {
        val colors = LocalColorScheme.current
        // Four rows of three. The blank bottom-left entry keeps the grid aligned and is drawn in
        // the background colour.
        val rows = listOf(
            listOf("1", "2", "3"),
            listOf("4", "5", "6"),
            listOf("7", "8", "9"),
            listOf("", "0", "del"),
        )
        Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            for (row in rows) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
                    for (key in row) {
                        val keyModifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(36.dp))
                            .background(if (key.isBlank()) colors.background else colors.surfaceVariant)
                            .then(
                                if (key.isBlank()) Modifier
                                // Only the exact string "del" deletes; every other key is typed.
                                else Modifier.clickable { ClickAction(3, onDelete, key, onKey).invoke() },
                            )
                        Box(keyModifier, contentAlignment = Alignment.Center) {
                            // "del" shows the backspace icon, and digits show their text. The
                            // blank key shows nothing.
                            if (key == "del") {
                                Icon(Icons.AutoMirrored.Outlined.Backspace, null, tint = colors.textPrimary)
                            } else if (key != "") {
                                Text(key, color = colors.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.W600)
                            }
                        }
                    }
                }
            }
        }
    }

}
