package zendesk.conversationkit.android

import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationsPagination
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.User

/** The messaging client core: the user, their conversations and messages, and their events. */
interface ConversationKit {
    suspend fun loginUser(jwt: String): ConversationKitResult<User>

    suspend fun logoutUser(): ConversationKitResult<Unit>

    /** Signs in an anonymous user, as the first message sent with nobody signed in does. */
    suspend fun createUser(): ConversationKitResult<User>

    fun getCurrentUser(): User?

    suspend fun getConversations(): ConversationKitResult<ConversationsPagination>

    suspend fun getConversation(conversationId: String): ConversationKitResult<Conversation>

    suspend fun createConversation(): ConversationKitResult<Conversation>

    suspend fun sendMessage(message: Message, conversationId: String): ConversationKitResult<Message>

    fun addEventListener(listener: (ConversationKitEvent) -> Unit)

    companion object {
        /** Asked for a new JWT when the stored one is refused or expired. */
        @Volatile
        var authenticationDelegate: AuthenticationDelegate? = null
    }
}
