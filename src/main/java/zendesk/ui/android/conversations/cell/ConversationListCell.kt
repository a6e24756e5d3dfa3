/*
 * Lays out one conversation row: an avatar, then a column with the name and age on top and the
 * last message with an optional unread badge below, closed by a divider. The whole column is
 * clickable and tagged for UI tests, so a tap anywhere in the cell reaches onCellClick.
 */
package zendesk.ui.android.conversations.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import zendesk.ui.android.R
import zendesk.ui.android.conversation.avatar.Avatar

/**
 * One conversation in the list: its avatar (initials on the avatar colour), name, age, last
 * message and unread count, above a divider. A tap calls onCellClick.
 */
@Composable
fun ConversationListCell(
    iconUrl: String,
    initials: String,
    lastMessage: String,
    happenedAt: String,
    unreadMessagesCount: Int,
    conversationName: String,
    ageTextColor: Color,
    titleTextColor: Color,
    messageTextColor: Color,
    avatarTextColor: Color,
    avatarBackgroundColor: Color,
    umbrellaCellBackgroundColor: Color,
    dividerColor: Color,
    onCellClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onCellClick)
            .testTag(ConversationListCellConstants.ConversationListCellTag)
    ) {
        Row(
            modifier = Modifier.padding(dimensionResource(R.dimen.zuia_spacing_medium)),
            horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.zuia_spacing_medium)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The initials string is passed as Avatar's name, which takes the first letter of each
            // of its first two words; if it contains no letter, the default avatar drawable shows
            // instead.
            Avatar(
                name = initials,
                defaultAvatar = R.drawable.zuia_conversation_avatar_default,
                shape = CircleShape,
                textColor = avatarTextColor,
                backgroundColor = avatarBackgroundColor,
            )
            // Weight 1 lets this column take the width left after the avatar.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The name takes the remaining width and is cut to one line with an ellipsis,
                    // so the age beside it keeps its own width.
                    Text(conversationName, Modifier.weight(1f), titleTextColor, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(happenedAt, color = ageTextColor, maxLines = 1)
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The last message gets up to two lines before the ellipsis.
                    Text(lastMessage, Modifier.weight(1f), messageTextColor, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    // The badge shows only for a positive count: zero hides it, and 3 shows a
                    // circle with 3 in it.
                    if (unreadMessagesCount > 0) {
                        Text(
                            text = "$unreadMessagesCount",
                            modifier = Modifier
                                .background(umbrellaCellBackgroundColor, CircleShape)
                                .padding(horizontal = dimensionResource(R.dimen.zuia_spacing_small)),
                            color = avatarTextColor,
                        )
                    }
                }
            }
        }
        // The divider spans the full cell width, outside the row's padding.
        HorizontalDivider(color = dividerColor)
    }
}
