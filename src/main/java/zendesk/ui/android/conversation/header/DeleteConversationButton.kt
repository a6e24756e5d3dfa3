/*
 * Shows a tinted icon button whose tap goes straight to the callback, with the disclaimer exposed
 * as accessibility state beside the icon's description.
 */
package zendesk.ui.android.conversation.header

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

/** The header's option button: an icon that reads its description and disclaimer aloud. */
@Composable
internal fun DeleteConversationButton(
    imageVector: ImageVector,
    buttonDescription: String,
    disclaimerText: String,
    color: Color,
    onDeleteConversationClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The stateDescription lets screen readers announce the disclaimer in addition to the icon's
    // content description.
    IconButton(
        onClick = onDeleteConversationClick,
        modifier = modifier.semantics { stateDescription = disclaimerText },
    ) {
        // The tint overrides the icon's own colour.
        Icon(imageVector = imageVector, contentDescription = buttonDescription, tint = color)
    }
}
