package app.home.actions

import android.content.Context
import com.rallerex.movie.data.model.SystemConfig

// One shortcut tile of the profile tab.
class ProfileShortcut(val icon: Int, val onClick: () -> Unit, val label: String)

// Copies the site link, or says there is none (ActionHandler kind 0).
fun inviteFriends(context: Context, config: SystemConfig?) {
    ActionHandler(context, 0, config).invoke()
}
