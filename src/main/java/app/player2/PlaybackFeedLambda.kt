/*
 * Packs three unrelated callbacks behind one (Any?) -> Any? type. Each secondary constructor fixes
 * kind and stores its arguments in the five shared fields, and invoke casts those fields back
 * according to kind. Kind 0 takes a feed position, kind 1 takes a VideoItem, and any other kind
 * returns a new PlayProgressReporter instead of Unit.
 */
package app.player2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.player.PlayerHolderCache
import auth.AuthManager
import com.rallerex.movie.data.model.VideoItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableLongState
import java.time.LocalDate
import java.time.ZoneId

/** 按 [kind] 分派：0 上报短剧推荐位置，1 缓存视频，2 创建释放回调 */
class PlaybackFeedLambda private constructor(
    val kind: Int,
    val flag: MutableState<*>,
    val holder: Any?,
    val feed: MutableState<*>,
    val owner: Any?,
    val aux: Any?,
) : (Any?) -> Any? {
    /**
     * Parameter names do not match where values are stored: context becomes flag, authManager
     * becomes holder, scope becomes feed, selectedTabIndex becomes owner and shortPool becomes
     * aux.
     */
    constructor(
        authManager: AuthManager,
        selectedTabIndex: MutableIntState,
        context: MutableState<*>,
        scope: MutableState<*>,
        shortPool: MutableIntState,
    ) : this(0, context, authManager, scope, selectedTabIndex, shortPool)
    /**
     * Stores scope as flag, shortPool as feed, context as owner and contextValue as aux.
     */
    constructor(
        context: Context,
        contextValue: CoroutineScope,
        scope: MutableState<*>,
        authManager: AuthManager,
        shortPool: MutableState<*>,
    ) : this(1, scope, authManager, shortPool, context, contextValue)
    /**
     * Stores contextValue as flag, the list as holder, authManager as feed, the cache as owner and
     * result as aux.
     */
    constructor(
        context: List<*>,
        contextValue: MutableState<*>,
        scope: PlayerHolderCache,
        authManager: MutableState<*>,
        result: MutableLongState,
    ) : this(2, contextValue, context, authManager, scope, result)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val position = p1 as Int
                // Reports only while the tab index is 3 and the flag list is not empty.
                if ((owner as MutableIntState).intValue != 3) return Unit
                if ((flag.value as List<*>).isEmpty()) return Unit
                val feedItems = feed.value as List<*>
                val posInFeed = position + 1
                val restrictedLen = feedItems.size
                val prefixEnd = posInFeed.coerceIn(0, restrictedLen)
                // Counts Video entries among the first position + 1 items, clamped to the feed
                // size. For example, position 4 over [Video, other, Video, Video, Video] counts 4,
                // which gives posSlot 3.
                var shortsBefore = 0
                for (i in 0 until prefixEnd) {
                    if (feedItems[i] is Video) shortsBefore += 1
                }
                // 当前条目在短剧序列中的 0-based 序号，最小为 0
                val posSlot = (shortsBefore - 1).coerceAtLeast(0)
                // posSlot is split into a page offset added to aux and a slot within 20. For
                // example, posSlot 25 with aux 2 stores page 3, slot 5, today's Asia/Shanghai
                // date, and the item id, or 0 when the entry is not a Video.
                val ent = (feed.value as List<*>).getOrNull(position) as? Video
                val rid = ent?.item?.id ?: 0
                (holder as AuthManager).prefs.setShortRecPos((aux as MutableIntState).intValue + (posSlot / 20), posSlot % 20, LocalDate.now(ZoneId.of("Asia/Shanghai")).toString(), rid)
            }
            1 -> {
                val item = p1 as VideoItem
                val context = owner as Context
                // A non-null flag shows a toast and launches nothing.
                if (flag.value != null) {
                    Toast.makeText(context, "正在缓存中", Toast.LENGTH_SHORT).show()
                    return Unit
                }
                val scope = aux as CoroutineScope
                scope.launch {
                    @Suppress("UNCHECKED_CAST")
                    cacheVideo(item, context, holder as AuthManager, flag as MutableState<Pair<Int, Float>?>, scope, feed as MutableState<Set<Int>>)
                }
            }
            else -> return PlayProgressReporter(holder as List<*>, flag, owner as PlayerHolderCache, feed, aux as MutableLongState)
        }
        return Unit
    }
}
