/*
 * Annotation whose companion holds string constants naming preview variants such as theme, font
 * size, RTL and locale.
 */
package zendesk.ui.android.compose.utils

annotation class PreviewThemes {
    companion object {
        const val ArLocale = "ar"
        const val DarkTheme = "Dark Theme"
        const val LargeFont = "Large Font"
        const val LightTheme = "Light Theme"
        const val Rtl = "Rtl"
    }
}
