/*
 * Holds the signed-in user and an in-memory cache of their conversations, and calls SunCoApi for
 * one channel key. signIn replaces the user and empties the cache. Every fetch goes through store,
 * which converts the DTO and overwrites the cached copy. Sending a message is two steps:
 * createPendingMessage adds a pending copy, then sendMessage swaps in the backend's version or a
 * failed copy. auth builds the Authorization header from the current user, so every authenticated
 * call needs a signed-in user. The reAuthenticate flag is only stored here and read back for
 * callers.
 */
package zendesk.conversationkit.android.internal.user.data

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import zendesk.conversationkit.android.internal.exception.ConversationNotFoundException
import zendesk.conversationkit.android.internal.exception.MessageAlreadyInConversationException
import zendesk.conversationkit.android.internal.exception.MessageContentIsBlankException
import zendesk.conversationkit.android.internal.metadata.MetadataManager
import zendesk.conversationkit.android.internal.rest.ConversationDto
import zendesk.conversationkit.android.internal.rest.LoginRequestDto
import zendesk.conversationkit.android.internal.rest.MessageDto
import zendesk.conversationkit.android.internal.rest.MetadataDto
import zendesk.conversationkit.android.internal.rest.SunCoApi
import zendesk.conversationkit.android.internal.rest.UserDto
import zendesk.conversationkit.android.internal.rest.toAny
import zendesk.conversationkit.android.internal.rest.toJsonElement
import zendesk.conversationkit.android.model.AuthenticationType
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.conversationkit.android.model.User

/**
 * The signed-in user and their conversations, kept in memory and synced with the backend's REST
 * API for one app (channel key).
 */
class UserActionProcessorRepository internal constructor(
    private val api: SunCoApi,
    val appKey: String,
    private val metadataManager: MetadataManager,
) {
    /**
     * Volatile so that a sign-in on one thread is seen by readers on other threads.
     */
    @Volatile
    private var user: User? = null
    @Volatile
    private var reAuthenticate = false
    /**
     * Keyed by conversation id. Holds only conversations fetched, created or changed since the
     * last sign-in or logout.
     */
    private val conversations = ConcurrentHashMap<String, Conversation>()

    fun currentUser(): User? = user

    fun getUser(): User = user ?: throw IllegalStateException("No user is signed in")

    suspend fun login(jwt: String): User = signIn(api.login(appKey, LoginRequestDto(jwt)), jwt)

    suspend fun createAnonymousUser(): User = signIn(api.createUser(appKey), null)

    /**
     * The cache is cleared first, so one user's conversations never show for the next. valueOf
     * throws for an unknown authenticationType after the cache is cleared but before user changes.
     */
    private fun signIn(dto: UserDto, jwt: String?): User {
        conversations.clear()
        return User(
            id = dto.id,
            externalId = dto.externalId,
            authenticationType = AuthenticationType.valueOf(dto.authenticationType),
            jwt = jwt,
            sessionToken = dto.sessionToken,
        ).also { user = it }
    }

    fun logout() {
        user = null
        reAuthenticate = false
        conversations.clear()
    }

    /**
     * A JWT takes precedence: a jwt of abc gives Bearer abc. Without a JWT the session token is
     * used, as Session followed by the token.
     */
    private fun auth(): String = getUser().let { it.jwt?.let { jwt -> "Bearer $jwt" } ?: "Session ${it.sessionToken}" }

    suspend fun getConversations(): List<Conversation> =
        api.conversations(auth(), appKey, getUser().id).map { store(it) }

    suspend fun getConversation(conversationId: String): Conversation = store(api.conversation(auth(), appKey, conversationId))

    suspend fun createConversation(): Conversation = store(api.createConversation(auth(), appKey, getUser().id))

    /**
     * Reads the cache only, never the backend. Returns null for a conversation not fetched since
     * the last sign-in.
     */
    fun getPersistedConversation(conversationId: String): Conversation? = conversations[conversationId]

    /** Stores the message as pending in its conversation; blank or repeated messages are refused. */
    fun createPendingMessage(conversationId: String, messageToAdd: Message): Message {
        if (messageToAdd.text.isBlank()) throw MessageContentIsBlankException()
        val conversation = conversations[conversationId] ?: throw ConversationNotFoundException()
        // Duplicates are detected by message id only; the text is not compared.
        if (conversation.messages.any { it.id == messageToAdd.id }) throw MessageAlreadyInConversationException()
        // The pending copy is attributed to the current user, so this throws if nobody is signed
        // in.
        val pending = messageToAdd.copy(authorId = getUser().id, status = MessageStatus.PENDING)
        // Conversation is replaced with a copy that ends in the pending message; the cached object
        // itself is not changed.
        conversations[conversationId] = conversation.copy(messages = conversation.messages + pending)
        return pending
    }

    /** Sends the message; the stored copy becomes the backend's, or is marked failed. */
    suspend fun sendMessage(messageToSend: Message, conversationId: String): Message {
        // Only the id and text are sent. The author and received time come from the backend's
        // reply.
        val sent = try {
            api.postMessage(auth(), appKey, conversationId, MessageDto(messageToSend.id, messageToSend.text)).toMessage()
        } catch (e: Exception) {
            // The cached message is marked failed before the error is rethrown, so the caller
            // still sees the original exception.
            replaceMessage(conversationId, messageToSend.copy(status = MessageStatus.FAILED))
            throw e
        }
        replaceMessage(conversationId, sent)
        return sent
    }

    private fun replaceMessage(conversationId: String, message: Message) {
        // Does nothing if the conversation is no longer cached, for example after logout. Messages
        // are matched by id.
        conversations.computeIfPresent(conversationId) { _, conversation ->
            conversation.copy(messages = conversation.messages.map { if (it.id == message.id) message else it })
        }
    }

    /** Pushes the metadata with the fields that the app set. */
    suspend fun updateConversationMetadata(conversationId: String, metadata: Map<String, Any>?) {
        // App fields win when keys clash: metadata {a:1, b:2} with fields {b:3} sends {a:1, b:3}.
        // A null metadata sends only the app's fields. The cast holds because a Map always becomes
        // a JsonObject.
        val merged = (metadata.orEmpty() + metadataManager.conversationFields).toJsonElement() as JsonObject
        // The backend's reply replaces the cached conversation.
        store(api.updateMetadata(auth(), appKey, conversationId, MetadataDto(merged)))
    }

    fun updateUserJwt(jwt: String) {
        // Keeps every other field of the user. Throws if nobody is signed in.
        user = getUser().copy(jwt = jwt)
    }

    fun shouldReAuthenticateUser(): Boolean = reAuthenticate

    fun updateReAuthenticateUser(reAuthenticate: Boolean) {
        this.reAuthenticate = reAuthenticate
    }

    /**
     * The cast holds because metadata is a JSON object, which toAny turns into a map. Every
     * conversation converted here is also written to the cache under its id.
     */
    @Suppress("UNCHECKED_CAST")
    private fun store(dto: ConversationDto): Conversation = Conversation(
        id = dto.id,
        status = dto.status,
        messages = dto.messages.map { it.toMessage() },
        metadata = dto.metadata.toAny() as Map<String, Any>,
        lastUpdatedAt = dto.lastUpdatedAt,
    ).also { conversations[it.id] = it }

    private fun MessageDto.toMessage() = Message(id = id, text = text, authorId = authorId, received = received)
}
