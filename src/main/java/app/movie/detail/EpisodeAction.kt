/*
 * Packs two unrelated click handlers into one no-argument function object chosen by mode. The
 * constructor used fixes the mode and what target, first and second hold, and invoke casts them
 * back to those types. Mode 0 needs a scope and two boolean states, and mode 1 needs a context,
 * detail and episode, or those casts fail.
 */
package app.movie.detail

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import auth.AuthManager
import auth.fetchDetail
import com.rallerex.movie.data.model.Episode
import com.rallerex.movie.data.model.MovieDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Mode 0 launches the detail fetch, mode 1 shares the current episode.
class EpisodeAction : () -> Unit {
    /**
     * Set only by the constructors: 1 by the context constructor, 0 by the scope constructor;
     * invoke treats every value other than 0 as sharing.
     */
    val mode: Int
    val target: Any
    val authManager: AuthManager
    val first: Any
    val second: Any
    val index: Int

    constructor(context: Context, authManager: AuthManager, movieDetail: MovieDetail, episode: Episode, index: Int) {
        mode = 1
        target = context
        this.authManager = authManager
        first = movieDetail
        second = episode
        this.index = index
    }

    constructor(
        scope: CoroutineScope,
        authManager: AuthManager,
        index: Int,
        firstState: MutableState<Boolean>,
        secondState: MutableState<Boolean>,
    ) {
        mode = 0
        target = scope
        this.authManager = authManager
        this.index = index
        first = firstState
        second = secondState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                val manager = authManager
                val firstState = first as MutableState<Boolean>
                val secondState = second as MutableState<Boolean>
                val episodeIndex = index
                (target as CoroutineScope).launch {
                    fetchDetail(manager, episodeIndex, firstState, secondState)
                }
            }
            else -> {
                val title = (first as MovieDetail).title
                val builder = StringBuilder().append(if (title.isBlank()) "短剧" else title).append('\n')
                val name = (second as Episode).name
                // Falls back to a label built from the zero-based index plus one, so index 2 puts
                // 3 into the text.
                val text = builder.append(if (name.isBlank()) "第" + (index + 1) + "集" else name).toString()
                val intent = Intent("android.intent.action.SEND")
                intent.setType("text/plain")
                intent.putExtra("android.intent.extra.TEXT", text)
                (target as Context).startActivity(Intent.createChooser(intent, "分享"))
                // Recorded right after the chooser is started, before the user picks any target.
                authManager.recordTask("share")
            }
        }
    }
}
