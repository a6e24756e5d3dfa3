package zendesk.messaging.android.internal.messagingscreen

import androidx.fragment.app.FragmentManager

/** Shows a MessagingFragmentScreen in the activity's fragment container. */
internal class MessagingNavigator(
    private val supportFragmentManager: FragmentManager,
    private val fragmentContainer: Int,
) {
    var currentScreen: MessagingFragmentScreen? = null
        private set

    fun show(screen: MessagingFragmentScreen) {
        currentScreen = screen
        supportFragmentManager.beginTransaction()
            .replace(fragmentContainer, MessagingScreenFragment.of(screen))
            .commitNow()
    }
}

/** Where back leads from a screen: to the conversation list, or out of messaging. */
internal class BackNavigationResolver(
    private val conversationKit: zendesk.conversationkit.android.ConversationKit,
    private val settings: zendesk.android.messaging.model.MessagingSettings,
) {
    /** The list when a conversation is left and the user may see the list; null means leave. */
    fun resolve(from: MessagingFragmentScreen?): MessagingFragmentScreen? =
        if (from is MessagingFragmentScreen.ConversationFragmentScreen &&
            settings.isMultiConversationsEnabled && settings.canUserSeeConversationList &&
            conversationKit.getCurrentUser() != null
        ) {
            MessagingFragmentScreen.ConversationListFragmentScreen
        } else {
            null
        }
}
