/*
 * Previews ConversationListCell with long text in every text slot. The same long name feeds both
 * initials and conversationName, and the last message repeats one word many times. The unread
 * count is ConversationListCellConstants.OneHundredUnreadMessages, not the no-unread value used in
 * the shorter previews. The colours and the click that does nothing match those previews.
 */
package zendesk.ui.android.conversations.cell

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun SurfaceLongTextCell() {
    Surface {
        val name = "Alex has this super long name that never will be shown"
        ConversationListCell(
            iconUrl = "",
            initials = name,
            lastMessage = "What can I help you with long long long long long long long long long long long long long long long",
            happenedAt = "Just now",
            unreadMessagesCount = ConversationListCellConstants.OneHundredUnreadMessages,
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
