/*
 * Holds the app's fixed colours and corner radius as read-only properties. Each property is set
 * once, either from a shared colour constant or from a literal. Many names therefore resolve to
 * the same value. There is no state to manage and no call order, and every instance reads the same
 * values.
 */
package app.ui.window

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app's dark palette, provided by ContentSection through LocalColorScheme. Some roles are
 * read under two names (title/textPrimary, subtitle/textSecondary, radius/cornerRadius).
 */
class Palette {
    /**
     * The three base-layer names share PrimaryColor. To recolour one of them alone, give it its
     * own value, because changing the constant moves every property bound to it.
     */
    val baseColor: Color = PrimaryColor
    val background: Color = PrimaryColor
    val taskbarBackground: Color = PrimaryColor
    val surface: Color = SecondaryColor
    val sheet: Color = SecondaryColor
    /**
     * card and surfaceElevated read ErrorColor. They are separate from error, which holds its own
     * literal.
     */
    val card: Color = ErrorColor
    val surfaceElevated: Color = ErrorColor
    val surfaceVariant: Color = HighlightColor
    val chip: Color = HighlightColor
    val outline: Color = OutlineColor
    val border: Color = OutlineColor
    val borderSubtle: Color = OutlineColor
    val divider: Color = OutlineColor
    val trackColor: Color = HighlightColor
    /**
     * Six text names share TextColor, so a change to TextColor reaches all of them at once.
     */
    val textPrimary: Color = TextColor
    val title: Color = TextColor
    val text: Color = TextColor
    val textColor: Color = TextColor
    val onSurface: Color = TextColor
    val onBackground: Color = TextColor
    val textSecondary: Color = DisabledColor
    val subtitle: Color = DisabledColor
    val tertiary: Color = DividerColor
    val placeholderColor: Color = DividerColor
    val placeholder: Color = DividerColor
    val primary: Color = SurfaceColor
    val accentColor: Color = SurfaceColor
    val onAccent: Color = OnSurfaceColor
    val error: Color = Color(0xFFE5484D)
    /**
     * radius and cornerRadius are set separately, so both must change together to stay equal.
     */
    val radius: Dp = 14.dp
    val cornerRadius: Dp = 14.dp
}
