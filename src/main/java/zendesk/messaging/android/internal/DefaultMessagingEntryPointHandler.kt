/*
 * Chooses which messaging fragment screen to open for a requested MessagingScreen, using
 * ConversationKit data and MessagingSettings flags. resolveEntryPoint reads the current user
 * first, then fetches conversations only when multi-conversations is enabled and a user exists,
 * and passes them to handleSuccess. handleSuccess dispatches on the requested screen type to one
 * of four private resolvers. These resolvers weigh the conversation count against list visibility,
 * permission to create more conversations and the reopen setting, choosing the list screen, a
 * specific conversation or a conversation screen with no id. A failed fetch becomes
 * FailedResolvedFragmentScreen carrying its cause.
 */
package zendesk.messaging.android.internal

import zendesk.android.messaging.MessagingScreen
import zendesk.android.messaging.model.MessagingSettings
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationStatus
import zendesk.messaging.android.internal.extension.latestUpdatedTopConversation
import zendesk.messaging.android.internal.messagingscreen.MessagingFragmentScreen

internal class DefaultMessagingEntryPointHandler(
    private val conversationKit: ConversationKit,
    private val messagingSettings: MessagingSettings
) : MessagingEntryPointHandler {

    override suspend fun resolveEntryPoint(messagingScreen: MessagingScreen): MessagingFragmentScreen {
        val user = conversationKit.getCurrentUser()
        return when {
            // With multi-conversations off or no current user, conversations are never fetched,
            // and the screen carries oneConversationStrategy with no conversation id.
            !messagingSettings.isMultiConversationsEnabled || user == null -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    messagingScreenNavigation = messagingScreen,
                    oneConversationStrategy = true
                )
            }

            else -> {
                // The fetched list is reused by every resolver below, and conversationIdEntryPoint
                // falls back to it; on failure only the cause is forwarded.
                when (val result = conversationKit.getConversations()) {
                    is ConversationKitResult.Success -> {
                        handleSuccess(
                            conversations = result.value.conversations,
                            canUserSeeConversationList = messagingSettings.canUserSeeConversationList,
                            canUserCreateMoreConversations = messagingSettings.canUserCreateMoreConversations,
                            messagingScreen = messagingScreen,
                        )
                    }

                    is ConversationKitResult.Failure -> {
                        MessagingFragmentScreen.FailedResolvedFragmentScreen(result.cause)
                    }
                }
            }
        }
    }

    private suspend fun handleSuccess(
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
        messagingScreen: MessagingScreen
    ): MessagingFragmentScreen {
        // An empty list overrides every requested screen type, including a Conversation with an
        // id, and yields a ConversationFragmentScreen with no id and no navigation.
        return if (conversations.isEmpty()) {
            MessagingFragmentScreen.ConversationFragmentScreen()
        } else {
            // Only the NewConversation and MostRecentActiveConversation branches take
            // canUserCreateMoreConversations into account.
            when (messagingScreen) {
                is MessagingScreen.Conversation -> conversationIdEntryPoint(
                    conversationId = messagingScreen.id,
                    messagingScreenNavigation = messagingScreen,
                    conversations = conversations,
                    canUserSeeConversationList = canUserSeeConversationList
                )

                is MessagingScreen.ConversationsList -> conversationListEntryPoint(
                    conversations = conversations,
                    canUserSeeConversationList = canUserSeeConversationList
                )

                is MessagingScreen.NewConversation -> newConversationScreenEntryPoint(
                    messagingScreenNavigation = messagingScreen,
                    conversations = conversations,
                    canUserSeeConversationList = canUserSeeConversationList,
                    canUserCreateMoreConversations = canUserCreateMoreConversations
                )

                is MessagingScreen.MostRecentActiveConversation -> {
                    mostRecentActiveConversationEntryPoint(
                        conversations = conversations,
                        canUserSeeConversationList = canUserSeeConversationList,
                        canUserCreateMoreConversations = canUserCreateMoreConversations,
                        messagingScreenNavigation = messagingScreen
                    )
                }
            }
        }
    }

    /**
     * When the list is visible it is shown. Otherwise the latest updated top conversation is
     * opened, and if the extension returns null the screen gets a null id.
     */
    private fun conversationListEntryPoint(
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean
    ) = if (canUserSeeConversationList) {
        MessagingFragmentScreen.ConversationListFragmentScreen
    } else {
        val conversation = conversations.latestUpdatedTopConversation()
        MessagingFragmentScreen.ConversationFragmentScreen(
            conversationId = conversation?.id
        )
    }

    /**
     * handleSuccess only calls this with a non-empty list, so from there one of the first two
     * branches always matches and the else branch applies only to an empty list.
     */
    private fun newConversationScreenEntryPoint(
        messagingScreenNavigation: MessagingScreen?,
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean
    ) = when {
        (conversations.size >= ONE_CONVERSATION && canUserCreateMoreConversations) -> {
            // Creation is allowed, so a conversation screen with no id is opened while keeping the
            // requested navigation.
            MessagingFragmentScreen.ConversationFragmentScreen(
                messagingScreenNavigation = messagingScreenNavigation,
            )
        }

        (conversations.size >= ONE_CONVERSATION && canUserCreateMoreConversations.not()) -> {
            // Creation is not allowed, so list rules apply; for example, with 3 conversations and
            // the list hidden, the latest updated conversation opens.
            conversationListEntryPoint(conversations, canUserSeeConversationList)
        }

        else -> MessagingFragmentScreen.ConversationListFragmentScreen
    }

    private suspend fun conversationIdEntryPoint(
        conversationId: String,
        messagingScreenNavigation: MessagingScreen,
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean
    ): MessagingFragmentScreen {
        // The returned conversation is not used; this call only checks the id. Any failure falls
        // back to list rules over the conversations fetched earlier.
        return when (conversationKit.getConversation(conversationId = conversationId)) {
            is ConversationKitResult.Success -> MessagingFragmentScreen.ConversationFragmentScreen(
                conversationId = conversationId,
                messagingScreenNavigation = messagingScreenNavigation
            )

            is ConversationKitResult.Failure -> conversationListEntryPoint(
                conversations = conversations,
                canUserSeeConversationList = canUserSeeConversationList
            )
        }
    }

    private fun mostRecentActiveConversationEntryPoint(
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
        messagingScreenNavigation: MessagingScreen.MostRecentActiveConversation
    ): MessagingFragmentScreen {
        // Computed once: the latest updated ACTIVE conversation, or null when none is active.
        val conversationActive = conversations.latestUpdatedTopConversation(ConversationStatus.ACTIVE)

        // Branches are checked in order and the first match wins. With one closed conversation,
        // creation not allowed and reopen not disabled, branch one opens that conversation even
        // though it is inactive. With one closed conversation, creation allowed and the list
        // visible, branches one to four fail and the list screen is shown.
        return when {
            (conversations.size == ONE_CONVERSATION && canUserCreateMoreConversations.not() && messagingSettings.isReopenConversationDisabled.not()) -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversations.latestUpdatedTopConversation()?.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }

            (conversations.size == ONE_CONVERSATION && messagingSettings.isReopenConversationDisabled.not() && conversationActive != null) -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversationActive.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }

            (conversations.size == ONE_CONVERSATION && conversationActive != null) -> {
                // With one active conversation, it opens even when reopening is disabled.
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversationActive.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }

            (conversations.size == ONE_CONVERSATION && canUserSeeConversationList.not()) -> {
                // One conversation, none active and the list hidden, so the latest updated
                // conversation of any status opens.
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversations.latestUpdatedTopConversation()?.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }

            (conversations.size == ONE_CONVERSATION) -> MessagingFragmentScreen.ConversationListFragmentScreen

            (conversations.size > ONE_CONVERSATION && conversationActive != null) -> {
                // With several conversations, an active one takes priority over the list, whatever
                // the list visibility.
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversationActive.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }

            (conversations.size > ONE_CONVERSATION && canUserSeeConversationList.not()) -> {
                // No active conversation and the list hidden, so the latest updated conversation
                // of any status opens.
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversations.latestUpdatedTopConversation()?.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }

            (conversations.size > ONE_CONVERSATION) -> MessagingFragmentScreen.ConversationListFragmentScreen

            else -> MessagingFragmentScreen.ConversationListFragmentScreen
        }
    }

    companion object {
        /**
         * Threshold compared against the list size with ==, > and >=, splitting the cases into
         * exactly one conversation and more than one.
         */
        const val ONE_CONVERSATION = 1
    }
}
