/*
 * Collects standalone helpers: selection code that turns packed 64-bit ranges into anchor objects,
 * a converter into Android's ExtractedText, index-bound checks, a protocol-name parser, a bitmap
 * byte counter, a lazily built icon, a lenient %s formatter and an alpha adjuster. buildSelection
 * calls resolveAnchor once per side, and updateSelectionAnchor chooses between keeping,
 * recomputing or rebuilding an anchor. The only shared state is speedIcon, which filledSpeedIcon
 * fills on its first call.
 */
package app.cache.ui2

import A0.F_2
import G.s_2
import J0.H
import K0.r_2
import L3.w_2
import P.Y_2
import P.c0_2
import P0.z_2
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.ExtractedText
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import discover.Busy
import app.movie.detail.DiscoverTabCache
import discover.Idle
import discover.LoadSuccess
import java.io.IOException
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Arrays
import java.util.logging.Level
import java.util.logging.Logger
import k1.W_2
import k1.X_2
import r3.q_2

// Video paging behind a lock, text selection anchors, index checks, count and protocol
// parsing, bitmap sizing, window setup, hashing, lenient formatting and the speed icon.
object CacheUi : L0.e_2 {
    /**
     * Null until the first filledSpeedIcon call, then returned unchanged by later calls.
     */
    var speedIcon: o0.g_2? = null

    fun buildSelection(
        videoPlayerState: G.N_2,
        resolver: G.j_2
    ): G.p_2 {
        // Collapsed only when d() returns exactly 1; the flag goes into the result and steers
        // which half of each packed range resolveAnchor takes.
        val collapsed = videoPlayerState.d() == 1
        val info = videoPlayerState.d as G.n_2
        return G.p_2(
            resolveAnchor(info, collapsed, true, resolver),
            resolveAnchor(info, collapsed, false, resolver),
            collapsed
        )
    }

    fun toExtractedText(text: z_2): ExtractedText {
        val extractedText = ExtractedText()
        val content = text.a.a
        extractedText.text = content
        // startOffset 0 with partialStartOffset -1 reports the whole content rather than a changed
        // slice, so partialEndOffset is the full length.
        extractedText.startOffset = 0
        extractedText.partialEndOffset = content.length
        extractedText.partialStartOffset = -1
        val selection = text.b
        extractedText.selectionStart = H.e(selection)
        extractedText.selectionEnd = H.d(selection)
        // 1 is ExtractedText.FLAG_SINGLE_LINE, set only when the newline check on the content
        // returns false.
        extractedText.flags = if (r3.j_2.k0(text.a.a, '\n')) 0 else 1
        return extractedText
    }

    fun updateSelectionAnchor(
        videoPlayerState: G.N_2,
        layoutInfo: G.n_2,
        cursorOffset: G.o_2
    ): G.o_2 {
        val isHandle = videoPlayerState.b
        val layoutResult = layoutInfo.c
        val layoutResult3 = layoutInfo.b
        // The handle flag picks which layout value this anchor moves from (renamed) and which is
        // the other end (other).
        val renamed = if (isHandle) layoutResult3 else layoutResult
        val mode = W2.f_2.NONE
        val memoize = W2.a_2.d(mode, G.t_2(renamed, layoutInfo))
        val other = if (isHandle) layoutResult else layoutResult3
        val memoize2 = W2.a_2.d(mode, s_2(layoutInfo, renamed, other, videoPlayerState, memoize))
        var result = cursorOffset
        // Any c other than 1L skips the comparison with the previous position and takes the
        // recomputed memoize2 anchor.
        if (1L != cursorOffset.c) {
            result = memoize2.value as G.o_2
        } else {
            val previous = layoutInfo.d
            // When the chosen value equals layoutInfo.d, cursorOffset is returned unchanged.
            if (renamed != previous) {
                val layoutResult4 = layoutInfo.e as J0.F_2
                val previousLine = layoutResult4.f(previous)
                // If memoize's value differs from f(previous), the recomputed anchor is taken as
                // well.
                if ((memoize.value as Number).toInt() != previousLine) {
                    result = memoize2.value as G.o_2
                } else {
                    val offset = cursorOffset.b
                    // Packed range: start in the high 32 bits, end in the low 32 bits.
                    val range = layoutResult4.l(offset)
                    // b >= c && b > c reduces to b > c, so the test asks whether renamed moved
                    // below or above previous depending on handle and order; previous == -1
                    // accepts any move.
                    if (previous == -1 || renamed != previous &&
                        (if (isHandle xor (layoutResult3 >= layoutResult && layoutResult3 > layoutResult)) renamed < previous else renamed > previous)
                    ) {
                        // Example: range (3 shl 32) or 7 gives start 3, end 7; offset 5 is at
                        // neither end, so the anchor is rebuilt from layoutInfo.b(renamed), while
                        // offset 3 or 7 keeps memoize2's anchor.
                        result = if (offset != (range shr 32).toInt() && offset != (0xffffffffL and range).toInt()) {
                            layoutInfo.b(renamed)
                        } else {
                            memoize2.value as G.o_2
                        }
                    } else {
                        result = layoutInfo.b(renamed)
                    }
                }
            }
        }
        return result
    }

    fun resolveAnchor(
        videoPlayerState: G.n_2,
        isSelectionIsLtr: Boolean,
        isStart: Boolean,
        adjustTextSelection: G.j_2
    ): G.o_2 {
        val i = if (isStart) {
            videoPlayerState.b
        } else {
            videoPlayerState.c
        }
        val range = adjustTextSelection.a(i, videoPlayerState)
        // Example: high half 4, low half 9; isSelectionIsLtr false and isStart true gives xor
        // true, so offset 4; with both true it is 9.
        val offset = if (isSelectionIsLtr xor isStart) range shr 32 else 0xffffffffL and range
        return videoPlayerState.b(offset.toInt())
    }

    fun anchorAt(layoutInfo: G.n_2, cursorOffset: G.o_2, i: Int): G.o_2 {
        // Only the offset comes from the layout; i and cursorOffset.c are copied into the new
        // anchor.
        val offset = (layoutInfo.e as J0.F_2).a(i)
        val c = cursorOffset.c
        return G.o_2(offset, i, c)
    }

    fun checkElementIndex(index: Int, size: Int) {
        // Valid elements are 0 until size, so size itself throws and size 0 rejects every index.
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(F_2.d(index, size, "index: ", ", size: "))
        }
    }

    fun checkPositionIndex(index: Int, size: Int) {
        // Positions include size, so size 0 accepts only index 0.
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(F_2.d(index, size, "index: ", ", size: "))
        }
    }

    fun checkRangeIndexes(startIndex: Int, endIndex: Int, size: Int) {
        // Bounds are tested before order, so (-1, -5, 10) throws IndexOutOfBoundsException while
        // (5, 3, 10) throws IllegalArgumentException.
        if (startIndex < 0 || endIndex > size) {
            throw IndexOutOfBoundsException(o.d_2.h("fromIndex: ", startIndex, ", toIndex: ", endIndex, ", size: ").append(size).toString())
        }
        if (startIndex > endIndex) {
            throw IllegalArgumentException(F_2.d(startIndex, endIndex, "fromIndex: ", " > toIndex: "))
        }
    }

    /**
     * Matching is exact and case-sensitive, so "HTTP/1.1" throws; "http/1.1" is the one name that
     * falls through to HTTP_1_1.
     */
    fun parseProtocol(str: String): w_2 {
        if (str == "http/1.0") return w_2.HTTP_1_0
        if (str != "http/1.1") {
            if (str == "h2_prior_knowledge") return w_2.H2_PRIOR_KNOWLEDGE
            if (str == "h2") return w_2.HTTP_2
            if (str == "spdy/3.1") return w_2.SPDY_3
            if (str == "quic") return w_2.QUIC
            throw IOException("Unexpected protocol: " + str)
        }
        return w_2.HTTP_1_1
    }

    fun bitmapByteCount(bitmap: Bitmap): Int {
        // A recycled bitmap has no pixel memory to measure, so this fails with its size and config
        // in the message.
        if (bitmap.isRecycled) {
            throw IllegalStateException("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.width + " x " + bitmap.height + "] + " + bitmap.config)
        }
        return try {
            bitmap.allocationByteCount
        } catch (e: Exception) {
            // Used when allocationByteCount throws: bytes per pixel by config times pixel count,
            // so 100 x 50 RGB_565 gives 2 * 5000 = 10000; any other config, null included, counts
            // 4.
            val pixels = bitmap.height * bitmap.width
            val config = bitmap.config
            (if (config == Bitmap.Config.ALPHA_8) {
                1
            } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
                2
            } else if (config == Bitmap.Config.RGBA_F16) {
                8
            } else {
                4
            }) * pixels
        }
    }

    fun filledSpeedIcon(): o0.g_2 {
        val cached = speedIcon
        if (cached != null) {
            return cached
        }
        val builder = o0.f_2("Filled.Speed", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = i0.S_2(i0.t_2.b)
        val path = L3.p_2(2)
        path.l(20.38f, 8.57f)
        path.k(-1.23f, 1.85f)
        path.c(8.0f, 8.0f, -0.22f, 7.58f, true)
        path.j(5.07f, 18.0f)
        val nodes = path.d
        // Nodes added straight to path.d land between the neighbouring builder calls, so their
        // place in this sequence matters.
        nodes.add(o0.j_2(8.0f, 8.0f, 0.0f, false, true, 15.58f, 6.85f))
        path.k(1.85f, -1.23f)
        nodes.add(o0.j_2(10.0f, 10.0f, 0.0f, false, false, 3.35f, 19.0f))
        path.c(2.0f, 2.0f, 1.72f, 1.0f, false)
        path.i(13.85f)
        path.c(2.0f, 2.0f, 1.74f, -1.0f, false)
        path.c(10.0f, 10.0f, -0.27f, -10.44f, false)
        path.e()
        path.l(10.59f, 15.41f)
        path.c(2.0f, 2.0f, 2.83f, 0.0f, false)
        path.k(5.66f, -8.49f)
        path.k(-8.49f, 5.66f)
        path.c(2.0f, 2.0f, 0.0f, 2.83f, false)
        path.e()
        // Recorded nodes are attached with the fill, and the built result is cached in speedIcon.
        o0.f_2.a(builder, nodes, fill)
        return builder.b().also { speedIcon = it }
    }

    // Replaces each "%s" in order; arguments left over are appended in square brackets.
    fun lenientFormat(template: String, vararg args: Any?): String {
        @Suppress("UNCHECKED_CAST")
        val values = args as Array<Any?>
        for (index in values.indices) {
            val value = values[index]
            values[index] = if (value != null) {
                try {
                    value.toString()
                } catch (e: Exception) {
                    val objectName = value.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(value))
                    Logger.getLogger("com.google.common.base.Strings").log(
                        Level.WARNING, "Exception during lenientFormat for " + objectName, e
                    )
                    "<" + objectName + " threw " + e.javaClass.name + ">"
                }
            } else {
                "null"
            }
        }
        val templateLength = template.length
        val sb = StringBuilder(values.size * 16 + templateLength)
        var templateStart = 0
        var argIndex = 0
        // Example: ("a=%s b=%s", 1) gives "a=1 b=%s", since unmatched placeholders stay literal;
        // ("x=%s", 1, 2, 3) gives "x=1 [2, 3]".
        while (argIndex < values.size) {
            val placeholderStart = template.indexOf("%s", templateStart)
            if (placeholderStart == -1) {
                break
            }
            sb.append(template, templateStart, placeholderStart)
            sb.append(values[argIndex])
            templateStart = placeholderStart + 2
            argIndex++
        }
        sb.append(template, templateStart, template.length)
        if (argIndex < values.size) {
            sb.append(" [")
            sb.append(values[argIndex])
            for (rest in argIndex + 1 until values.size) {
                sb.append(", ")
                sb.append(values[rest])
            }
            sb.append(']')
        }
        val str2 = sb.toString()
        return str2
    }

    fun applyAlpha(fraction: Float, color: Long): Long {
        // NaN and fractions of 1 or more return color unchanged; any smaller fraction, negative
        // included, reaches the scaling call.
        if (fraction.isNaN() || fraction >= 1.0f) {
            return color
        }
        // The value i0.t_2.e reads from color is multiplied by fraction and passed with color to
        // i0.t_2.c.
        return i0.t_2.c(i0.t_2.e(color) * fraction, color)
    }
}
