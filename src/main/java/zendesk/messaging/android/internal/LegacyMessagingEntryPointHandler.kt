/*
 * Picks the first messaging screen to show when messaging is opened with a requested
 * MessagingScreen. resolveEntryPoint first checks the multi-conversation setting and the current
 * user, then fetches the user's conversations and hands them to handleSuccess. handleSuccess
 * dispatches on the requested screen kind to one of four resolvers. The resolvers weigh the number
 * of conversations against the canUserSeeConversationList and canUserCreateMoreConversations
 * settings. Two of them fall back to conversationListEntryPoint, and only conversationIdEntryPoint
 * makes a further ConversationKit call.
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

/**
 * Special implementation of the [MessagingEntryPointHandler] that contains legacy logic for the [MessagingScreen] param.
 */
internal class LegacyMessagingEntryPointHandler(
    private val conversationKit: ConversationKit,
    private val messagingSettings: MessagingSettings,
) : MessagingEntryPointHandler {
    companion object {
        /**
         * Compared against the conversation list size. The resolvers use ==, > and >=, so whether
         * a branch covers exactly one conversation or more depends on that operator.
         */
        const val ONE_CONVERSATION = 1
    }

    /**
     * Suspends for up to two ConversationKit calls. A fetch failure is returned as a
     * FailedResolvedFragmentScreen rather than thrown.
     */
    override suspend fun resolveEntryPoint(messagingScreen: MessagingScreen): MessagingFragmentScreen {
        val user = conversationKit.getCurrentUser()

        // With multi-conversations off or no current user, conversations are never fetched. The
        // requested navigation is forwarded unchanged, with firstRun set to true.
        return if (!messagingSettings.isMultiConversationsEnabled || user == null) {
            MessagingFragmentScreen.ConversationFragmentScreen(messagingScreenNavigation = messagingScreen, firstRun = true)
        } else {
            // Only runs when multi-conversations are enabled and a user exists.
            val conversationResult = conversationKit.getConversations()

            when (conversationResult) {
                is ConversationKitResult.Success -> {
                    val conversations = conversationResult.value.conversations
                    // The settings are read once per resolution, and these same values are passed
                    // through every resolver below.
                    val canUserSeeConversationList = messagingSettings.canUserSeeConversationList
                    val canUserCreateMoreConversations = messagingSettings.canUserCreateMoreConversations

                    return handleSuccess(
                        conversations = conversations,
                        canUserSeeConversationList = canUserSeeConversationList,
                        canUserCreateMoreConversations = canUserCreateMoreConversations,
                        messagingScreen = messagingScreen,
                    )
                }
                is ConversationKitResult.Failure -> return MessagingFragmentScreen.FailedResolvedFragmentScreen(
                    throwable = conversationResult.cause,
                )
            }
        }
    }

    private suspend fun handleSuccess(
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
        messagingScreen: MessagingScreen?,
    ): MessagingFragmentScreen {
        // An empty list always gives a default conversation screen whatever was requested, so the
        // requested navigation is dropped. Because of this check, every resolver below receives at
        // least one conversation.
        return if (conversations.isEmpty()) {
            MessagingFragmentScreen.ConversationFragmentScreen()
        } else {
            when (messagingScreen) {
                is MessagingScreen.Conversation ->
                    conversationIdEntryPoint(
                        conversationId = messagingScreen.id,
                        messagingScreenNavigation = messagingScreen,
                        conversations = conversations,
                        canUserSeeConversationList = canUserSeeConversationList,
                        canUserCreateMoreConversations = canUserCreateMoreConversations,
                    )
                is MessagingScreen.ConversationsList -> conversationListEntryPoint(
                    conversations,
                    canUserSeeConversationList,
                    canUserCreateMoreConversations,
                )
                is MessagingScreen.NewConversation -> newConversationScreenEntryPoint(
                    messagingScreenNavigation = messagingScreen,
                    conversations = conversations,
                    canUserSeeConversationList,
                    canUserCreateMoreConversations,
                )
                is MessagingScreen.MostRecentActiveConversation -> mostRecentActiveConversationEntryPoint(
                    conversations,
                    canUserSeeConversationList,
                    canUserCreateMoreConversations,
                    messagingScreenNavigation = messagingScreen,
                )
                // resolveEntryPoint passes a non-null screen, so this branch only exists to make
                // the nullable when exhaustive.
                null -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Cases: size 1 with both flags true gives the list; size 1 with the list hidden gives the
     * latest conversation; size 1 with the list visible but no creation gives the latest
     * conversation; size 3 with the list hidden gives the latest conversation; size 3 with the
     * list visible gives the list. An empty list would reach the else branch and give the list.
     */
    private fun conversationListEntryPoint(
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
    ): MessagingFragmentScreen =
        if (conversations.size == ONE_CONVERSATION && canUserSeeConversationList && canUserCreateMoreConversations) {
            // With one conversation, the list is shown only when the user may both see it and
            // create more.
            MessagingFragmentScreen.ConversationListFragmentScreen
        } else if (conversations.size == ONE_CONVERSATION && !canUserSeeConversationList) {
            val conversation = conversations.latestUpdatedTopConversation()
            // latestUpdatedTopConversation may return null, in which case a null conversationId is
            // passed on.
            MessagingFragmentScreen.ConversationFragmentScreen(conversationId = conversation?.id)
        } else if (conversations.size == ONE_CONVERSATION && canUserSeeConversationList && !canUserCreateMoreConversations) {
            val conversation = conversations.latestUpdatedTopConversation()
            MessagingFragmentScreen.ConversationFragmentScreen(conversationId = conversation?.id)
        } else if (conversations.size > ONE_CONVERSATION && !canUserSeeConversationList) {
            val conversation = conversations.latestUpdatedTopConversation()
            // With several conversations and the list hidden, the user lands in the most recently
            // updated one.
            MessagingFragmentScreen.ConversationFragmentScreen(conversationId = conversation?.id)
        } else {
            MessagingFragmentScreen.ConversationListFragmentScreen
        }

    private fun newConversationScreenEntryPoint(
        messagingScreenNavigation: MessagingScreen?,
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
    ): MessagingFragmentScreen =
        when {
            // handleSuccess never passes an empty list, so the size test always holds here and the
            // choice rests on canUserCreateMoreConversations alone. The else branch is only
            // reachable with an empty list.
            conversations.size >= ONE_CONVERSATION && canUserCreateMoreConversations -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    messagingScreenNavigation = messagingScreenNavigation,
                )
            }
            // canUserCreateMoreConversations is false here, so conversationListEntryPoint can
            // never take its first branch from this call.
            conversations.size >= ONE_CONVERSATION && !canUserCreateMoreConversations -> {
                // no new conversation may be created, so resolve it like the conversation list entry point
                conversationListEntryPoint(conversations, canUserSeeConversationList, canUserCreateMoreConversations)
            }
            else -> MessagingFragmentScreen.ConversationListFragmentScreen
        }

    // Opens the requested conversation if it can be fetched, otherwise falls back to the conversation list entry point
    private suspend fun conversationIdEntryPoint(
        conversationId: String,
        messagingScreenNavigation: MessagingScreen?,
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
    ): MessagingFragmentScreen =
        when (conversationKit.getConversation(conversationId)) {
            is ConversationKitResult.Success -> {
                // Only the success of the fetch matters; the fetched conversation itself is not
                // used, only the requested id is forwarded.
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversationId, messagingScreenNavigation = messagingScreenNavigation
                )
            }
            is ConversationKitResult.Failure -> {
                // The fallback screen does not carry the requested navigation, so the Conversation
                // request is dropped when the fetch fails.
                conversationListEntryPoint(
                    conversations = conversations,
                    canUserSeeConversationList = canUserSeeConversationList,
                    canUserCreateMoreConversations = canUserCreateMoreConversations,
                )
            }
        }

    /**
     * Branch order sets priority: single conversation without creation, then an active
     * conversation, then a hidden list, then the list.
     */
    private fun mostRecentActiveConversationEntryPoint(
        conversations: List<Conversation>,
        canUserSeeConversationList: Boolean,
        canUserCreateMoreConversations: Boolean,
        messagingScreenNavigation: MessagingScreen.MostRecentActiveConversation,
    ): MessagingFragmentScreen {
        // Computed before the branches and shared by the two active-conversation checks; it may be
        // null when no conversation matches ACTIVE.
        val activeConversation = conversations.latestUpdatedTopConversation(ConversationStatus.ACTIVE)
        return when {
            // This comes before the active check, so with one conversation and no creation the
            // latest one opens whatever its status.
            conversations.size == ONE_CONVERSATION && !canUserCreateMoreConversations -> {
                val conversation = conversations.latestUpdatedTopConversation()
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversation?.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }
            // Example: one conversation, creation allowed, and it is active, so it opens with the
            // navigation forwarded.
            conversations.size == ONE_CONVERSATION && activeConversation != null -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = activeConversation.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }
            // One conversation, creation allowed, none active, and the list hidden, so the latest
            // conversation opens anyway.
            conversations.size == ONE_CONVERSATION && !canUserSeeConversationList -> {
                val conversation = conversations.latestUpdatedTopConversation()
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversation?.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }
            conversations.size == ONE_CONVERSATION -> {
                // Unlike the conversation screens, the list screen carries no navigation.
                MessagingFragmentScreen.ConversationListFragmentScreen
            }
            // Example: four conversations with an active one, so the active one opens whatever the
            // list setting is.
            conversations.size > ONE_CONVERSATION && activeConversation != null -> {
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = activeConversation.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }
            conversations.size > ONE_CONVERSATION && !canUserSeeConversationList -> {
                // Several conversations, none active, and the list hidden, so the most recently
                // updated conversation opens.
                val conversation = conversations.latestUpdatedTopConversation()
                MessagingFragmentScreen.ConversationFragmentScreen(
                    conversationId = conversation?.id,
                    messagingScreenNavigation = messagingScreenNavigation
                )
            }
            else -> {
                // Reached with several conversations, none active, and the list visible.
                MessagingFragmentScreen.ConversationListFragmentScreen
            }
        }
    }
}
