/*
 * Draws a centered, full-width line of notice text, with a preview below it. Its size, spacing,
 * padding and text transparency all come from resources. The caller supplies only the text and a
 * base color. The alpha read from resources replaces the color's own alpha, so the color passed in
 * sets only the hue.
 */
package zendesk.ui.android.common.noticemessage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.PreviewThemes
import zendesk.ui.android.compose.utils.floatResources

/**
 * Formats the text for the messages displayed in the Messaging Activity.
 *
 * @param text the text to be displayed in the message
 * @param color color of the message text
 */
@Composable
fun NoticeMessage(
    text: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, so it wraps the full width, semantics,
    // padding and test tag added here.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) {
                // Merging descendants and setting the description to the same text makes
                // accessibility services read the notice as one node that announces the text.
                contentDescription = text
            }
            .padding(vertical = dimensionResource(R.dimen.zuia_activity_message_container_padding_vertical))
            .testTag(NoticeMessageConstants.NoticeMessageTestTag),
        contentAlignment = Alignment.Center
    ) {
        // The text size, letter spacing and line height are read as dp resources, and their
        // numbers are reused as sp. These three therefore follow the user's font scale, while the
        // padding stays in dp.
        Text(
            text = text,
            modifier = Modifier
                .padding(
                    vertical = dimensionResource(R.dimen.zuia_activity_message_text_padding_vertical),
                    horizontal = dimensionResource(R.dimen.zuia_activity_message_padding_horizontal)
                ),
            color = color.copy(alpha = floatResources(R.integer.zuia_activity_message_text_alpha)),
            textAlign = TextAlign.Center,
            style = androidx.compose.ui.text.TextStyle.Default.copy(
                fontSize = dimensionResource(R.dimen.zuia_activity_message_text_size).value.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = dimensionResource(R.dimen.zuia_activity_message_letter_spacing).value.sp,
                lineHeight = dimensionResource(R.dimen.zuia_activity_message_line_height).value.sp
            )
        )
    }
}

/**
 * Renders a sample notice on a themed surface, using the on-background color resource as its base
 * color.
 */
@PreviewThemes
@Composable
private fun NoticeMessagePreview() {
    UiComposeAndroidTheme {
        Surface {
            NoticeMessage(
                text = "This is a notice message",
                color = colorResource(id = R.color.colorOnBackground)
            )
        }
    }
}
