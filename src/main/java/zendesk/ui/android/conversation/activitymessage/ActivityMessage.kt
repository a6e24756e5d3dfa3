/*
 * Compose entry point for an activity message in a conversation; it draws nothing of its own and
 * renders a NoticeMessage with the given text and color, plus a themed preview.
 */
package zendesk.ui.android.conversation.activitymessage

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import zendesk.ui.android.common.noticemessage.NoticeMessage
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.PreviewThemes

@Composable
fun ActivityMessage(
    text: String,
    textColor: Color,
    modifier: Modifier = Modifier,
) {
    NoticeMessage(text = text, color = textColor, modifier = modifier)
}

/**
 * Preview that wraps the message in UiComposeAndroidTheme and a Surface, using sample text and the
 * colorOnBackground resource color.
 */
@PreviewThemes
@Composable
private fun ActivityMessagePreview() {
    UiComposeAndroidTheme {
        Surface {
            ActivityMessage(
                text = "This is an activity message",
                textColor = colorResource(id = zendesk.ui.android.R.color.colorOnBackground)
            )
        }
    }
}
