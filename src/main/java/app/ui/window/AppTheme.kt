/*
 * Defines the app's colour constants, maps them onto Material3 colour and typography tokens,
 * exposes a palette through a composition local, and builds a vertical background gradient from a
 * palette. ContentSection provides a new Palette in LocalColorScheme and hands its content to
 * SwitchContentLambda in mode 1, which applies colorSchemeTokens and typographyTokens before the
 * content draws.
 */
package app.ui.window

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Fills the primary and surfaceTint slots below and is re-exported through AppTheme.SurfaceColor.
 */
val SurfaceColor = Color(0xFFFF7A45)

val OnSurfaceColor = Color(0xFF1A0C06)

/**
 * Used as the background slot and, in SwitchContentLambda, as the fill behind animated content.
 */
val PrimaryColor = Color(0xFF141312)

val SecondaryColor = Color(0xFF1E1D1B)

val ErrorColor = Color(0xFF2A2926)

val OutlineColor = Color(0xFF32312E)

val TextColor = Color(0xFFF8F5F1)

val DisabledColor = Color(0xFF9A958E)

val HighlightColor = Color(0xFF3A3834)

val BorderColor = Color(0xFFF5EDE6)

val DividerColor = Color(0xFF6F6A63)

/**
 * Static local: providing a different value recomposes the whole subtree under the provider, not
 * only its readers; with no provider, readers get a newly built Palette.
 */
internal val LocalColorScheme = staticCompositionLocalOf { Palette() }

/**
 * The app colours in Material3's colour slots; slots it does not set keep the dark defaults.
 */
internal val colorSchemeTokens: ColorScheme =
    darkColorScheme(
        primary = SurfaceColor,
        onPrimary = OnSurfaceColor,
        secondary = Color(0xFFE86B38),
        onSecondary = OnSurfaceColor,
        background = PrimaryColor,
        onBackground = TextColor,
        surface = SecondaryColor,
        onSurface = TextColor,
        surfaceTint = SurfaceColor,
        outline = HighlightColor,
    )

/**
 * Six styles in order. Only the fourth sets a line height (22sp).
 */
internal val typographyTokens: Typography =
    Typography(
        headlineMedium = TextStyle(color = TextColor, fontSize = 28.sp, fontWeight = FontWeight.Bold, letterSpacing = -0.4.sp),
        titleLarge = TextStyle(color = TextColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, letterSpacing = -0.2.sp),
        titleMedium = TextStyle(color = TextColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, letterSpacing = -0.1.sp),
        bodyLarge = TextStyle(color = TextColor, fontSize = 14.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.sp, lineHeight = 22.sp),
        bodySmall = TextStyle(color = DisabledColor, fontSize = 12.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.sp),
        labelLarge = TextStyle(color = TextColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.sp),
    )

@Composable
fun ContentSection(
    animated: Boolean,
    content: @Composable () -> Unit,
) {
    // Readers of LocalColorScheme below this point get the Palette built here, not the default.
    CompositionLocalProvider(LocalColorScheme provides Palette()) {
        // Mode 1 is the branch that wraps the content in MaterialTheme; any value other than 0
        // takes that branch.
        SwitchContentLambda(animated, content, 1).Content()
    }
}

fun Palette.backgroundBrush(): Brush {
    // The accent at 32% alpha peaks at 22% of the height and fades back to the base colour by 48%,
    // which stays solid to the bottom.
    val pairs =
        arrayOf(
            0.0f to this.baseColor,
            0.22f to this.accentColor.copy(alpha = 0.32f),
            0.48f to this.baseColor,
            1.0f to this.baseColor,
        )
    return Brush.verticalGradient(*pairs)
}

/** The accent colour and the palette local under the names that the screens call them. */
object AppTheme {
    val SurfaceColor: Color get() = app.ui.window.SurfaceColor
    val LocalPalette get() = LocalColorScheme
}

/**
 * Same local as AppTheme.LocalPalette, reachable inside this module without the object prefix.
 */
internal val LocalPalette get() = LocalColorScheme
