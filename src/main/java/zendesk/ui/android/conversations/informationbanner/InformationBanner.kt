/*
 * Renders an information banner in Compose by handing its text, text color and modifier straight
 * to NoticeMessage, and adds a preview for each theme variant. The preview wraps the banner in the
 * library theme and a Surface, so it shows the banner as it looks on a themed background.
 */
package zendesk.ui.android.conversations.informationbanner

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import zendesk.ui.android.R
import zendesk.ui.android.common.noticemessage.NoticeMessage
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.PreviewThemes

/**
 * Composable function that displays an information banner with the provided text and color.
 *
 * @param text The text to be displayed in the information banner.
 * @param textColor The color of the text in the information banner.
 * @param modifier Modifier for the information banner.
 */
@Composable
internal fun InformationBanner(
    text: String,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    // The banner adds no layout or styling of its own, so its look comes entirely from
    // NoticeMessage.
    NoticeMessage(
        text = text,
        color = textColor,
        modifier = modifier
    )
}

@PreviewThemes
@Composable
private fun InformationBannerPreview() {
    // The color is the second positional argument, so it binds to textColor.
    UiComposeAndroidTheme { Surface { InformationBanner(text = "This is a information banner message", colorResource(id = R.color.colorOnBackground)) } }
}
