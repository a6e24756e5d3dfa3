package zendesk.messaging.android.internal.messagingscreen

import zendesk.android.messaging.MessagingScreen

/** The screen that the messaging screen shows. */
internal sealed class MessagingFragmentScreen {
    /** A conversation: the given one, or the one that the first message sent starts. */
    data class ConversationFragmentScreen(
        val conversationId: String? = null,
        val messagingScreenNavigation: MessagingScreen? = null,
        val oneConversationStrategy: Boolean = false,
        val firstRun: Boolean = false,
    ) : MessagingFragmentScreen()

    object ConversationListFragmentScreen : MessagingFragmentScreen()

    data class FailedResolvedFragmentScreen(val throwable: Throwable) : MessagingFragmentScreen()
}
