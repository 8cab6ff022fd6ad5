package app.cache.ui2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rallerex.movie.data.model.CacheRecord
import com.rallerex.movie.data.model.Notice
import okhttp3.Headers
import okhttp3.internal.toNonNegativeInt

object CacheUi {

    var lightStyle: ImageVector? = null
    var contentStyle: ImageVector? = null
    var cardStyle: ImageVector? = null

    // 缓存页
    @Composable
    fun renderCacheScreen(authManager: AuthManager, onBack: () -> Unit, onPlay: (String, String, Int) -> Unit) {
        val p = Palette.current
        var tab by remember { mutableIntStateOf(0) }
        // remember calls list() only on the first composition, so records changes only through the
        // reassignments below.
        var records by remember { mutableStateOf(authManager.cacheStore.list()) }
        var selectedRecord by remember { mutableStateOf<CacheRecord?>(null) }

        // Keyed on Unit, so the store is re-read once after entering composition and not on
        // recomposition. Later changes to the store show only when the screen re-enters
        // composition, or when a record is deleted here.
        LaunchedEffect(Unit) {
            records = authManager.cacheStore.list()
        }

        Column(Modifier.fillMaxSize().background(p.background)) {
            Row(
                Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                renderChip("短视频", tab == 0, null) { tab = 0 }
                renderChip("长视频", tab == 1, null) { tab = 1 }
            }

            val vt = if (tab == 0) "short" else "long"
            // Failed records are hidden on both tabs, and every other status is listed. Tab 0
            // selects "short" and any other tab selects "long".
            val items = records.filter { it.videoType == vt && it.status != "failed" }
            if (items.isEmpty()) {
                EmptyHint(
                    "暂无缓存",
                    if (tab == 0) "短视频点「缓存」后会出现在这里" else "详情页点「缓存」后会出现在这里",
                    android.support.v4.media.session.b_2.x()
                )
            } else {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    items(items) { record ->
                        renderCacheItem(record, onClick = {
                            onPlay(record.id, record.videoType, 0)
                        }, onLongClick = { selectedRecord = record })
                    }
                }
            }
        }

        // Copied into a local val so the smart cast to non-null holds inside the dialog lambdas. A
        // delegated var cannot be smart-cast.
        val record = selectedRecord
        if (record != null) {
            AlertDialog(
                onDismissRequest = { selectedRecord = null },
                confirmButton = {
                    TextButton(onClick = {
                        authManager.cacheStore.delete(record)
                        records = records - record
                        selectedRecord = null
                    }) {
                        Text("删除")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { selectedRecord = null }) {
                        Text("取消")
                    }
                },
                title = { Text("删除缓存") },
                text = { Text(record.title) }
            )
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun renderCacheItem(record: CacheRecord, onClick: () -> Unit, onLongClick: () -> Unit) {
        val p = Palette.current
        Column(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(p.surface)
                .combinedClickable(onLongClick = onLongClick, onClick = onClick)
        ) {
            Box(
                Modifier.fillMaxWidth()
                    .aspectRatio(0.75f)
                    .background(p.placeholder),
                contentAlignment = Alignment.TopCenter
            ) {
                renderCoverImg(record.coverUrl, null, Modifier.fillMaxSize(), null)
                if (record.status == "downloading") {
                    Column(
                        Modifier.align(Alignment.BottomEnd)
                            .fillMaxWidth()
                            .background(Color.Black.copy(alpha = 0.55f))
                            .padding(horizontal = 8.dp, vertical = 8.dp)
                    ) {
                        // progress is a fraction in 0..1, and toInt truncates it. So 0.456 shows
                        // 45% and 0.999 shows 99%.
                        Text(
                            "缓存中 ${(record.progress * 100).toInt()}%",
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        LinearProgressIndicator(
                            progress = { record.progress },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 6.dp)
                                .height(3.dp)
                                .clip(RoundedCornerShape(2.dp)),
                            color = BrandColor,
                            trackColor = Color.White.copy(alpha = 0.25f),
                            strokeCap = StrokeCap.Round
                        )
                    }
                } else if (record.status != "completed") {
                    Text(
                        record.status,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(8.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(BrandColor.copy(alpha = 0.92f))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        color = p.onBrand,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            val title = record.title
            Text(
                if (title.isBlank()) "未命名" else title,
                modifier = Modifier.padding(8.dp),
                color = p.textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }

    /**
     * 响应头中的缓存指令
     */
    data class CacheControl(
        val noCache: Boolean,
        val noStore: Boolean,
        val maxAgeSeconds: Int,
        val sMaxAgeSeconds: Int,
        val isPrivate: Boolean,
        val isPublic: Boolean,
        val mustRevalidate: Boolean,
        val maxStaleSeconds: Int,
        val minFreshSeconds: Int,
        val onlyIfCached: Boolean,
        val noTransform: Boolean,
        val immutable: Boolean,
        val headerValue: String?
    ) {
        companion object {
            /**
             * 解析 Cache-Control 与 Pragma 头；只有一个 Cache-Control 头且没有 Pragma 头时才保留原始头值
             */
            fun parse(headers: Headers): CacheControl {
                // -1 marks a numeric directive as absent. Boolean flags start false and are only
                // ever set to true.
                var noCache = false
                var noStore = false
                var maxAgeSeconds = -1
                var sMaxAgeSeconds = -1
                var isPrivate = false
                var isPublic = false
                var mustRevalidate = false
                var maxStaleSeconds = -1
                var minFreshSeconds = -1
                var onlyIfCached = false
                var noTransform = false
                var immutable = false
                var canUseHeaderValue = true
                var headerValue: String? = null

                val headersSize = headers.size
                for (i in 0 until headersSize) {
                    val name = headers.name(i)
                    val value = headers.value(i)
                    if (name.equals("Cache-Control", ignoreCase = true)) {
                        if (headerValue != null) canUseHeaderValue = false else headerValue = value
                    } else if (name.equals("Pragma", ignoreCase = true)) {
                        canUseHeaderValue = false
                    } else {
                        // Other headers contribute neither directives nor headerValue.
                        continue
                    }

                    var pos = 0
                    // Walks the value one directive at a time, and either ',' or ';' ends a
                    // directive. For "max-age=60, private" the first pass reads max-age with "60"
                    // and stops on the comma. The next pass finds the comma at tokenStart and
                    // yields an empty directive that matches nothing. The third pass reads
                    // private.
                    while (pos < value.length) {
                        val tokenStart = pos
                        pos = value.indexOfAny(charArrayOf('=', ',', ';'), tokenStart).let { v ->
                            if (v == -1) value.length else v
                        }
                        val directive = value.substring(tokenStart, pos).trim()
                        val parameter: String?
                        if (pos == value.length || value[pos] == ',' || value[pos] == ';') {
                            pos++ // consume ',' or ';' (or move past end)
                            parameter = null
                        } else {
                            pos++ // consume '='
                            // skip leading whitespace
                            while (pos < value.length && (value[pos] == ' ' || value[pos] == '\t')) pos++
                            if (pos < value.length && value[pos] == '"') {
                                pos++ // consume '"'
                                val parameterStart = pos
                                // An unclosed quote takes the rest of the value as the parameter.
                                // pos then lands past the end, which ends the loop.
                                val parameterEnd = value.indexOf('"', parameterStart).let { v ->
                                    if (v == -1) value.length else v
                                }
                                parameter = value.substring(parameterStart, parameterEnd)
                                // Skips the closing quote. Any text between it and the next
                                // separator is read as the next directive.
                                pos = parameterEnd + 1
                            } else {
                                val parameterStart = pos
                                var parameterEnd = pos
                                // Unquoted parameters run to the next ',' or ';' and are then
                                // trimmed. A second '=' does not stop them.
                                while (parameterEnd < value.length && value[parameterEnd] != ',' && value[parameterEnd] != ';') {
                                    parameterEnd++
                                }
                                pos = parameterEnd
                                val parameterEnd2 = parameterEnd
                                parameter = value.substring(parameterStart, parameterEnd2).trim()
                            }
                        }

                        when {
                            // Directive names match case-insensitively. Unknown directives fall
                            // through and are ignored.
                            directive.equals("no-cache", true) -> noCache = true
                            directive.equals("no-store", true) -> noStore = true
                            // toNonNegativeInt returns the default (-1, absent) for a null or
                            // non-numeric parameter. It returns 0 for a negative number and
                            // Int.MAX_VALUE for one beyond the Int range.
                            directive.equals("max-age", true) -> maxAgeSeconds = parameter.toNonNegativeInt(-1)
                            directive.equals("s-maxage", true) -> sMaxAgeSeconds = parameter.toNonNegativeInt(-1)
                            directive.equals("private", true) -> isPrivate = true
                            directive.equals("public", true) -> isPublic = true
                            directive.equals("must-revalidate", true) -> mustRevalidate = true
                            // A bare max-stale with no parameter becomes Int.MAX_VALUE rather than
                            // -1, so any staleness is accepted.
                            directive.equals("max-stale", true) -> maxStaleSeconds = parameter.toNonNegativeInt(Int.MAX_VALUE)
                            directive.equals("min-fresh", true) -> minFreshSeconds = parameter.toNonNegativeInt(-1)
                            directive.equals("only-if-cached", true) -> onlyIfCached = true
                            directive.equals("no-transform", true) -> noTransform = true
                            directive.equals("immutable", true) -> immutable = true
                        }
                    }
                }

                return CacheControl(
                    noCache = noCache,
                    noStore = noStore,
                    maxAgeSeconds = maxAgeSeconds,
                    sMaxAgeSeconds = sMaxAgeSeconds,
                    isPrivate = isPrivate,
                    isPublic = isPublic,
                    mustRevalidate = mustRevalidate,
                    maxStaleSeconds = maxStaleSeconds,
                    minFreshSeconds = minFreshSeconds,
                    onlyIfCached = onlyIfCached,
                    noTransform = noTransform,
                    immutable = immutable,
                    headerValue = if (canUseHeaderValue) headerValue else null
                )
            }
        }
    }
}
