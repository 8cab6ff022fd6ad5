/*
 * Packs five untyped slots and an actionId into a no-argument callback. invoke casts the slots
 * differently for each id, so callers must fill them in the order that id expects. Action 0
 * forwards to a four-argument function. Actions 1 and 3 launch like work in a CoroutineScope, 2
 * shares title and episode text, and 4 switches the app icon. Any other id handles back presses
 * with a two-second window.
 */
package app.cache.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.support.v4.media.session.MediaSessionUtils
import android.widget.FrameLayout
import android.widget.Toast
import appicon.AppIconOption as AppIcon
import app.movie.detail.LikeToggleEffect
import app.movie.detail.ToggleLikeAction
import app.movie.detail.VideoItemSource
import app.player.ExoPlayerHolder
import app.player.PlayerViewHolder
import auth.AuthManager
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.MovieDetail
import com.rallerex.movie.data.model.VideoItem
import com.rallerex.movie.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 无参回调适配器。
 *
 * 通过 actionId 区分不同操作。
 */
@Suppress("UNCHECKED_CAST")
class PlayerActions(
    private val owner: Any?,
    private val host: Any?,
    private val item: Any?,
    private val state: Any?,
    private val extra: Any?,
    private val actionId: Int
) : () -> Unit {

    override fun invoke() {
        when (actionId) {
            // ── 回调: 转发给四参回调 ──────────────────────────────────────────
            0 -> (owner as (Any?, Any?, Any?, Any?) -> Any?)(
                host as ExoPlayerHolder,
                item as PlayerViewHolder,
                state as FrameLayout,
                extra as String
            )

            // ── 点击: 启动 LikeToggleEffect ─────────────────────────────────────
            1 -> {
                // Both states are cast before launch, so a wrong slot type fails at the click
                // rather than inside the coroutine.
                val likedState = state as MutableState<Boolean>
                val countState = extra as MutableIntState
                (owner as CoroutineScope).launch {
                    LikeToggleEffect(
                        host as AuthManager,
                        item as VideoItem,
                        likedState,
                        countState,
                    ).run()
                }
            }

            // ── 点击: 分享 ──────────────────────────────────────────────────────
            2 -> {
                val title = (item as MovieDetail).title
                val name = (state as Episode).name
                // A blank title falls back to "短剧", and a blank name to a one-based episode label.
                // Title "" and name "" at index 0 give "短剧\n第1集". extra is cast to IndexedValue
                // only when the name is blank.
                val text = "${if (title.isBlank()) "短剧" else title}\n" +
                    (if (name.isBlank()) "第${(extra as IndexedValue<*>).index + 1}集" else name)
                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, text)
                }
                (owner as Context).startActivity(Intent.createChooser(sendIntent, "分享"))
                (host as AuthManager).recordTask("share")
            }

            // ── 点击: 启动 ToggleLikeAction ─────────────────────────────────────
            3 -> {
                val likedState = state as MutableState<Boolean>
                val loadingState = extra as MutableState<Int>
                // ToggleLikeAction itself is passed as launch's block, so no wrapping lambda is
                // created, unlike action 1.
                val detail = item as MovieDetail
                (owner as CoroutineScope).launch(
                    block = ToggleLikeAction(
                        host as AuthManager,
                        detail,
                        likedState,
                        loadingState,
                    )
                )
            }

            // ── 点击: 换图标 ────────────────────────────────────────────────────
            4 -> {
                val selectedState = extra as MutableState<Any?>
                val icon = owner as AppIcon
                // The selected state and the saved icon id are updated before the launcher style
                // change and the toast, and the state callback runs last.
                selectedState.value = icon
                (host as AppPrefs).setAppIconId(icon.id)
                val context = item as Context
                MediaSessionUtils.setLauncherIconStyle(context, icon)
                Toast.makeText(context, "已切换为「${icon.label}」", Toast.LENGTH_SHORT).show()
                (state as () -> Any?).invoke()
            }

            // ── 返回: 两次返回退出（兜底） ───────────────────────────────────────
            else -> {
                // 应用锁未解锁前完全拦截返回键：不退出应用，也不主动弹出解锁页。
                if ((state as MutableState<Boolean>).value &&
                    (owner as AuthManager).prefs.isAppLockEnabled()
                ) {
                    // Returning here consumes the back press: lastBackTime is not updated and no
                    // toast appears.
                    return
                }

                // elapsedRealtime is monotonic, so wall-clock changes do not affect the interval.
                val now = SystemClock.elapsedRealtime()
                val lastBackTime = extra as MutableLongState
                // Presses 1500 ms apart move the task to the back, while a gap of 2500 ms only
                // records the time and shows the toast. On a quick second press lastBackTime is
                // left as is, and a null host skips moveTaskToBack.
                if (now - lastBackTime.longValue < 2000) {
                    (host as Activity?)?.moveTaskToBack(true)
                } else {
                    lastBackTime.longValue = now
                    Toast.makeText(item as Context, "再滑一次退出", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
