/*
 * Fixed sample titles, last messages, unread counts, a timestamp and a test tag for the
 * conversation list cell. The title and the last message each come in a short and a long variant.
 */
package zendesk.ui.android.conversations.cell

internal object ConversationListCellConstants {
    const val LastMessage = "What can I help you with"
    const val LastMessageLong =
        "What can I help you with long long long long long long long long long long long long long long long"
    const val DefaultLastMessage = "Answer bot: Or talk to a human."

    const val TitleLong = "Alexis has this super long name that never will be shown"

    /**
     * Zero and one hundred give the low and high ends of the unread count.
     */
    const val NoUnreadMessages = 0
    const val OneHundredUnreadMessages = 100

    const val Title = "Alexis"
    const val DefaultTitle = "Started on 12:32 PM"
    const val AvatarUrl = ""
    const val DateTimeStamp = "Just now"

    const val ConversationListCellTag = "ZUIConversationListCellTag"
}
