/*
 * Makes a notice visible after 300 ms, but only if noticeEnabled is true, the notice is non-null
 * with a non-blank title or content, and its key is not yet recorded as shown.
 */
package app.update

import androidx.compose.runtime.MutableState
import auth.AuthManager
import com.rallerex.movie.data.model.Notice
import kotlinx.coroutines.delay

suspend fun showNotice(
    notice: Notice?,
    repository: AuthManager,
    noticeEnabled: MutableState<Boolean>,
    noticeVisible: MutableState<Boolean>
) {
    if (!noticeEnabled.value) {
        return
    }

    val currentNotice = notice ?: return

    if (
        currentNotice.title.isBlank() &&
        currentNotice.content.isBlank()
    ) {
        return
    }

    // The key combines the hash codes of title and content, so any edit to either text yields a
    // new key and the notice shows again.
    val key = "notice_${currentNotice.title.hashCode()}_${currentNotice.content.hashCode()}"

    if (
        repository.prefs.wasAnnouncementShown(key)
    ) {
        return
    }

    delay(300L)
    noticeVisible.value = true
}
