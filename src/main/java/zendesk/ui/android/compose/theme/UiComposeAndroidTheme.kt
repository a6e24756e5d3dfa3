package zendesk.ui.android.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The colours that the UI parts take from the theme. */
public data class UiColors(
    val primary: Color,
    val secondaryText: Color,
    val backgroundSecondary: Color,
)

private val LightColors = UiColors(Color(0xFF17494D), Color(0xFF68737D), Color(0xFFF3F4F6))
private val DarkColors = UiColors(Color(0xFF8FD1D6), Color(0xFFB0B8BE), Color(0xFF2F3941))

public val LocalColor = staticCompositionLocalOf { LightColors }

/** The current theme's Material colours, for previews. */
public object UiComposeAndroidTheme {
    public val colors: ColorScheme
        @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme
}

/**
 * The SDK's Material theme, light or dark as the system is, with its own colours in LocalColor.
 */
@Composable
public fun UiComposeAndroidTheme(content: @Composable () -> Unit) {
    val dark = isSystemInDarkTheme()
    val colors = if (dark) DarkColors else LightColors
    MaterialTheme(
        colorScheme = if (dark) darkColorScheme(primary = colors.primary) else lightColorScheme(primary = colors.primary),
    ) {
        CompositionLocalProvider(LocalColor provides colors, content = content)
    }
}
