/*
 * Builds a bottom sheet whose state lives in three remembered values: the nickname text, a saving
 * flag and the selected avatar index. The grid's item renderer and the save button share the
 * avatar index. A tap in the grid writes it, and the save button resolves it to an avatar URL.
 * Saving runs in the composition's coroutine scope. The button stays disabled until the request
 * finishes, and the sheet closes only when the request succeeds.
 */
package app.home.actions

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.catalog.CategoryCatalog
import app.security.BottomSheetItemsContent
import app.ui.window.LocalColorScheme
import app.ui2.ScreenState
import auth.AuthManager
import avatar.resolveAvatarUrl
import kotlinx.coroutines.launch

/**
 * The profile edit sheet opened from the avatar: a nickname field and the avatar picker grid. Saving
 * sends both through updateProfile (/api/user/update); on success the login revision is bumped so
 * the profile shows the new name and avatar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ProfileEditSheet(auth: AuthManager, session: ScreenState, onDismiss: () -> Unit) {
    val palette = LocalColorScheme.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Each catalog item's index is the value kept in selected, and resolveAvatarUrl turns it into
    // the URL form that prefs hold.
    val items = CategoryCatalog.categories
    // The held value is the index of the chosen avatar; the stored avatar preselects its item.
    val selected = remember {
        // Preselection resolves every item's index and compares the result with the stored avatar.
        // If nothing matches, selected starts as an empty string, and a save then sends null for
        // the avatar.
        val current = auth.prefs.avatar()
        mutableStateOf(items.firstOrNull { resolveAvatarUrl(it.index) == current }?.index ?: "")
    }
    // The nickname is read from prefs only on first composition. Later edits live in this state
    // until the sheet leaves composition.
    var nick by remember { mutableStateOf(auth.prefs.nick()) }
    // While true, the save button is disabled, so a second tap can't start another request while
    // one is still running.
    var saving by remember { mutableStateOf(false) }
    // The renderer is rebuilt only when items changes. It receives both the tap callback and
    // selected itself, so the grid and the save logic read the same value.
    val itemContent = remember(items) { BottomSheetItemsContent(items, { selected.value = it.index }, selected) }
    // skipPartiallyExpanded makes the sheet open fully expanded instead of stopping halfway.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = palette.sheet,
    ) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
            Text(text = "编辑资料", color = palette.textPrimary, fontWeight = FontWeight.W700, fontSize = 16.sp)
            OutlinedTextField(
                value = nick,
                onValueChange = { nick = it },
                label = { Text(text = "昵称") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            )
            Text(text = "选择头像", color = palette.textSecondary, fontSize = 13.sp, modifier = Modifier.padding(top = 16.dp, bottom = 8.dp))
            // The grid has a fixed height of 140dp across four columns. Items that don't fit
            // scroll inside the grid rather than stretching the sheet.
            LazyVerticalGrid(columns = GridCells.Fixed(4), modifier = Modifier.height(140.dp)) {
                // Cells are keyed by each item's index string, so a cell keeps its identity if the
                // list order changes. render gets the grid item scope and the position.
                items(items.size, key = { items[it].index }) { itemContent.render(this, it) }
            }
            Button(
                onClick = {
                    saving = true
                    scope.launch {
                        // The avatar is resolved the same way as in the preselection above, so an
                        // unchanged choice sends the same URL that prefs already hold.
                        val avatar = selected.value.let { if (it.isBlank()) null else resolveAvatarUrl(it) }
                        // runCatching turns any exception from updateProfile into a failed result,
                        // so the launched coroutine doesn't fail. saving is then reset on both
                        // outcomes before the result is handled.
                        val result = runCatching { auth.updateProfile(nick, avatar) }
                        saving = false
                        result.onSuccess {
                            // This changes the shared session counter, which other screens observe
                            // to refresh profile data.
                            session.counter.intValue++
                            Toast.makeText(context, "资料已更新", Toast.LENGTH_SHORT).show()
                            // The sheet closes only on success. On failure it stays open with the
                            // typed nickname and selection intact, so the user can retry.
                            onDismiss()
                        }.onFailure { Toast.makeText(context, it.message ?: "保存失败", Toast.LENGTH_SHORT).show() }
                    }
                },
                enabled = !saving,
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            ) { Text(text = "保存") }
        }
    }
}
