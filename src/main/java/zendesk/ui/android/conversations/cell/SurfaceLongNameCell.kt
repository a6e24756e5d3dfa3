/*
 * Previews ConversationListCell with one long string used as both the initials and the
 * conversation name, showing the cell with an overlong name. The other arguments follow the other
 * cell previews: fixed colours, a click that does nothing, and the unread count
 * ConversationListCellConstants.NoUnreadMessages.
 */
package zendesk.ui.android.conversations.cell

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SurfaceLongNameCell() {
    Surface {
        // The text is held in one val so that initials and conversationName always receive the
        // same string.
        val name = "Alex has this super long name that never will be shown"
        ConversationListCell(
            iconUrl = "",
            initials = name,
            lastMessage = "What can I help you with",
            happenedAt = "Just now",
            unreadMessagesCount = ConversationListCellConstants.NoUnreadMessages,
            conversationName = name,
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
