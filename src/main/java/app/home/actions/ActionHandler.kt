/*
 * Runs one of many small UI actions as a no-argument callable, chosen by the integer kind given at
 * construction. The two untyped slots, first and second, are cast to whatever that branch needs,
 * so a wrong pairing of kind and arguments fails with a ClassCastException only when invoke runs.
 * Most branches return Unit; kind 4 returns a name-to-index map and kind 6 returns a Pair.
 */
package app.home.actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.player2.AdEntry
import app.ui2.OverlayLayer
import app.ui2.ScreenState
import auth.AuthManager
import com.rallerex.movie.data.model.MenuNode
import com.rallerex.movie.data.model.StartupInfo
import com.rallerex.movie.data.model.SystemConfig
import com.rallerex.movie.data.model.WelfareCategory
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlin.jvm.internal.Ref
import paging.IndexHolder
import ui.movie.copyToClipboard

/**
 * Any kind not matched by 0 to 12 takes the final branch, including the 13 set by the secondary
 * constructor.
 */
class ActionHandler(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?
) : () -> Any? {

    /**
     * Puts the context in first and the startup info in second, matching the casts of the final
     * branch.
     */
    constructor(startupInfo: StartupInfo, context: Context) : this(context, 13, startupInfo)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // A null config or null siteUrl becomes an empty string, so the blank check below
                // covers both and shows a toast instead of copying.
                val config = second as SystemConfig?
                val siteUrl = config?.siteUrl ?: ""
                val context = first as Context
                if (siteUrl.isBlank()) {
                    Toast.makeText(context, "暂无邀请链接", Toast.LENGTH_SHORT).show()
                } else {
                    copyToClipboard(context, siteUrl, "邀请链接已复制")
                }
                Unit
            }
            1 -> {
                val id = (first as MenuNode).id
                (second as MutableIntState).intValue = id
                Unit
            }
            // Calls the function currently held in the state with the ref's element as read at
            // call time, so later changes to the ref are seen.
            2 -> {
                ((first as MutableState<*>).value as (Any?) -> Any?).invoke((second as Ref.ObjectRef<*>).element)
                Unit
            }
            // Calls the stored function with null at most once per raised flag; the flag is
            // cleared afterwards, so a second invoke does nothing until something sets it again.
            3 -> {
                val pending = first as Ref.BooleanRef
                if (pending.element) {
                    ((second as MutableState<*>).value as (Any?) -> Any?).invoke(null)
                }
                pending.element = false
                Unit
            }
            4 -> {
                // Maps every accepted JSON name of the descriptor's elements to the element index
                val builder = LinkedHashMap<String, Int>()
                val json = second as Json
                val descriptor = first as SerialDescriptor
                // Names are lowercased only when the Json instance decodes enums
                // case-insensitively and the descriptor is an enum.
                val lowercase = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == SerialKind.ENUM
                for (index in 0 until descriptor.elementsCount) {
                    // Alternative names come from a single JsonNames annotation; with none or more
                    // than one, singleOrNull gives null and nothing is added.
                    descriptor.getElementAnnotations(index).filterIsInstance<JsonNames>().singleOrNull()?.names?.forEach { name ->
                        builder[if (lowercase) name.lowercase() else name] = index
                    }
                    // The element's own name is added only in lowercase mode; otherwise only
                    // alternative names enter the map. A name seen twice keeps the later index.
                    val nameToPut = if (lowercase) descriptor.getElementName(index).lowercase() else null
                    if (nameToPut != null) {
                        builder[nameToPut] = index
                    }
                }
                // An empty builder is replaced by the shared empty map.
                if (builder.isEmpty()) emptyMap<String, Int>() else builder
            }
            5 -> {
                (first as AuthManager).prefs.clearHistory()
                (second as MutableState<Any?>).value = emptyList<Any?>()
                Unit
            }
            // Pairs the holder's current index with the list's last index; an empty list gives -1
            // as the second value.
            6 -> Pair((first as IndexHolder).currentIndex(), (second as List<*>).lastIndex)
            7 -> {
                val ad = (second as AdEntry).ad
                (first as (Any?) -> Any?).invoke(ad)
                Unit
            }
            8 -> {
                val id = (first as WelfareCategory).id
                (second as MutableIntState).intValue = id
                Unit
            }
            9 -> {
                // Clears the selection to -1 and records the previous selection once in the list.
                // A negative previous value is not recorded. For example, selection 3 with a list
                // of [1] gives selection -1 and a list of [1, 3].
                val selected = second as MutableIntState
                val previous = selected.intValue
                selected.intValue = -1
                if (previous >= 0) {
                    val seen = first as MutableList<Int>
                    if (!seen.contains(previous)) {
                        seen.add(previous)
                    }
                }
                Unit
            }
            10 -> {
                // Records the overlay id only while the overlay is not dismissed, and skips an id
                // already in the list.
                val overlay = first as OverlayLayer
                if (!overlay.dismissed) {
                    val id = overlay.id
                    val seen = second as MutableList<Int>
                    if (!seen.contains(id)) {
                        seen.add(id)
                    }
                }
                Unit
            }
            11 -> {
                // The counter is raised before the callback runs, so the callback sees the new
                // count.
                val counter = (first as ScreenState).intState
                counter.intValue = counter.intValue + 1
                (second as () -> Any?).invoke()
                Unit
            }
            12 -> {
                val value = (second as MutableState<*>).value
                (first as (Any?) -> Any?).invoke(value)
                Unit
            }
            else -> {
                val context = first as Context
                val link = (second as StartupInfo).link
                if (!link.isBlank()) {
                    runCatching {
                        val finalUrl = if (!link.startsWith("http", false)) "https://$link" else link
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl)))
                    }
                }
                Unit
            }
        }
    }
}
