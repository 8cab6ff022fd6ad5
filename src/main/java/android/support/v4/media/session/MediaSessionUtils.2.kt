/*
 * Collects unrelated static helpers in one object: vector icons that are built on first request
 * and then kept in nullable fields, serializer and serial-descriptor helpers, a token-by-token
 * date parser, text and paragraph helpers, a font resolver factory and accessibility helpers. The
 * four icon fields are the only state, and each getter checks its field before building.
 * outerMergingSemantics and semanticsNodeOf run the same walk over a layout node's chain and
 * differ only in which y0_2 they accept. setCollectionItemInfo uses isHorizontallyStacked to
 * choose between row and column placement.
 */
package android.support.v4.media.session

import A.e_2
import A0.J
import A0.o_2
import A0.y0_2
import H3.K
import I2.H0_2
import J0.F_2
import J0.I
import L3.l_2
import L3.p_2
import M.G_2
import M.T_2
import M.z1_2
import N.C_2
import P.Y_2
import R.d_2
import U0.h
import X2.y_2
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.Layout
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import b0.n_2
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.prefs.AppPrefs
import i0.S_2
import i0.t_2
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.reflect.KFunction
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import o0.f_2
import o0.g_2
import p.z_2
import v.g0_2

object MediaSessionUtils {
    // Memoized icon slots.
    @JvmField
    var pauseIcon: g_2? = null

    @JvmField
    var downloadIcon: g_2? = null

    @JvmField
    var cachedIcon: g_2? = null

    @JvmField
    var systemUpdateIcon: g_2? = null

    /**
     * Returns the serializer unchanged when its descriptor's g() is true and wraps it in K
     * otherwise; either way the result is typed KSerializer<*>, so callers lose the element type.
     */
    @JvmStatic
    fun <T> nullableSerializer(serializer: KSerializer<T>): KSerializer<*> =
        if (!serializer.descriptor.g()) K(serializer) else serializer

    /**
     * Returns the first semantics node of the layout node that merges its descendants' semantics.
     */
    @JvmStatic
    fun outerMergingSemantics(layoutNode: J): y0_2? {
        // The walk starts at z.f and follows each node's i link. Bit 8 of g on the head decides
        // whether the walk starts at all, and bit 8 of f marks a node whose own chain is searched.
        val head = layoutNode.z.f as n_2
        var found: n_2? = null
        if ((head.g and 8) != 0) {
            var node: n_2? = head
            outer@ while (node != null) {
                if ((node.f and 8) != 0) {
                    var current: n_2? = node
                    var stack: d_2? = null
                    while (current != null) {
                        if (current is y0_2) {
                            // Only a y0_2 whose f0() is true ends the search; a y0_2 that fails
                            // the test is passed over and the search goes on.
                            if (current.f0()) {
                                found = current
                                break@outer
                            }
                        } else if ((current.f and 8) != 0 && current is o_2) {
                            // Walks the r chain of an o_2 through i links, counting the delegates
                            // that have bit 8 in f.
                            var delegate: n_2? = current.r
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.f and 8) != 0) {
                                    count++
                                    if (count == 1) {
                                        current = delegate
                                    } else {
                                        // The stack is only created once a second matching
                                        // delegate turns up, with room for 16 entries at the
                                        // start.
                                        if (stack == null) {
                                            stack = d_2(arrayOfNulls<n_2>(16))
                                        }
                                        if (current != null) {
                                            // The first delegate, which was held in current, is
                                            // pushed before the second so that neither is lost.
                                            stack.b(current)
                                            current = null
                                        }
                                        stack.b(delegate)
                                    }
                                }
                                delegate = delegate.i
                            }
                            // Exactly one matching delegate is inspected next without using the
                            // stack. With zero or several, the next candidate comes from
                            // A0.g_2.f(stack).
                            if (count == 1) {
                                continue
                            }
                        }
                        current = A0.g_2.f(stack)
                    }
                }
                // The outer walk ends at the first node whose g lacks bit 8, even if nothing was
                // found.
                if ((node.g and 8) == 0) {
                    break
                }
                node = node.i
            }
        }
        // The result is null when no y0_2 passed f0() before the walk ended.
        return found as y0_2?
    }

    @JvmStatic
    fun getPauseIcon(): g_2 {
        // The first call builds the path and stores the icon in pauseIcon; later calls return that
        // stored instance.
        val cached = pauseIcon
        if (cached != null) {
            return cached
        }
        val builder = f_2("Filled.Pause", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = S_2(t_2.b)
        val path = p_2(2)
        path.l(6.0f, 19.0f)
        path.i(4.0f)
        path.j(10.0f, 5.0f)
        path.j(6.0f, 5.0f)
        path.q(14.0f)
        path.e()
        path.l(14.0f, 5.0f)
        path.q(14.0f)
        path.i(4.0f)
        path.j(18.0f, 5.0f)
        path.i(-4.0f)
        path.e()
        f_2.a(builder, path.d, fill)
        val icon = builder.b()
        pauseIcon = icon
        return icon
    }

    @JvmStatic
    fun getSystemUpdateAltIcon(): g_2 {
        // This getter is memoized through systemUpdateIcon in the same way as the pause icon.
        val cached = systemUpdateIcon
        if (cached != null) {
            return cached
        }
        val builder = f_2("Outlined.SystemUpdateAlt", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = S_2(t_2.b)
        val path = p_2(2)
        path.l(12.0f, 16.0f)
        path.k(4.0f, -4.0f)
        path.i(-3.0f)
        path.j(13.0f, 3.0f)
        path.i(-2.0f)
        path.q(9.0f)
        path.j(8.0f, 12.0f)
        path.k(4.0f, 4.0f)
        path.e()
        path.l(21.0f, 3.0f)
        path.i(-6.0f)
        path.q(1.99f)
        path.i(6.0f)
        path.q(14.03f)
        path.j(3.0f, 19.02f)
        path.j(3.0f, 4.99f)
        path.i(6.0f)
        path.j(9.0f, 3.0f)
        path.j(3.0f, 3.0f)
        path.g(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
        path.q(14.0f)
        path.g(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        path.i(18.0f)
        path.g(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        path.j(23.0f, 5.0f)
        path.g(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
        path.e()
        path.l(12.0f, 16.0f)
        path.k(4.0f, -4.0f)
        path.i(-3.0f)
        path.j(13.0f, 3.0f)
        path.i(-2.0f)
        path.q(9.0f)
        path.j(8.0f, 12.0f)
        path.k(4.0f, 4.0f)
        path.e()
        path.l(21.0f, 3.0f)
        path.i(-6.0f)
        path.q(1.99f)
        path.i(6.0f)
        path.q(14.03f)
        path.j(3.0f, 19.02f)
        path.j(3.0f, 4.99f)
        path.i(6.0f)
        path.j(9.0f, 3.0f)
        path.j(3.0f, 3.0f)
        path.g(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
        path.q(14.0f)
        path.g(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
        path.i(18.0f)
        path.g(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
        path.j(23.0f, 5.0f)
        path.g(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
        path.e()
        f_2.a(builder, path.d, fill)
        val icon = builder.b()
        systemUpdateIcon = icon
        return icon
    }

    /**
     * Uses the bidi run direction inside a line and the paragraph direction at line breaks.
     */
    @JvmStatic
    fun textDirectionForOffset(layoutResult: F_2, offset: Int): h {
        val layoutInput = layoutResult.a_3
        // Empty text skips the neighbour test and goes straight to j.
        if (layoutInput.a_3.a.length != 0) {
            val line = layoutResult.f(offset)
            // a is used when the character before or after the offset is on the same line. For
            // example, offset 0 in a one-character text has neither neighbour in range, so j is
            // used.
            if (offset != 0 && line == layoutResult.f(offset - 1) ||
                offset != layoutInput.a_3.a.length && line == layoutResult.f(offset + 1)
            ) {
                return layoutResult.a(offset)
            }
        }
        return layoutResult.j(offset)
    }

    /**
     * Parses a cookie expiry date in the range [0, limit).
     */
    @JvmStatic
    fun parseExpires(limit: Int, s: String): Long {
        // Tokens are bounded by alternating calls to dateCharacterOffset: false finds where a
        // token starts and true finds where it ends.
        var pos = dateCharacterOffset(s, 0, limit, false)
        val matcher = l_2.m.matcher(s)
        var year = -1
        var hour = -1
        var dayOfMonth = -1
        var month = -1
        var minute = -1
        var second = -1
        while (pos < limit) {
            val end = dateCharacterOffset(s, pos + 1, limit, true)
            matcher.region(pos, end)
            // Each token fills the first still-unset field whose pattern matches it, tried in the
            // order time, day, month, year. A later token of the same kind is ignored.
            if (hour == -1 && matcher.usePattern(l_2.m).matches()) {
                hour = matcher.group(1).toInt()
                minute = matcher.group(2).toInt()
                second = matcher.group(3).toInt()
            } else if (dayOfMonth == -1 && matcher.usePattern(l_2.l).matches()) {
                dayOfMonth = matcher.group(1).toInt()
            } else if (month == -1 && matcher.usePattern(l_2.k).matches()) {
                val monthString = matcher.group(1).lowercase(Locale.US)
                val monthPattern = l_2.k.pattern()
                // The month number is the match's position in the month pattern's source text
                // divided by 4. It is later passed to Calendar as month - 1.
                month = monthPattern.indexOf(monthString) / 4
            } else if (year == -1 && matcher.usePattern(l_2.j).matches()) {
                year = matcher.group(1).toInt()
            }
            pos = dateCharacterOffset(s, end + 1, limit, false)
        }
        // Two-digit years are widened: 95 gets 1900 added and 5 gets 2000 added. Years from 100
        // upward are kept as parsed.
        if (year in 70..99) {
            year += 1900
        }
        if (year in 0..69) {
            year += 2000
        }
        // Any missing or out-of-range field makes require throw IllegalArgumentException.
        require(year >= 1601)
        require(month != -1)
        require(dayOfMonth in 1..31)
        require(hour in 0..23)
        require(minute in 0..59)
        require(second in 0..59)
        val calendar = GregorianCalendar(M3.b_2.e)
        // With leniency off, a day that the month does not have (31 in a 30-day month) throws when
        // timeInMillis is read.
        calendar.isLenient = false
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    @JvmStatic
    fun roundToIntOffset(offset: Long): Long {
        // Both values are rounded and packed, with the first in the high 32 bits and the second
        // masked into the low 32. For example, 1.6 and -1.0 give x = 2 and y = -1, which packs to
        // 0x00000002FFFFFFFF. The mask keeps a negative y from filling the high half.
        val x = Math.round(h0.c_2.d(offset))
        return (Math.round(h0.c_2.e(offset)).toLong() and 0xffffffffL) or (x.toLong() shl 32)
    }

    @JvmStatic
    fun setCollectionItemInfo(info: l1.d_2, node: H0.n_2) {
        val config = node.i()
        val collectionInfo = config.d[H0.q_2.g]
        if (collectionInfo != null) {
            throw ClassCastException()
        }
        // A node with no parent gets no item info.
        val parent = node.j() ?: return
        val parentConfig = parent.i()
        if (parentConfig.d[H0.q_2.e] != null) {
            // A range whose a or b is negative stops the method before any item info is set.
            val rangeInfo = parentConfig.d[H0.q_2.f] as H0.b_2?
            if (rangeInfo != null && (rangeInfo.a < 0 || rangeInfo.b < 0)) {
                return
            }
            // Only nodes whose configuration holds q_2.A are counted as items. The node itself
            // must hold it, or nothing is set.
            if (!node.i().d.containsKey(H0.q_2.A)) {
                return
            }
            val items = ArrayList<H0.n_2>()
            // The index is the number of qualifying siblings whose c.t() is below the node's own.
            // For example, if two of three items have a smaller t(), the index is 2.
            val children = H0.n_2.h(parent, true, 4)
            val size = children.size
            var index = 0
            for (i in 0 until size) {
                val child = children[i] as H0.n_2
                if (child.i().d.containsKey(H0.q_2.A)) {
                    items.add(child)
                    if (child.c.t() < node.c.t()) {
                        index++
                    }
                }
            }
            if (items.isNotEmpty()) {
                // A horizontal list places the item at row 0 and column index; otherwise it goes
                // at row index and column 0. Spans are always 1.
                val horizontal = isHorizontallyStacked(items)
                val rowIndex = if (horizontal) 0 else index
                val columnIndex = if (horizontal) index else 0
                val selected = node.i().d[H0.q_2.A]
                val itemInfo = AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex, 1, columnIndex, 1, false, (selected ?: false) as Boolean,
                )
                info.a.setCollectionItemInfo(itemInfo)
            }
        }
    }

    @JvmStatic
    fun <T> listSerializer(elementSerializer: KSerializer<T>): H3.c_2 = H3.c_2(elementSerializer)

    @JvmStatic
    fun createParagraph(
        text: String,
        style: I,
        constraints: Long,
        density: V0.b_2,
        fontFamilyResolver: O0.d_2,
        spanStyles: y_2,
        maxLines: Int,
        defaults: Int,
    ): J0.a_2 {
        val empty = y_2.d
        // Bit 0x20 of defaults replaces the given span styles with the empty y_2.d. The other list
        // argument is always y_2.d.
        val styles = if ((defaults and 0x20) != 0) empty else spanStyles
        return J0.a_2(R0.d_2(text, style, styles, empty, fontFamilyResolver, density), maxLines, false, constraints)
    }

    @JvmStatic
    fun ProvideContentColorTextStyle(
        color: Long,
        textStyle: I,
        content: Function2<*, *, *>,
        composer: P.p_2,
        changed: Int,
    ) {
        composer.W(-716124955)
        var dirty: Int
        // Each argument owns a group of bits in changed: color bits 0-2, textStyle bits 3-5,
        // content bits 6-8. When a group is zero, the compare call fills it with 4/2, 32/16 or
        // 256/128.
        if ((changed and 6) == 0) {
            dirty = (if (composer.e(color)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.f(textStyle)) 32 else 16
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or if (composer.h(content)) 256 else 128
        }
        // Skips the body only when bit 0 is clear and bits 1, 4 and 7 are all set (the 2, 16 and
        // 128 that the compare calls give on false), and B() also returns true.
        if ((dirty and 0x93) == 146 && composer.B()) {
            composer.P()
        } else {
            val localTextStyle = z1_2.a
            // The current value of z1_2.a is merged with textStyle through d, so the given style
            // is applied on top of the one in place.
            val mergedStyle = (composer.k(localTextStyle) as I).d(textStyle)
            val providedValues = arrayOf(G_2.a.a(t_2(color)), localTextStyle.a(mergedStyle))
            // Shifting moves content's bits 6-8 into bits 3-5. For example, dirty 0x100 becomes
            // 0x20, and or 8 gives 0x28.
            P.d_2.b(providedValues, content, composer, ((dirty shr 3) and 0x70) or 8)
        }
        val scope = composer.t()
        if (scope != null) {
            // The scope gets a C_2 built from the same arguments and the original changed value.
            scope.d = C_2(color, textStyle, content, changed, 0)
        }
    }

    /**
     * Builds the semantics node for the first semantics modifier node of the layout node.
     */
    @JvmStatic
    fun semanticsNodeOf(layoutNode: J, mergingEnabled: Boolean): H0.n_2 {
        val head = layoutNode.z.f as n_2
        var found: n_2? = null
        if ((head.g and 8) != 0) {
            var node: n_2? = head
            outer@ while (node != null) {
                if ((node.f and 8) != 0) {
                    var current: n_2? = node
                    var stack: d_2? = null
                    while (current != null) {
                        // Unlike outerMergingSemantics, the first y0_2 reached is taken without
                        // any f0() check.
                        if (current is y0_2) {
                            found = current
                            break@outer
                        }
                        if ((current.f and 8) != 0 && current is o_2) {
                            var delegate: n_2? = current.r
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.f and 8) != 0) {
                                    count++
                                    if (count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = d_2(arrayOfNulls<n_2>(16))
                                        }
                                        if (current != null) {
                                            stack.b(current)
                                            current = null
                                        }
                                        stack.b(delegate)
                                    }
                                }
                                delegate = delegate.i
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        current = A0.g_2.f(stack)
                    }
                }
                if ((node.g and 8) == 0) {
                    break
                }
                node = node.i
            }
        }
        // Both !! calls throw NullPointerException when the walk finds no y0_2 or when o() returns
        // null.
        val modifierNode = found!!.d
        val config = layoutNode.o()!!
        return H0.n_2(modifierNode, mergingEnabled, layoutNode, config)
    }

    @JvmStatic
    fun requireJsonEncoder(encoder: Encoder) {
        // Any encoder that is not a J3.y_2 ends in IllegalStateException, and the message names
        // its runtime class.
        if ((encoder as? J3.y_2) == null) {
            throw IllegalStateException(
                "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got " +
                    encoder::class,
            )
        }
    }

    @JvmStatic
    fun requireJsonDecoder(decoder: Decoder): I3.h {
        // On success the same decoder object is returned, cast to I3.h.
        return decoder as? I3.h
            ?: throw IllegalStateException(
                "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got " +
                    decoder::class,
            )
    }

    @JvmStatic
    fun buildSerialDescriptor(
        serialName: String,
        kind: l3.a_2,
        typeParameters: Array<SerialDescriptor>,
        builderAction: (F3.a_2) -> Unit,
    ): F3.f_2 {
        // Names that are empty or only whitespace are rejected before the builder runs.
        if (serialName.isBlank()) {
            throw IllegalArgumentException("Blank serial names are prohibited")
        }
        // Kind F3.h.f is refused, and the message points to buildClassSerialDescriptor for that
        // case.
        if (kind == F3.h.f) {
            throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
        }
        val builder = F3.a_2(serialName)
        builderAction(builder)
        // The element count is read from builder.b after builderAction has run, so elements added
        // inside the action are counted.
        return F3.f_2(serialName, kind, builder.b.size, typeParameters.toList(), builder)
    }

    /**
     * Sums the distances between neighbouring items and reports whether they spread more along x than y.
     */
    @JvmStatic
    fun isHorizontallyStacked(items: ArrayList<H0.n_2>): Boolean {
        // Zero or one item counts as horizontal without any distance work.
        if (items.size < 2) {
            return true
        }
        val deltas: List<*>
        if (items.size != 0 && items.size != 1) {
            val result = ArrayList<h0.c_2>()
            deltas = result
            var previous: Any? = items[0]
            val lastIndex = items.lastIndex
            var index = 0
            while (index < lastIndex) {
                index++
                val current: Any? = items[index]
                val currentNode = current as H0.n_2
                val previousNode = previous as H0.n_2
                // Each neighbouring pair adds the absolute differences of the d and e components
                // of e().a(), packed by X2.E_2.a.
                val delta = X2.E_2.a(
                    Math.abs(h0.c_2.d(previousNode.e().a()) - h0.c_2.d(currentNode.e().a())),
                    Math.abs(h0.c_2.e(previousNode.e().a()) - h0.c_2.e(currentNode.e().a())),
                )
                result.add(h0.c_2(delta))
                previous = current
            }
        } else {
            deltas = y_2.d
        }
        val total: Long
        if (deltas.size == 1) {
            total = (deltas.first() as h0.c_2).a
        } else {
            if (deltas.isEmpty()) {
                throw UnsupportedOperationException("Empty collection can't be reduced.")
            }
            var sum: Any? = deltas.first()
            val lastIndex = deltas.lastIndex
            if (1 <= lastIndex) {
                var index = 1
                while (true) {
                    val next = (deltas[index] as h0.c_2).a
                    // The per-pair deltas are summed one after another with h0.c_2.h.
                    sum = h0.c_2(h0.c_2.h((sum as h0.c_2).a, next))
                    if (index == lastIndex) {
                        break
                    }
                    index++
                }
            }
            total = (sum as h0.c_2).a
        }
        val x = h0.c_2.d(total)
        // The result is true when the summed e spread is strictly below the d spread. For example,
        // deltas (10, 1) and (10, 0) sum to (20, 1), giving true. A tie gives false.
        return h0.c_2.e(total) < x
    }

    @JvmStatic
    fun containsPoint(x: Float, y: Float, rect: h0.d_2): Boolean {
        val left = rect.a
        // Every edge is inclusive: x must lie between a and c, and y between b and d. A point
        // lying exactly on c or d counts as inside.
        return x <= rect.c && left <= x && y <= rect.d && rect.b <= y
    }

    @JvmStatic
    fun createFontFamilyResolver(context: Context): O0.e_2 {
        val fontLoader = e_2(3)
        context.applicationContext
        // Below SDK 31 the weight adjustment passed to O0.a_2 is 0.
        val fontWeightAdjustment = if (Build.VERSION.SDK_INT >= 31) O0.l_2.a.a(context) else 0
        val interceptor = O0.a_2(fontWeightAdjustment)
        return O0.e_2(fontLoader, interceptor)
    }

    @JvmStatic
    fun getDownloadIcon(): g_2 {
        // downloadIcon is filled on the first call, and every later call returns the stored
        // instance without rebuilding the path.
        val cached = downloadIcon
        if (cached != null) {
            return cached
        }
        val builder = f_2("Outlined.Download", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = S_2(t_2.b)
        val path = p_2(2)
        path.l(19.0f, 9.0f)
        path.i(-4.0f)
        path.j(15.0f, 3.0f)
        path.j(9.0f, 3.0f)
        path.q(6.0f)
        path.j(5.0f, 9.0f)
        path.k(7.0f, 7.0f)
        path.k(7.0f, -7.0f)
        path.e()
        path.l(11.0f, 11.0f)
        path.j(11.0f, 5.0f)
        path.i(2.0f)
        path.q(6.0f)
        path.i(1.17f)
        path.j(12.0f, 13.17f)
        path.j(9.83f, 11.0f)
        path.j(11.0f, 11.0f)
        path.e()
        path.l(5.0f, 18.0f)
        path.i(14.0f)
        path.q(2.0f)
        path.j(5.0f, 20.0f)
        path.e()
        f_2.a(builder, path.d, fill)
        val icon = builder.b()
        downloadIcon = icon
        return icon
    }

}
