/*
 * Builds the profile tab: a header with avatar, name and login status, shortcut tiles, a menu
 * list, and the dialogs those entries open. ProfileScreen hands its callbacks to profileContent,
 * which reads the user's identity from AuthManager and recomputes it whenever the session counter
 * changes. Local boolean flags decide which dialog is composed. Activity-result launchers feed
 * scanned text or a picked image into the identity restore calls. The QR card's save button may
 * ask for the storage permission, then writes the bitmap through saveIdentityImage on the IO
 * dispatcher. The row, tile and dialog helpers hold no state and report taps only through their
 * callbacks.
 */
package app.home.actions

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import app.ui.window.LocalPalette
import app.ui.window.Palette
import app.ui.window.SurfaceColor as Accent
import app.ui.window.SurfaceColor as AccentLight
import app.ui.window.backgroundBrush
import app.ui2.ScreenState
import auth.AuthManager
import auth.restoreIdentity
import auth.restoreIdentityFromImage
import avatar.resolveAvatarUrl
import com.rallerex.movie.data.model.SystemConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import qr.createQrBitmap
import scan.ScanQrContract
import ui.movie.ConfigDialog
import widgets.RemoteAvatar

/**
 * Stateless identity QR dialog: the caller composes it only while it should be visible, and closes
 * it through onDismiss. Tapping save calls onSave but does not close the dialog.
 */
@Composable
fun showQrCodeDialog(
    bitmap: Bitmap?,
    onSave: () -> Unit,
    onDismiss: () -> Unit,
) {
    val palette: Palette = LocalPalette.current
    val shape = RoundedCornerShape(22.dp)
    // Turning off usePlatformDefaultWidth lets the card span the screen width minus the 24dp side
    // padding, instead of the narrower platform dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Modifier order matters here: the first padding acts as an outer margin, clip and
        // background then shape the card, and the last 20dp padding insets the content inside it.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .clip(shape)
                .background(palette.surface)
                .padding(20.dp),
        ) {
            Text(text = "我的身份二维码", color = palette.textPrimary, fontWeight = FontWeight.W700, fontSize = 16.sp)
            Text(text = "给朋友扫一扫，即可获得你的游客身份通道", color = palette.textSecondary, modifier = Modifier.padding(top = 8.dp))
            // A null bitmap means QR generation failed. The image is left out, but the text and
            // the save button still show, and saving a null bitmap makes saveIdentityImage return
            // false.
            if (bitmap != null) {
                // The white backing and its 12dp inner padding keep the dark modules on a light
                // field whatever the palette's surface colour is.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "身份二维码",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .padding(top = 18.dp)
                        .height(218.dp)
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .padding(12.dp),
                )
            }
            Text(text = "二维码内容为本机生成的身份绑定信息", color = palette.textSecondary, modifier = Modifier.padding(top = 12.dp))
            Button(
                onClick = onSave,
                modifier = Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth(),
            ) { Text(text = "保存到相册") }
        }
    }
}

/**
 * One row of the settings list: icon, title with an optional dot, optional subtitle, then a
 * trailing chevron. The whole row is a single tap target that runs action.
 */
@Composable
fun menuItem(
    title: String,
    icon: Int,
    palette: Palette,
    action: () -> Unit,
    subtitle: String?,
    highlight: Boolean = false,
    showDot: Boolean = false,
) {
    // clickable comes before padding, so the ripple and the tap area cover the full padded row.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = action)
            .padding(horizontal = 16.dp, vertical = 16.dp),
    ) {
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(12.dp))
        // weight(1f) makes the title group take all spare width, which pushes the subtitle and
        // chevron to the end of the row.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = title,
                color = palette.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.W700,
                letterSpacing = 0.2.sp,
            )
            if (showDot) {
                Spacer(Modifier.width(8.dp))
                // The clip to CircleShape is what turns the rectangular background into a round
                // 8dp dot.
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(Accent, RectangleShape),
                )
            }
        }
        // A null or blank subtitle drops both the text and its 6dp spacer. For example, the
        // privacy entry passes "" and shows only the title and chevron.
        if (subtitle != null && !subtitle.isBlank()) {
            Text(
                text = subtitle,
                color = if (highlight) Accent else palette.textSecondary,
                fontSize = 12.sp,
                fontWeight = if (highlight) FontWeight.W800 else FontWeight.W600,
                letterSpacing = 0.2.sp,
            )
            Spacer(Modifier.width(6.dp))
        }
        // Trailing chevron
        Image(painter = painterResource(2131034229), contentDescription = null, modifier = Modifier.size(14.dp))
    }
}

/**
 * Profile tab body. Identity-derived values are keyed on session.counter, dialog visibility lives
 * in local remembered flags, and restore results update the shown name directly. Every dialog is
 * composed inside the outer Box after the scrolling column, so it sits above the page.
 */
@Composable
internal fun profileContent(
    authManager: AuthManager,
    session: ScreenState,
    modifier: Modifier,
    onFav: () -> Unit,
    onCache: () -> Unit,
    onSettings: () -> Unit,
    onCheckUpdate: () -> Unit,
    onBindAccount: () -> Unit,
) {
    val palette: Palette = LocalPalette.current
    val context: Context = LocalContext.current
    // This scope belongs to this composition, so logout, restore and save coroutines started from
    // it are cancelled when the tab leaves composition.
    val scope = rememberCoroutineScope()
    var showCommunity by remember { mutableStateOf(false) }
    var showPrivacy by remember { mutableStateOf(false) }
    var showIdentityCard by remember { mutableStateOf(false) }
    var showRestore by remember { mutableStateOf(false) }
    var showEdit by remember { mutableStateOf(false) }
    // restoring is shared by both restore launchers and the restore dialog. It is true only while
    // a restore call is suspended.
    var restoring by remember { mutableStateOf(false) }
    // config stays null when the session has no system info yet. It is passed unchanged to
    // inviteFriends and ConfigDialog.
    val config: SystemConfig? = session.systemInfo?.config
    // Account-derived values are recomputed whenever the login revision changes
    val revision = session.counter.intValue
    // Keying remember on the revision means the identity is read once per counter value, not on
    // every recomposition. A login or logout that bumps the counter refreshes it.
    val signedIn: Boolean = remember(revision) { authManager.identity().isAccountLoggedIn() }
    // Name fallback order is nickname, then account, then the placeholder. For example, nick ""
    // with account "u123" shows "u123", and both blank shows "示例用户".
    var displayName by remember(revision) {
        var name = authManager.identity().nick()
        if (name.isBlank()) {
            name = authManager.identity().account()
        }
        // This is a var so a successful restore can overwrite it. That override lasts until the
        // revision changes, which recomputes the name from the identity.
        mutableStateOf(if (name.isBlank()) "示例用户" else name)
    }
    // Not remembered across a single revision change. resolveAvatarUrl runs again for each new
    // counter value, and a blank result selects the bundled placeholder image below.
    val avatarUrl: String = remember(revision) { resolveAvatarUrl(authManager.identity().avatar()) }
    val statusLine = if (signedIn) "已绑定账号 · 可换机同步" else "本机游客 · 绑定后可换机同步"
    // The update check is not wrapped in remember, so it runs again on every recomposition of this
    // function.
    val updateResult = authManager.updateService.check()
    val hasUpdate = updateResult.hasUpdate
    // With latestVersion "2.2.0" the label is "有新版本 2.2.0". With a null info or version, trim()
    // removes the trailing space and leaves "有新版本".
    val updateLabel = if (hasUpdate) {
        ("有新版本 " + (updateResult.info?.latestVersion ?: "")).trim()
    } else {
        "v2.1.32"
    }
    // The Box lets the dialogs composed after the Column overlay the page, while the Column alone
    // scrolls.
    Box(modifier = modifier.fillMaxSize()) {
        // The background is applied before statusBarsPadding so the gradient extends under the
        // status bar. verticalScroll comes before the inner padding so that padding scrolls with
        // the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(palette.backgroundBrush())
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .padding(top = 18.dp, bottom = 36.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The 58dp circle shows a faint accent ring. Its 2dp inner padding and second clip
                // leave a gap around the 52dp avatar, and tapping anywhere in it opens the edit
                // sheet.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(58.dp)
                        .clip(CircleShape)
                        .border(1.dp, AccentLight.copy(alpha = 0.35f), CircleShape)
                        .clickable { showEdit = true }
                        .padding(2.dp)
                        .clip(CircleShape)
                        .background(palette.surfaceVariant),
                ) {
                    // A non-blank URL loads the remote avatar at 52dp. Otherwise a bundled
                    // drawable of the same size is clipped to a circle.
                    if (!avatarUrl.isBlank()) {
                        RemoteAvatar(avatarUrl, null, 52.dp)
                    } else {
                        Image(
                            painter = painterResource(2131034232),
                            contentDescription = null,
                            modifier = Modifier
                                .size(52.dp)
                                .clip(CircleShape),
                        )
                    }
                }
                Spacer(Modifier.width(14.dp))
                Column(modifier = modifier.weight(1f)) {
                    Text(
                        text = displayName,
                        color = palette.textPrimary,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 0.5.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = statusLine,
                        color = palette.textSecondary,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // Settings gets its own 40dp circular tap target, separate from the avatar's edit
                // action.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onSettings),
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Settings,
                        contentDescription = "设置",
                        modifier = Modifier.size(22.dp),
                        tint = palette.textSecondary,
                    )
                }
            }
            Spacer(Modifier.height(22.dp))
            // The shortcut list is rebuilt on each composition. The invite lambda captures the
            // current context and config.
            val shortcuts = listOf(
                ProfileShortcut(icon = 2131034238, onClick = onFav, label = "我的收藏"),
                ProfileShortcut(icon = 2131034239, onClick = onCache, label = "本地缓存"),
                ProfileShortcut(icon = 2131034244, onClick = { inviteFriends(context, config) }, label = "邀请好友"),
            )
            // Shortcut tiles, two per row
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // chunked(2) turns the three shortcuts into rows of two and one. The lone tile in
                // the last row has weight(1f), so it stretches across the full width.
                shortcuts.chunked(2).forEach { rowItems ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        rowItems.forEach { item ->
                            gridItem(item.label, item.icon, item.onClick, Modifier.weight(1f))
                        }
                    }
                }
            }
            Spacer(Modifier.height(24.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(palette.cornerRadius))
                    .background(palette.surface)
                    .border(0.5.dp, palette.border.copy(alpha = 0.4f), RoundedCornerShape(palette.cornerRadius)),
            ) {
                // The rows are separated by inset dividers. The account row swaps between logout
                // and bind depending on signedIn from the current revision.
                menuItem(
                    title = "官方社群",
                    icon = 2131034231,
                    palette = palette,
                    action = { showCommunity = true },
                    subtitle = "合作与客服",
                )
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = palette.border.copy(alpha = 0.55f),
                )
                if (signedIn) {
                    menuItem(
                        title = "退出账号",
                        icon = 2131034243,
                        palette = palette,
                        action = { scope.launch(block = GuestLogoutTask(authManager, session, context)) },
                        subtitle = "回游客身份",
                    )
                } else {
                    menuItem(
                        title = "绑定账号",
                        icon = 2131034243,
                        palette = palette,
                        action = onBindAccount,
                        subtitle = "保护资产",
                    )
                }
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = palette.border.copy(alpha = 0.55f),
                )
                menuItem(
                    title = "身份卡",
                    icon = 2131034242,
                    palette = palette,
                    action = { showIdentityCard = true },
                    subtitle = "二维码",
                )
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = palette.border.copy(alpha = 0.55f),
                )
                menuItem(
                    title = "恢复身份",
                    icon = 2131034243,
                    palette = palette,
                    action = { showRestore = true },
                    subtitle = "扫码 / 相册",
                )
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = palette.border.copy(alpha = 0.55f),
                )
                menuItem(
                    title = "隐私说明",
                    icon = 2131034243,
                    palette = palette,
                    action = { showPrivacy = true },
                    subtitle = "",
                )
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = palette.border.copy(alpha = 0.55f),
                )
                // The update row passes hasUpdate to both highlight and showDot, so the accent
                // subtitle and the dot always appear together.
                menuItem(
                    title = "检查更新",
                    icon = 2131034243,
                    palette = palette,
                    action = onCheckUpdate,
                    subtitle = updateLabel,
                    highlight = hasUpdate,
                    showDot = hasUpdate,
                )
            }
            Spacer(Modifier.height(28.dp))
            Text(
                text = "示例  ·  免费短剧",
                modifier = Modifier.padding(horizontal = 4.dp),
                color = palette.textSecondary.copy(alpha = 0.7f),
                fontSize = 12.sp,
                letterSpacing = 0.6.sp,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = "v2.1.32  ·  合作内容由第三方提供",
                modifier = Modifier.padding(horizontal = 4.dp),
                color = palette.textSecondary.copy(alpha = 0.5f),
                fontSize = 11.sp,
                letterSpacing = 0.3.sp,
            )
        }
        // The community dialog gets the possibly null config and clears its own flag on dismiss.
        if (showCommunity) {
            ConfigDialog(config, { showCommunity = false })
        }
        if (showPrivacy) {
            // The privacy dialog closes the same way from an outside tap or back press as from its
            // single button.
            AlertDialog(
                onDismissRequest = { showPrivacy = false },
                confirmButton = {
                    TextButton(onClick = { showPrivacy = false }) { Text(text = "知道了") }
                },
                title = { Text(text = "隐私说明", color = palette.textPrimary) },
                text = { Text(text = "身份信息仅保存在本机，用于收藏与缓存同步。", color = palette.textSecondary) },
                containerColor = palette.surface,
            )
        }
        // The scan launcher is registered on every composition, not only while the restore dialog
        // is open, so it is ready when the dialog's scan button fires. A null or blank result, as
        // from a cancelled scan, is ignored.
        val scanLauncher = rememberLauncherForActivityResult(ScanQrContract()) { content: String? ->
            if (!content.isNullOrBlank()) {
                scope.launch {
                    restoring = true
                    // restoreIdentity yields the restored display name or null. On null, the
                    // dialog stays open with its buttons back so the user can retry, and the shown
                    // name is unchanged.
                    val restoredName = authManager.restoreIdentity(context, content)
                    restoring = false
                    if (restoredName != null) {
                        displayName = restoredName
                        showRestore = false
                    }
                }
            }
        }
        // GetContent returns null when the user backs out of the picker, and then nothing runs. A
        // picked image goes through the same restoring and name-update steps as a scan.
        val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            if (uri != null) {
                scope.launch {
                    restoring = true
                    val restoredName = authManager.restoreIdentityFromImage(context, uri)
                    restoring = false
                    if (restoredName != null) {
                        displayName = restoredName
                        showRestore = false
                    }
                }
            }
        }
        if (showIdentityCard) {
            // These remember calls sit inside the conditional, so their values are dropped when
            // the card closes. Each opening reads the device number and draws the QR bitmap anew.
            val deviceNo = remember { authManager.identity().deviceNo() }
            // runCatching turns any failure in QR generation into a null bitmap, which the dialog
            // and saveIdentityImage both handle.
            val qrBitmap: Bitmap? = remember { runCatching { createQrBitmap(deviceNo) }.getOrNull() }
            // The permission launcher exists only while the card is shown. A denial does nothing,
            // and a grant performs the same IO-dispatcher save as the direct path.
            val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    scope.launch(Dispatchers.IO) { saveIdentityImage(qrBitmap, context) }
                }
            }
            showQrCodeDialog(
                bitmap = qrBitmap,
                onSave = {
                    // Writing to shared storage needs the legacy permission before Android 10
                    if (Build.VERSION.SDK_INT >= 29 ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        // Compressing and writing the PNG runs on Dispatchers.IO so the
                        // content-resolver work stays off the main thread.
                        scope.launch(Dispatchers.IO) { saveIdentityImage(qrBitmap, context) }
                    } else {
                        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                },
                onDismiss = { showIdentityCard = false },
            )
        }
        if (showRestore) {
            restoreIdentityDialog(
                restoring = restoring,
                onScan = { scanLauncher.launch(Unit) },
                onPickImage = { galleryLauncher.launch("image/*") },
                onDismiss = {
                    if (!restoring) {
                        // Dismissal is ignored while a restore is in flight, so back, outside taps
                        // and the cancel button cannot close the dialog mid-restore.
                        showRestore = false
                    }
                },
            )
        }
        // The avatar opens the profile edit sheet (nickname and avatar picker).
        if (showEdit) {
            // The edit sheet gets the same auth manager and session as this screen, and a callback
            // that clears showEdit.
            ProfileEditSheet(authManager, session) { showEdit = false }
        }
    }
}

/**
 * Shortcut tile: a rounded surface card holding an icon in a tinted circle next to a single-line
 * label. The caller supplies the modifier, which carries its share of the row width.
 */
@Composable
fun gridItem(
    label: String,
    icon: Int,
    action: () -> Unit,
    modifier: Modifier,
) {
    val palette: Palette = LocalPalette.current
    val shape = RoundedCornerShape(palette.cornerRadius)
    // clip comes before background and clickable, so both the fill and the ripple follow the
    // rounded shape. The border is drawn with the same corner radius on top.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clip(shape)
            .background(palette.surface, RectangleShape)
            .border(0.5.dp, palette.border.copy(alpha = 0.4f), shape)
            .clickable(onClick = action)
            .padding(horizontal = 15.dp, vertical = 17.dp),
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(38.dp)
                .clip(CircleShape)
                .background(Brush.radialGradient(listOf(Accent.copy(alpha = 0.18f), palette.surfaceVariant))),
        ) {
            Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(19.dp))
        }
        Spacer(Modifier.width(12.dp))
        Text(
            text = label,
            color = palette.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.W700,
            letterSpacing = 0.35.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Restore chooser dialog. It shows either a progress spinner or the scan and gallery buttons,
 * depending on restoring, with a cancel button under both.
 */
@Composable
fun restoreIdentityDialog(
    restoring: Boolean,
    onScan: () -> Unit,
    onPickImage: () -> Unit,
    onDismiss: () -> Unit,
) {
    val palette: Palette = LocalPalette.current
    val shape = RoundedCornerShape(22.dp)
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .fillMaxWidth()
                .clip(shape)
                .background(palette.surface)
                .padding(20.dp),
        ) {
            Text(text = "恢复身份", color = palette.textPrimary, fontWeight = FontWeight.W700, fontSize = 16.sp)
            // Replacing the buttons with a spinner while restoring prevents a second scan or pick
            // from starting a parallel restore.
            if (restoring) {
                CircularProgressIndicator(modifier = Modifier.padding(top = 18.dp))
            } else {
                Button(
                    onClick = onScan,
                    modifier = Modifier
                        .padding(top = 18.dp)
                        .fillMaxWidth(),
                ) { Text(text = "扫码") }
                Button(
                    onClick = onPickImage,
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth(),
                ) { Text(text = "相册") }
            }
            // Cancel calls the same onDismiss as an outside tap. In profileContent that callback
            // does nothing while a restore is running.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.padding(top = 10.dp),
            ) { Text(text = "取消") }
        }
    }
}

/**
 * Returns true only when a MediaStore image row was inserted, the PNG was fully written and, on
 * API 29+, the row was published. Any failure after the insert tries to delete the row and returns
 * false.
 */
fun saveIdentityImage(bitmap: Bitmap?, context: Context): Boolean {
    if (bitmap == null) {
        return false
    }
    // The millisecond timestamp in the name keeps saves distinct, unless two saves happen within
    // the same millisecond.
    val displayName = "sample_identity_" + System.currentTimeMillis() + ".png"
    val resolver = context.contentResolver
    val values = ContentValues()
    // These raw keys match MediaStore's DISPLAY_NAME and MIME_TYPE column names, and the two below
    // match RELATIVE_PATH and IS_PENDING.
    values.put("_display_name", displayName)
    values.put("mime_type", "image/png")
    val sdk = Build.VERSION.SDK_INT
    // From API 29 the file goes under Pictures/Sample and is marked pending, which keeps other
    // apps from seeing it until the flag is cleared. Older releases get neither column and use the
    // default location.
    if (sdk >= 29) {
        values.put("relative_path", Environment.DIRECTORY_PICTURES + "/Sample")
        values.put("is_pending", 1)
    }
    // A null insert result means no row was created, so there is nothing to delete before
    // returning false.
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
    try {
        // No stream goes to the catch below, which removes the inserted row.
        val stream = resolver.openOutputStream(uri) ?: error("no output stream")
        // use closes the stream even if compress throws. PNG is lossless, so the quality value of
        // 100 has no effect on the output.
        val compressed = stream.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (!compressed) {
            // A failed compression leaves a row with no valid image, so it is removed. runCatching
            // keeps a failed delete from throwing past the false return.
            runCatching { resolver.delete(uri, null, null) }
            return false
        }
        // Publish the entry once the image data is written
        if (sdk >= 29) {
            // The values are cleared so the update touches only is_pending. Re-sending the name
            // and path columns is not needed.
            values.clear()
            values.put("is_pending", 0)
            resolver.update(uri, values, null, null)
        }
        return true
    } catch (e: Exception) {
        // Any exception from opening, writing or publishing removes the inserted row, with delete
        // errors swallowed, and then falls through to return false.
        runCatching { resolver.delete(uri, null, null) }
    }
    return false
}

// The profile tab as the home screen calls it: onSettings opens the settings layer, onBindAccount
// the bind-account layer, onCheckUpdate runs the manual update check.
@Composable
fun ProfileScreen(
    auth: AuthManager,
    session: ScreenState,
    onFav: () -> Unit,
    onCache: () -> Unit,
    onSettings: () -> Unit,
    onBindAccount: () -> Unit,
    onCheckUpdate: () -> Unit,
) {
    // The arguments are positional, so onCheckUpdate is passed before onBindAccount to match
    // profileContent's parameter order, which differs from this function's own order. Modifier is
    // passed with nothing added.
    profileContent(auth, session, Modifier, onFav, onCache, onSettings, onCheckUpdate, onBindAccount)
}

// A confirm dialog shown while visible: onDismiss on an outside tap or back, onConfirm and onCancel
// on its two buttons.
@Composable
fun showConfirmDialog(visible: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit, onCancel: () -> Unit) {
    // When not visible, nothing is composed. The caller owns visibility and must set it false in
    // whichever callbacks should close the dialog.
    if (!visible) return
    val palette: Palette = LocalPalette.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(text = "确定") } },
        dismissButton = { TextButton(onClick = onCancel) { Text(text = "取消") } },
        text = { Text(text = "确定要继续吗？", color = palette.textSecondary) },
        containerColor = palette.surface,
    )
}
