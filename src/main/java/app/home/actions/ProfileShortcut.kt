package app.home.actions

import android.content.Context
import android.widget.Toast
import com.rallerex.movie.data.model.SystemConfig
import ui.movie.copyToClipboard

// One shortcut tile of the profile tab.
class ProfileShortcut(val icon: Int, val onClick: () -> Unit, val label: String)

fun inviteFriends(context: Context, config: SystemConfig?) {
    val siteUrl = config?.siteUrl ?: ""
    // Blank or missing siteUrl shows a notice instead of copying.
    if (siteUrl.isBlank()) {
        Toast.makeText(context, "暂无邀请链接", Toast.LENGTH_SHORT).show()
    } else {
        copyToClipboard(context, siteUrl, "邀请链接已复制")
    }
}
