/*
 * Packs several click and state-change actions into one function object, chosen by kind. Its three
 * untyped arguments are cast to the types that branch expects. Callers must pass matching argument
 * types, or the casts throw ClassCastException when the action is invoked. Kinds 0 to 5 are
 * handled explicitly, and any other kind dismisses a notice.
 */
package app.movie.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.Notice
import kotlin.jvm.internal.Ref
import app.cache.ui2.notifyDismissed as runAndReset
import app.ui3.ValueDecoder

class ClickAction(
    private val kind: Int,
    private val primary: Any?,
    private val payload: Any?,
    private val secondary: Any?
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Current page, the boolean state and the episode label of the entry on that page
                val page = (payload as PagerState).currentPage
                val entries = primary as MutableState<List<VideoItemSource>>
                val item = entries.value.getOrNull(page)
                val state = (secondary as MutableState<Boolean>).value
                // The label is one-based: epIndex 2 of a five-episode drama gives 第3集, while
                // single-episode or non-Drama entries get an empty label.
                val label = if (item is Drama && item.episodes.size > 1) "第${item.epIndex + 1}集" else ""
                Triple(page, state, Pair(label, item))
            }
            1 -> {
                val cb = payload as Ref.BooleanRef
                // The stored callback gets the ref's element only while the flag is set, and the
                // flag is then cleared, so it fires at most once per setting.
                if (cb.element) (primary as MutableState<(Any?) -> Unit>).value((secondary as Ref.ObjectRef<*>).element)
                cb.element = false
                Unit
            }
            2 -> {
                val status = primary as MutableState<Boolean>
                status.value = true
                // The current position of one long state is copied into the other after the status
                // flag is raised.
                val position = (payload as MutableLongState).longValue
                (secondary as MutableLongState).longValue = position
                Unit
            }
            3 -> {
                val clicked = payload as String
                // Only the exact string "del" runs the deletion callback, and any other label goes
                // to the string handler.
                if (clicked == "del") {
                    (primary as () -> Any?).invoke()
                } else {
                    (secondary as (String) -> Unit)(clicked)
                }
                Unit
            }
            4 -> {
                (primary as MutableState<Boolean>).value = false
                (secondary as MutableState<Boolean>).value = true
                val ctx3 = payload as Context
                Toast.makeText(ctx3, "锁屏密码已开启", Toast.LENGTH_SHORT).show()
                Unit
            }
            5 -> {
                val showOverlay = primary as MutableState<Boolean>
                val beginDrag = payload as () -> Unit
                val resetZoom = secondary as MutableState<Boolean>
                ValueDecoder.isRefreshing = true
                showOverlay.value = false
                runAndReset(beginDrag, resetZoom)
                Unit
            }
            else -> {
                val notice = payload as Notice
                val secondaryPm = secondary as AuthManager
                val markDismissed = primary as MutableState<Boolean>
                // The key is built from the title and content hashes, so a notice with the same
                // text maps to the same key and stays marked as shown.
                val noticeKey = "notice_${notice.title.hashCode()}_${notice.content.hashCode()}"
                secondaryPm.prefs.markAnnouncementShown(noticeKey)
                markDismissed.value = false
                Unit
            }
        }
    }
}
