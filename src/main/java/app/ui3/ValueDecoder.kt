/*
 * Gathers helpers for a video app's UI: a kotlinx.serialization decoder base that maps every
 * element read onto a single-value read, parsing of episode lists from a play-URL string, and
 * packing and clamping of Compose layout Constraints. It also holds text, key and input-method
 * adapters, lazily cached vector icons, a feed merge that spaces extra items into a list, and the
 * composables of an app-update sheet. constraintsOf checks bounds before packConstraints encodes
 * them, and offsetBy and constrainConstraints both build their results through constraintsOf.
 * parseEpisodes feeds hasMultipleEpisodes and the companion helpers. UpdateDialog keeps a snapshot
 * of its inputs and passes it to UpdateSheetContent, so the sheet still has content while it
 * animates out.
 */
package app.ui3

import android.view.KeyEvent
import android.view.inputmethod.ExtractedText
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import java.util.ArrayList
import java.util.LinkedHashSet
import kotlin.coroutines.resume
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallerex.movie.data.model.ApkUpdateInfo
import app.ui.window.SurfaceColor as AccentColor
import app.ui.window.LocalColorScheme as LocalAppPalette
import update.UpdateSheetContent
import androidx.compose.material.icons.outlined.SystemUpdateAlt
import androidx.compose.material.icons.Icons

/**
 * Base decoder for a source that yields values in sequence with no structure markers. Element
 * reads ignore the descriptor and index and take the next value, so the source must supply values
 * in exactly the order the deserializer asks for them. Subclasses must supply the Int, Byte, Short
 * and Long reads, plus any Decoder or CompositeDecoder members this class leaves abstract.
 */
abstract class ValueDecoder : Decoder, CompositeDecoder {

    /**
     * Nested structures read from the same decoder, so a nested object's fields are simply the
     * next values in sequence, and endStructure has nothing to close.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        return this
    }

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    /**
     * Each *Element method from here on drops descriptor and index and delegates to the matching
     * single-value read, so field names and positions never reach the source.
     */
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean {
        return decodeBoolean()
    }

    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T {
        return deserializer.deserialize(this)
    }

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String {
        return decodeString()
    }

    /**
     * Always reporting "not null" means a nullable value is always decoded as present unless a
     * subclass overrides this.
     */
    override fun decodeNotNullMark(): Boolean = true

    /**
     * The element's own descriptor is looked up, but decodeInline below ignores it and returns
     * this decoder, so an inline value is read like any other value.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder {
        return decodeInline(descriptor.getElementDescriptor(index))
    }

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long {
        return decodeLong()
    }

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short {
        return decodeShort()
    }

    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        // If the target type is nullable, its deserializer is trusted to handle null itself.
        // Otherwise the not-null mark decides, and with the default mark of true a value is read
        // every time, so null comes back only when a subclass overrides the mark to return false.
        return if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValue(deserializer) else null
    }

    override fun decodeInline(descriptor: SerialDescriptor): Decoder {
        return this
    }

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double {
        return decodeDouble()
    }

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte {
        return decodeByte()
    }

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char {
        return decodeChar()
    }

    /**
     * previousValue is ignored, so a repeated element replaces the earlier value rather than
     * merging with it.
     */
    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T {
        return decodeSerializableValue(deserializer)
    }

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int {
        return decodeInt()
    }

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float {
        return decodeFloat()
    }

    /**
     * Float, Double, Boolean, Char and String reads cast the untyped value. The default
     * decodeValue throws SerializationException, and a value of the wrong type fails the cast with
     * ClassCastException.
     */
    override fun decodeFloat(): Float = decodeValue() as Float

    override fun decodeDouble(): Double = decodeValue() as Double

    override fun decodeBoolean(): Boolean = decodeValue() as Boolean

    // Untyped fallback for the primitive reads; this decoder has no untyped source.
    open fun decodeValue(): Any =
        throw SerializationException("${this::class} can't retrieve untyped values")

    override fun decodeChar(): Char = decodeValue() as Char

    /**
     * Int, Byte, Short and Long do not go through decodeValue, so every subclass must read them
     * directly.
     */
    abstract override fun decodeInt(): Int

    abstract override fun decodeByte(): Byte

    abstract override fun decodeShort(): Short

    override fun decodeString(): String = decodeValue() as String

    abstract override fun decodeLong(): Long

    /**
     * The statics that callers read through ValueDecoder: session-wide "already done" markers of the
     * entry popup and the entry ad, and this file's episode-URL helpers.
     */
    companion object {
        @JvmField var isPrefetching: Boolean = false
        @JvmField var isInitialized: Boolean = false
        @JvmField var isLoadingMore: Boolean = false
        @JvmField var isRefreshing: Boolean = false
        @JvmField var adOpened: Boolean = false

        /**
         * Forwards to the top-level parseEpisodes of this package, which the qualified name picks
         * out so the call does not resolve back to this companion method.
         */
        fun parseEpisodes(raw: String) = app.ui3.parseEpisodes(raw)
        /**
         * isMultiEpisode and isSeries both call hasMultipleEpisodes with the same arguments, so
         * they always return the same result.
         */
        fun isMultiEpisode(playUrl: String, isSeries: Boolean) = hasMultipleEpisodes(playUrl, isSeries)
        fun isSeries(playUrl: String, isSeries: Boolean) = hasMultipleEpisodes(playUrl, isSeries)
    }
}

/**
 * Holders for the icon getters below: each one is null until its getter first builds the icon, and
 * later reads return the stored instance.
 */
private var closeIconCache: ImageVector? = null
private var replayIconCache: ImageVector? = null
private var favoriteBorderIconCache: ImageVector? = null
private var searchIconCache: ImageVector? = null
private var visibilityIconCache: ImageVector? = null

/**
 * Turns a raw play-URL string into Episode entries. Each chunk is trimmed, empty chunks are
 * dropped, and each remaining chunk is split into at most a name and a URL.
 */
fun parseEpisodes(raw: String): List<Episode> {
    // A blank or whitespace-only input yields an empty list and never reaches the splitting below.
    if (raw.isBlank()) return emptyList()
    val chunks = raw.split(*charArrayOf()).map { it.trim() }.filter { it.isNotEmpty() }
    if (chunks.size == 1 && !chunks[0].contains('|')) {
        val single = chunks[0]
        if (single.startsWith("http://") || single.startsWith("https://") || single.endsWith("")) {
            return listOf(Episode("", normalizeUrl(chunks[0])))
        }
    }
    // A chunk that splits into two parts keeps its name unless that name is blank, in which case
    // the 1-based position is used; for example, the third chunk with a blank name becomes "3". A
    // chunk that does not split is named by position alone. Every URL is normalized, and entries
    // whose URL is blank after normalizing are dropped at the end, so the positional names can
    // skip numbers.
    return chunks.mapIndexed { index, item ->
        val entry = item.split(*charArrayOf(), limit = 2)
        if (entry.size == 2) {
            Episode(entry[0].ifBlank { "${index + 1}" }, normalizeUrl(entry[1]))
        } else {
            Episode("${index + 1}", normalizeUrl(item))
        }
    }.filter { it.url.isNotBlank() }
}

/**
 * Trims the input, strips a leading "trail/" and then a leading "play/", and gives a
 * protocol-relative URL an https scheme.
 */
fun normalizeUrl(raw: String): String {
    // The prefixes are removed in this order, so "trail/play/x" becomes "x" but "play/trail/x"
    // becomes "trail/x".
    val value = raw.trim().removePrefix("trail/").removePrefix("play/")
    return if (value.startsWith("//")) "https:$value" else value
}

/**
 * Builds the input-method snapshot of a TextFieldValue, reporting the whole text starting at
 * offset 0 together with the current selection.
 */
fun TextFieldValue.toInputText(): ExtractedText = ExtractedText().apply {
    text = this@toInputText.text
    startOffset = 0
    partialEndOffset = this@toInputText.text.length
    // Per the Android ExtractedText contract, a partialStartOffset of -1 marks this as a full-text
    // report rather than a partial change.
    partialStartOffset = -1
    selectionStart = selection.start
    selectionEnd = selection.end
    // The single-line flag is set only when the text contains no newline, so an empty text counts
    // as single line.
    flags = if (!this@toInputText.text.contains('\n')) ExtractedText.FLAG_SINGLE_LINE else 0
}

// Suspends until the lifecycle has reached STARTED.
suspend fun Lifecycle.doOnStart() {
    // Returns at once if the lifecycle is already at STARTED or RESUMED, without registering an
    // observer.
    if (currentState >= Lifecycle.State.STARTED) return
    var observer: DefaultLifecycleObserver? = null
    try {
        // The observer resumes the coroutine on its first onStart. The reference is stored outside
        // the block so that the finally clause can remove it.
        suspendCancellableCoroutine<Unit> { continuation ->
            val startObserver = object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    continuation.resume(Unit)
                }
            }
            observer = startObserver
            addObserver(startObserver)
        }
    } finally {
        // Removal runs after a normal resume and also when the waiting coroutine is cancelled, so
        // the observer does not stay attached to the lifecycle.
        observer?.let { removeObserver(it) }
    }
}

/**
 * Both dimensions are checked with inclusive bounds. Example: min 0, max 100 accepts widths 0 and
 * 100 but rejects 101.
 */
fun fitsConstraints(constraints: Constraints, size: IntSize): Boolean {
    val width = size.width
    if (constraints.minWidth <= width && width <= constraints.maxWidth) {
        val height = size.height
        if (constraints.minHeight <= height && height <= constraints.maxHeight) {
            return true
        }
    }
    return false
}

fun isUnspecifiedUnit(unit: TextUnit): Boolean = unit.type == TextUnitType.Unspecified

/**
 * Adds code point 160 to what Character.isWhitespace accepts.
 */
fun isWhitespaceOrNbsp(codePoint: Int): Boolean = Character.isWhitespace(codePoint) || codePoint == 160

// Whitespace that does not break the line.
fun isInlineWhitespace(codePoint: Int): Boolean {
    // Accepts whitespace from isWhitespaceOrNbsp unless its Unicode type is a paragraph or line
    // separator or it is code point 10. Spaces and tabs pass; those separators and code point 10
    // are rejected.
    if (isWhitespaceOrNbsp(codePoint)) {
        val type = Character.getType(codePoint)
        if (type != Character.PARAGRAPH_SEPARATOR.toInt() && type != Character.LINE_SEPARATOR.toInt() && codePoint != 10) {
            return true
        }
    }
    return false
}

/**
 * Validates the four bounds and then encodes them. Int.MAX_VALUE for a max means unbounded, which
 * is why it is the default.
 */
fun constraintsOf(
    minWidth: Int = 0,
    maxWidth: Int = Int.MAX_VALUE,
    minHeight: Int = 0,
    maxHeight: Int = Int.MAX_VALUE,
): Constraints {
    require(maxWidth >= minWidth) { "maxWidth($maxWidth) must be >= than minWidth($minWidth)" }
    require(maxHeight >= minHeight) { "maxHeight($maxHeight) must be >= than minHeight($minHeight)" }
    // Negative mins are rejected here. Together with the two checks above, this means each max is
    // also non-negative before packing.
    require(minWidth >= 0 && minHeight >= 0) { "minWidth($minWidth) and minHeight($minHeight) must be >= 0" }
    return packConstraints(minWidth, maxWidth, minHeight, maxHeight)
}

/**
 * Shifts every bound by the given deltas and clamps the results at 0. Example: min 50 and max 100
 * with horizontal -120 both become 0. An unbounded max stays Int.MAX_VALUE, so adding a delta can
 * never turn it into a finite or wrapped-around value.
 */
fun Constraints.offsetBy(horizontal: Int = 0, vertical: Int = 0): Constraints {
    val newMinWidth = (minWidth + horizontal).coerceAtLeast(0)
    val newMaxWidth = if (maxWidth == Int.MAX_VALUE) maxWidth else (maxWidth + horizontal).coerceAtLeast(0)
    val newMinHeight = (minHeight + vertical).coerceAtLeast(0)
    val newMaxHeight = if (maxHeight == Int.MAX_VALUE) maxHeight else (maxHeight + vertical).coerceAtLeast(0)
    return constraintsOf(newMinWidth, newMaxWidth, newMinHeight, newMaxHeight)
}

/**
 * True when the caller already marks the item as a series, or when the URL parses into two or more
 * episodes; the parse is skipped when isSeries is true.
 */
fun hasMultipleEpisodes(playUrl: String, isSeries: Boolean): Boolean {
    return isSeries || parseEpisodes(playUrl).size > 1
}

/**
 * Wraps the raw unit-type long into a TextUnitType and pairs it with the value.
 */
fun packTextUnit(value: Float, unitType: Long): TextUnit = TextUnit(value, TextUnitType(unitType))

fun checkIndexInBounds(index: Int, list: List<*>) {
    val size = list.size
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
    }
}

/**
 * The order of the checks decides which exception comes out. Example: fromIndex 5 and toIndex 3 on
 * a 2-element list throws IllegalArgumentException for the order before the size checks run.
 * toIndex may equal size because it is exclusive.
 */
fun checkSubListRange(list: List<*>, fromIndex: Int, toIndex: Int) {
    val size = list.size
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
    }
    if (fromIndex < 0) {
        throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
    }
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
    }
}

/**
 * Inside a line, an offset is a boundary when the run direction there differs from the run
 * direction one character before. At the start or end of a line, the run direction is compared
 * with the paragraph direction instead.
 */
fun isBidiBoundary(layoutResult: TextLayoutResult, offset: Int): Boolean {
    val line = layoutResult.getLineForOffset(offset)
    // getLineEnd with visibleEnd false includes trailing whitespace. Because an offset that equals
    // a line start is sent to the other branch, offset - 1 below is never negative.
    return if (offset != layoutResult.getLineStart(line) && offset != layoutResult.getLineEnd(line, false)) {
        layoutResult.getBidiRunDirection(offset) != layoutResult.getBidiRunDirection(offset - 1)
    } else {
        layoutResult.getParagraphDirection(offset) != layoutResult.getBidiRunDirection(offset)
    }
}

/**
 * For each size tier this gives the largest value the other dimension may take. Example: sizes
 * under 8191 use 13 bits, leaving 18 bits, hence 262142. Sizes of 262143 or more cannot be encoded
 * at all.
 */
fun maxAllowedForSize(size: Int): Int = when {
    size < 8191 -> 262142
    size < 32767 -> 65534
    size < 65535 -> 32766
    size < 262143 -> 8190
    else -> throw IllegalArgumentException("Can't represent a size of $size in Constraints")
}

/**
 * Bits the packed form reserves for a dimension of this size. The fallback of 255 makes any sum
 * with it exceed 31, so packConstraints rejects sizes that are too large.
 */
fun bitsNeededForSize(size: Int): Int = when {
    size < 8191 -> 13
    size < 32767 -> 15
    size < 65535 -> 16
    size < 262143 -> 18
    else -> 255
}

/**
 * Adds in Long and checks that narrowing back to Int loses nothing. Example: Int.MAX_VALUE + 1 is
 * 2147483648L, which narrows to -2147483648, so it throws.
 */
fun checkedAdd(first: Int, second: Int): Int {
    val result = first.toLong() + second
    val narrowed = result.toInt()
    if (result != narrowed.toLong()) {
        throw ArithmeticException("overflow: checkedAdd($first, $second)")
    }
    return narrowed
}

/**
 * Clamps each dimension into its min..max range, so the result always satisfies fitsConstraints.
 */
fun constrainSize(constraints: Constraints, size: IntSize): IntSize {
    return IntSize(
        size.width.coerceIn(constraints.minWidth, constraints.maxWidth),
        size.height.coerceIn(constraints.minHeight, constraints.maxHeight),
    )
}

/**
 * Clamps each bound of other into the matching range of constraints. Because coerceIn keeps order,
 * other's min stays no larger than its max, and constraintsOf's checks hold.
 */
fun constrainConstraints(constraints: Constraints, other: Constraints): Constraints {
    return constraintsOf(
        other.minWidth.coerceIn(constraints.minWidth, constraints.maxWidth),
        other.maxWidth.coerceIn(constraints.minWidth, constraints.maxWidth),
        other.minHeight.coerceIn(constraints.minHeight, constraints.maxHeight),
        other.maxHeight.coerceIn(constraints.minHeight, constraints.maxHeight),
    )
}

fun constrainHeight(height: Int, constraints: Constraints): Int =
    height.coerceIn(constraints.minHeight, constraints.maxHeight)

fun constrainWidth(width: Int, constraints: Constraints): Int =
    width.coerceIn(constraints.minWidth, constraints.maxWidth)

// Packs the four bounds into one long; the two low bits select how the bits are split.
fun packConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Constraints {
    // An unbounded max gives no size, so bits are chosen from the min instead. Example: minHeight
    // 0 with an unbounded max needs 13 bits.
    val heightValue = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
    val heightBits = bitsNeededForSize(heightValue)
    val widthValue = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
    val widthBits = bitsNeededForSize(widthValue)
    // Width and height share 31 bits. Example: 16 + 15 fits, but two 16-bit sizes (32) throw.
    if (heightBits + widthBits > 31) {
        throw IllegalArgumentException("Can't represent a width of $widthValue and height of $heightValue in Constraints")
    }
    // Max fields store max + 1, so 0 is free to mean unbounded. Int.MAX_VALUE + 1 wraps to a
    // negative number, shr 31 gives -1, and its inverse 0 masks the field to 0.
    val maxWidthPlusOne = maxWidth + 1
    val maxWidthField = maxWidthPlusOne and (maxWidthPlusOne shr 31).inv()
    val maxHeightPlusOne = maxHeight + 1
    val maxHeightField = maxHeightPlusOne and (maxHeightPlusOne shr 31).inv()
    // The width tier is stored in the two low bits, so a reader can tell where each field starts.
    val focus = when (widthBits) {
        13 -> 0
        18 -> 3
        15 -> 1
        16 -> 2
        else -> 0
    }
    // The offset is the number of width bits beyond 13. Focus 0 gives 0, focus 1 gives 2, focus 2
    // gives 3 and focus 3 gives 5.
    val minHeightOffset = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
    // The layout is: focus in bits 0-1, minWidth from bit 2, minHeight from bit 15 plus the
    // offset, maxWidth + 1 from bit 33, and maxHeight + 1 from bit 46 plus the offset. Example:
    // min 10, max 100 for width and 0 to unbounded for height gives focus 0, a maxWidth field of
    // 101 and a maxHeight field of 0.
    return Constraints(
        (maxWidthField.toLong() shl 33) or
            (focus.toLong() or (minWidth.toLong() shl 2)) or
            (minHeight.toLong() shl (minHeightOffset + 15)) or
            (maxHeightField.toLong() shl (minHeightOffset + 46))
    )
}

/**
 * Identity is checked first, so two nulls are equal; a null paired with a non-null value is never
 * equal, and equals is never called on null.
 */
fun equalsNullable(first: Any?, second: Any?): Boolean = first === second || first != null && first == second

fun sameValue(first: Int, second: Int): Boolean = first == second

/**
 * The icon path is built on first access and cached in closeIconCache; this getter and the three
 * like it below follow the same pattern.
 */
val closeIcon: ImageVector
    get() {
        closeIconCache?.let { return it }
        return materialIcon(name = "Filled.Close") {
            materialPath {
                moveTo(19.0f, 6.41f)
                lineTo(17.59f, 5.0f)
                lineTo(12.0f, 10.59f)
                lineTo(6.41f, 5.0f)
                lineTo(5.0f, 6.41f)
                lineTo(10.59f, 12.0f)
                lineTo(5.0f, 17.59f)
                lineTo(6.41f, 19.0f)
                lineTo(12.0f, 13.41f)
                lineTo(17.59f, 19.0f)
                lineTo(19.0f, 17.59f)
                lineTo(13.41f, 12.0f)
                close()
            }
        }.also { closeIconCache = it }
    }

val favoriteBorderIcon: ImageVector
    get() {
        favoriteBorderIconCache?.let { return it }
        return materialIcon(name = "Outlined.FavoriteBorder") {
            materialPath {
                moveTo(16.5f, 3.0f)
                curveToRelative(-1.74f, 0.0f, -3.41f, 0.81f, -4.5f, 2.09f)
                curveTo(10.91f, 3.81f, 9.24f, 3.0f, 7.5f, 3.0f)
                curveTo(4.42f, 3.0f, 2.0f, 5.42f, 2.0f, 8.5f)
                curveToRelative(0.0f, 3.78f, 3.4f, 6.86f, 8.55f, 11.54f)
                lineTo(12.0f, 21.35f)
                lineToRelative(1.45f, -1.32f)
                curveTo(18.6f, 15.36f, 22.0f, 12.28f, 22.0f, 8.5f)
                curveTo(22.0f, 5.42f, 19.58f, 3.0f, 16.5f, 3.0f)
                close()
                moveTo(12.1f, 18.55f)
                lineToRelative(-0.1f, 0.1f)
                lineToRelative(-0.1f, -0.1f)
                curveTo(7.14f, 14.24f, 4.0f, 11.39f, 4.0f, 8.5f)
                curveTo(4.0f, 6.5f, 5.5f, 5.0f, 7.5f, 5.0f)
                curveToRelative(1.54f, 0.0f, 3.04f, 0.99f, 3.57f, 2.36f)
                horizontalLineToRelative(1.87f)
                curveTo(13.46f, 5.99f, 14.96f, 5.0f, 16.5f, 5.0f)
                curveToRelative(2.0f, 0.0f, 3.5f, 1.5f, 3.5f, 3.5f)
                curveToRelative(0.0f, 2.89f, -3.14f, 5.74f, -7.9f, 10.05f)
                close()
            }
        }.also { favoriteBorderIconCache = it }
    }

/**
 * Carries the Android key code into a Compose Key unchanged.
 */
fun composeKey(event: KeyEvent): Key = Key(event.keyCode)

val replayIcon: ImageVector
    get() {
        replayIconCache?.let { return it }
        return materialIcon(name = "Filled.Replay") {
            materialPath {
                moveTo(12.0f, 5.0f)
                verticalLineTo(1.0f)
                lineTo(7.0f, 6.0f)
                lineToRelative(5.0f, 5.0f)
                verticalLineTo(7.0f)
                curveToRelative(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
                reflectiveCurveToRelative(-2.69f, 6.0f, -6.0f, 6.0f)
                reflectiveCurveToRelative(-6.0f, -2.69f, -6.0f, -6.0f)
                horizontalLineTo(4.0f)
                curveToRelative(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f)
                reflectiveCurveToRelative(8.0f, -3.58f, 8.0f, -8.0f)
                reflectiveCurveToRelative(-3.58f, -8.0f, -8.0f, -8.0f)
                close()
            }
        }.also { replayIconCache = it }
    }

val searchIcon: ImageVector
    get() {
        searchIconCache?.let { return it }
        return materialIcon(name = "Outlined.Search") {
            materialPath {
                moveTo(15.5f, 14.0f)
                horizontalLineToRelative(-0.79f)
                lineToRelative(-0.28f, -0.27f)
                curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
                curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
                reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
                reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
                curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
                lineToRelative(0.27f, 0.28f)
                verticalLineToRelative(0.79f)
                lineToRelative(5.0f, 4.99f)
                lineTo(20.49f, 19.0f)
                lineToRelative(-4.99f, -5.0f)
                close()
                moveTo(9.5f, 14.0f)
                curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
                reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
                reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
                close()
            }
        }.also { searchIconCache = it }
    }

/**
 * Both overloads convert to Float and tag the value with the same fixed unit type, so spOf(2) and
 * spOf(2.0) are equal.
 */
fun spOf(value: Double): TextUnit = packTextUnit(value.toFloat(), 4294967296L)

fun spOf(value: Int): TextUnit = packTextUnit(value.toFloat(), 4294967296L)

/**
 * Actions other than down and up, for example ACTION_MULTIPLE, map to Unknown.
 */
fun composeKeyEventType(event: KeyEvent): KeyEventType = when (event.action) {
    KeyEvent.ACTION_DOWN -> KeyEventType.KeyDown
    KeyEvent.ACTION_UP -> KeyEventType.KeyUp
    else -> KeyEventType.Unknown
}

val visibilityIcon: ImageVector
    get() {
        visibilityIconCache?.let { return it }
        return materialIcon(name = "Outlined.Visibility") {
            materialPath {
                moveTo(12.0f, 6.0f)
                curveToRelative(3.79f, 0.0f, 7.17f, 2.13f, 8.82f, 5.5f)
                curveTo(19.17f, 14.87f, 15.79f, 17.0f, 12.0f, 17.0f)
                reflectiveCurveToRelative(-7.17f, -2.13f, -8.82f, -5.5f)
                curveTo(4.83f, 8.13f, 8.21f, 6.0f, 12.0f, 6.0f)
                moveToRelative(0.0f, -2.0f)
                curveTo(7.0f, 4.0f, 2.73f, 7.11f, 1.0f, 11.5f)
                curveTo(2.73f, 15.89f, 7.0f, 19.0f, 12.0f, 19.0f)
                reflectiveCurveToRelative(9.27f, -3.11f, 11.0f, -7.5f)
                curveTo(21.27f, 7.11f, 17.0f, 4.0f, 12.0f, 4.0f)
                close()
                moveTo(12.0f, 9.0f)
                curveToRelative(1.38f, 0.0f, 2.5f, 1.12f, 2.5f, 2.5f)
                reflectiveCurveTo(13.38f, 14.0f, 12.0f, 14.0f)
                reflectiveCurveToRelative(-2.5f, -1.12f, -2.5f, -2.5f)
                reflectiveCurveTo(10.62f, 9.0f, 12.0f, 9.0f)
                moveToRelative(0.0f, -2.0f)
                curveToRelative(-2.48f, 0.0f, -4.5f, 2.02f, -4.5f, 4.5f)
                reflectiveCurveTo(9.52f, 16.0f, 12.0f, 16.0f)
                reflectiveCurveToRelative(4.5f, -2.02f, 4.5f, -4.5f)
                reflectiveCurveTo(14.48f, 7.0f, 12.0f, 7.0f)
                close()
            }
        }.also { visibilityIconCache = it }
    }

// Inserts one unseen extra item after every fourth short.
fun mergeShorts(shorts: List<VideoItem>, extras: ArrayList<VideoItem>): List<VideoItem> {
    // An empty extras list, or one with nothing usable, returns the original list itself rather
    // than a copy.
    if (extras.isEmpty()) return shorts
    val seenIds = LinkedHashSet(shorts.map { it.id })
    // Only extras with a positive id that is not already among the shorts are used, and they keep
    // their order from extras.
    val fresh = extras.filter { it.id > 0 && !seenIds.contains(it.id) }
    if (fresh.isEmpty()) return shorts
    val merged = ArrayList<VideoItem>(shorts.size + fresh.size)
    var extraIndex = 0
    shorts.forEachIndexed { index, item ->
        merged.add(item)
        seenIds.add(item.id)
        // Example: with 10 shorts and 3 fresh extras, one extra follows the 4th short and one
        // follows the 8th. The third extra is left out, because there is no 12th short to follow.
        if ((index + 1) % 4 == 0 && extraIndex < fresh.size) {
            val extra = fresh[extraIndex]
            merged.add(extra)
            seenIds.add(extra.id)
            extraIndex++
        }
    }
    return merged
}

/**
 * Case-insensitive check that a header name is not among the hop-by-hop names listed, so
 * "keep-alive" is rejected just as "Keep-Alive" is.
 */
fun isEndToEndHeader(name: String): Boolean {
    return !"Connection".equals(name, ignoreCase = true) &&
        !"Keep-Alive".equals(name, ignoreCase = true) &&
        !"Proxy-Authenticate".equals(name, ignoreCase = true) &&
        !"Proxy-Authorization".equals(name, ignoreCase = true) &&
        !"".equals(name, ignoreCase = true) &&
        !"Trailers".equals(name, ignoreCase = true) &&
        !"Transfer-Encoding".equals(name, ignoreCase = true) &&
        !"Upgrade".equals(name, ignoreCase = true)
}

/**
 * True for every Unicode punctuation category (connector, dash, open, close, initial and final
 * quote, and other); symbols such as "+" are not included.
 */
fun isPunctuation(codePoint: Int): Boolean {
    val type = Character.getType(codePoint)
    return type == Character.CONNECTOR_PUNCTUATION.toInt() ||
        type == Character.DASH_PUNCTUATION.toInt() ||
        type == Character.END_PUNCTUATION.toInt() ||
        type == Character.FINAL_QUOTE_PUNCTUATION.toInt() ||
        type == Character.INITIAL_QUOTE_PUNCTUATION.toInt() ||
        type == Character.OTHER_PUNCTUATION.toInt() ||
        type == Character.START_PUNCTUATION.toInt()
}

/**
 * Content of the update sheet when an update is available. The description text, progress area and
 * button all depend on the downloading and downloaded flags.
 */
@Composable
fun UpdateInfoContent(
    info: ApkUpdateInfo,
    showProgress: Boolean,
    progress: Int,
    isDownloaded: Boolean,
    message: String?,
    subMessage: String?,
    showDetails: Boolean,
    colorOnSurface: Color,
    colorOnSurfaceVariant: Color,
    colorPrimaryContainer: Color,
    onAction: () -> Unit,
    onBack: () -> Unit,
) {
    Spacer(Modifier.height(18.dp))
    Box(
        modifier = Modifier.size(56.dp).clip(CircleShape).background(AccentColor.copy(alpha = 0.14f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Outlined.SystemUpdateAlt,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = AccentColor,
        )
    }
    Spacer(Modifier.height(14.dp))
    Text(
        text = if (info.forceUpdate) "需要更新后继续使用" else "",
        color = colorOnSurface,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(Modifier.height(6.dp))
    Text(
        text = "${info.latestVersion}",
        color = AccentColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(14.dp))
    // The first matching case wins: a finished download that is not showing progress gets a fixed
    // install notice, then a non-blank updateMessage from the server, then a default line.
    Text(
        text = when {
            isDownloaded && !showProgress -> "安装包已下载完成，点击下方按钮即可安装。"
            info.updateMessage.isNotBlank() -> info.updateMessage
            else -> "修复体验问题，建议更新到最新版本"
        },
        modifier = Modifier.fillMaxWidth(),
        color = colorOnSurfaceVariant,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
    )
    // Null, empty or blank messages take no space, since the spacer sits inside the check.
    if (!message.isNullOrBlank()) {
        Spacer(Modifier.height(10.dp))
        Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            color = AccentColor,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp,
        )
    }
    if (showProgress) {
        Spacer(Modifier.height(18.dp))
        // Values from 0 to 100 draw a determinate bar (for example 45 draws 0.45 of the track);
        // any other value, such as -1, draws an indeterminate bar.
        if (progress in 0..100) {
            LinearProgressIndicator(
                progress = { progress / 100f },
                modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
                color = AccentColor,
                trackColor = colorPrimaryContainer,
            )
        } else {
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth().height(4.dp).clip(RoundedCornerShape(2.dp)),
                color = AccentColor,
                trackColor = colorPrimaryContainer,
            )
        }
        Spacer(Modifier.height(8.dp))
        // A non-null subMessage replaces the percentage, even an empty one. Without it,
        // out-of-range progress shows no text.
        Text(
            text = subMessage ?: if (progress in 0..100) "$progress%" else "",
            color = colorOnSurfaceVariant,
            fontSize = 12.sp,
        )
    }
    Spacer(Modifier.height(22.dp))
    // While downloading, the button is disabled and drawn with the highlight colour, so taps
    // cannot start a second download.
    ActionButton(
        label = if (showProgress) "" else if (isDownloaded) "" else "",
        enabled = !showProgress,
        onClick = onAction,
        highlighted = showProgress,
        highlightColor = colorPrimaryContainer,
    )
    // The back link exists only in details mode; otherwise a fixed 16.dp spacer keeps the bottom
    // padding.
    if (showDetails) {
        Text(
            text = "",
            modifier = Modifier.clickable(onClick = onBack).padding(vertical = 14.dp),
            color = colorOnSurfaceVariant,
            fontSize = 14.sp,
        )
    } else {
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Placeholder shown while the update check runs: a spinner between fixed spacers.
 */
@Composable
fun CheckingUpdateMessage(colorOnSurface: Color, colorOnSurfaceVariant: Color) {
    Spacer(Modifier.height(28.dp))
    CircularProgressIndicator(modifier = Modifier.size(36.dp), color = AccentColor, strokeWidth = 3.dp)
    Spacer(Modifier.height(16.dp))
    Text(
        text = "正在检查更新…",
        color = colorOnSurface,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = "",
        color = colorOnSurfaceVariant,
        fontSize = 13.sp,
    )
    Spacer(Modifier.height(28.dp))
}

/**
 * Scrim and bottom sheet for the update flow, animated in and out together by one transition
 * state.
 */
@Composable
fun UpdateDialog(
    showDialog: Boolean,
    info: ApkUpdateInfo?,
    isDownloaded: Boolean,
    showProgress: Boolean,
    progress: Int,
    showDetails: Boolean,
    isLoading: Boolean,
    message: String?,
    subMessage: String?,
    onUpdate: () -> Unit,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier,
) {
    val palette = LocalAppPalette.current
    val sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
    // Starts hidden, so the first showDialog = true animates in rather than appearing at once.
    val visibleState = remember { MutableTransitionState(false) }
    // Last shown values, kept so the sheet keeps its content while it animates out.
    val shownInfo = remember { mutableStateOf(info) }
    val shownDownloaded = remember { mutableStateOf(isDownloaded) }
    val shownDetails = remember { mutableStateOf(showDetails) }
    val shownProgress = remember { mutableIntStateOf(progress) }
    val shownDownloading = remember { mutableStateOf(showProgress) }
    val shownLoading = remember { mutableStateOf(isLoading) }
    val shownMessage = remember { mutableStateOf(message) }
    val shownSubMessage = remember { mutableStateOf(subMessage) }
    // Inputs are copied only while showDialog is true. After it turns false, the sheet keeps
    // showing the last copied values during its exit animation.
    if (showDialog) {
        shownInfo.value = info
        shownDownloaded.value = isDownloaded
        shownDetails.value = showDetails
        shownProgress.intValue = progress
        shownDownloading.value = showProgress
        shownLoading.value = isLoading
        shownMessage.value = message
        shownSubMessage.value = subMessage
        visibleState.targetState = true
    } else {
        visibleState.targetState = false
    }
    // onCancel fires once the transition is idle and fully hidden, which means after the exit
    // animation has finished. If the dialog is first composed with showDialog false, this
    // condition already holds, so onCancel runs immediately.
    LaunchedEffect(visibleState.currentState, visibleState.isIdle, visibleState.targetState) {
        if (visibleState.isIdle && !visibleState.currentState && !visibleState.targetState) {
            onCancel()
        }
    }
    // Tapping the scrim dismisses the sheet only when no download is running and the update is not
    // forced. A null info counts as not forced.
    val dismissible = !shownDownloading.value && shownInfo.value?.forceUpdate != true
    Box(modifier = modifier.fillMaxSize()) {
        AnimatedVisibility(
            visibleState = visibleState,
            enter = fadeIn(tween(220)),
            exit = fadeOut(tween(280)),
        ) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .clickable(enabled = dismissible, onClick = onDismiss)
            )
        }
        // The offset lambda returns the full height, so the sheet slides from just below its final
        // position and back down on exit.
        AnimatedVisibility(
            visibleState = visibleState,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(tween(340, easing = FastOutSlowInEasing)) { it },
            exit = slideOutVertically(tween(280, easing = FastOutSlowInEasing)) { it },
        ) {
            // The snapshot values are passed instead of the live parameters, which is what keeps
            // the content stable while the sheet animates out.
            UpdateSheetContent(
                sheetShape,
                palette,
                onDismiss,
                dismissible,
                onUpdate,
                shownDownloaded.value,
                shownDetails.value,
                shownInfo.value,
                shownDownloading.value,
                shownProgress.intValue,
                shownLoading.value,
                shownMessage.value,
                shownSubMessage.value,
            )
        }
    }
}

/**
 * Full-width 48.dp button whose radius is half its height, giving a pill shape. When highlighted,
 * it swaps the accent fill and white label for the highlight colour and a light gray label.
 */
@Composable
fun ActionButton(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    highlighted: Boolean = false,
    highlightColor: Color = Color.Gray,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(if (highlighted) highlightColor else AccentColor)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = if (highlighted) Color.LightGray else Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Shown when the check finds no newer version. Its only button calls onDismiss and is always
 * enabled.
 */
@Composable
fun UpToDateMessage(colorOnSurface: Color, colorOnSurfaceVariant: Color, onDismiss: () -> Unit) {
    Spacer(Modifier.height(20.dp))
    Text(
        text = "已是最新版本",
        color = colorOnSurface,
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(Modifier.height(8.dp))
    Text(
        text = "",
        color = colorOnSurfaceVariant,
        fontSize = 13.sp,
    )
    Spacer(Modifier.height(20.dp))
    ActionButton(label = "", enabled = true, onClick = onDismiss)
    Spacer(Modifier.height(14.dp))
}
