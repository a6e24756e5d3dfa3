/*
 * Lets the host app open the messaging UI on a chosen screen. MostRecentActiveConversation is used
 * when no screen is given.
 */
package zendesk.android.messaging

import android.content.Context

/** Where the messaging screen opens. */
sealed class MessagingScreen {
    data class Conversation(val id: String) : MessagingScreen()

    object ConversationsList : MessagingScreen()

    object NewConversation : MessagingScreen()

    object MostRecentActiveConversation : MessagingScreen()
}

/** Opens the messaging screen. */
interface Messaging {
    fun showMessaging(context: Context, messagingScreen: MessagingScreen = MessagingScreen.MostRecentActiveConversation)
}
