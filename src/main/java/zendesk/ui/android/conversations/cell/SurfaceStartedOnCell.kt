/*
 * Previews ConversationListCell with bot-style content. The initials argument carries a start-time
 * label, the conversation name repeats the last message, and the unread count is
 * OneHundredUnreadMessages. As in the other previews, the colours are fixed and the click does
 * nothing.
 */
package zendesk.ui.android.conversations.cell

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SurfaceStartedOnCell() {
    Surface {
        ConversationListCell(
            iconUrl = "",
            initials = "Started on 12:32 PM",
            lastMessage = "Answer bot: Or talk to a human.",
            happenedAt = "Just now",
            unreadMessagesCount = ConversationListCellConstants.OneHundredUnreadMessages,
            conversationName = "Answer bot: Or talk to a human.",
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
