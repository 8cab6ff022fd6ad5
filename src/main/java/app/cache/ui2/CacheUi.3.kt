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
