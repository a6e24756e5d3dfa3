/*
 * Composes one ConversationListCell on a Material Surface as an IDE preview, with fixed sample
 * text, an unread count taken from ConversationListCellConstants and a click handler that does
 * nothing. The @Preview annotation lets the tool render it even though it is private, and no code
 * in this file calls it.
 */
package zendesk.ui.android.conversations.cell

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SurfaceKrystynaCell() {
    // Surface gives the cell a background to draw on, and every onBackground colour below is read
    // from whatever colour scheme is in scope, since no theme is set up here.
    Surface {
        ConversationListCell(
            iconUrl = "",
            initials = "Alex",
            lastMessage = "What can I help you with",
            happenedAt = "Just now",
            unreadMessagesCount = ConversationListCellConstants.NoUnreadMessages,
            conversationName = "Alex",
            ageTextColor = MaterialTheme.colorScheme.onBackground,
            titleTextColor = MaterialTheme.colorScheme.onBackground,
            messageTextColor = MaterialTheme.colorScheme.onBackground,
            avatarTextColor = Color.White,
            avatarBackgroundColor = Color.Red,
            umbrellaCellBackgroundColor = MaterialTheme.colorScheme.onBackground,
            dividerColor = MaterialTheme.colorScheme.onBackground,
            onCellClick = {},
        )
    }
}
