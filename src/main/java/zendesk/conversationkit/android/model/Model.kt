/*
 * Plain value types for users, conversations and messages, plus a REST retry policy and a page of
 * conversations. Of these, only ConversationStatus is serializable. The rest are data classes that
 * compare by value.
 */
package zendesk.conversationkit.android.model

import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How a user signed in. */
enum class AuthenticationType { Jwt, Anonymous }

/**
 * With only an id given, the user is Anonymous, with no JWT, names, email or session token.
 */
data class User(
    val id: String,
    val externalId: String? = null,
    val authenticationType: AuthenticationType = AuthenticationType.Anonymous,
    val jwt: String? = null,
    val givenName: String? = null,
    val surname: String? = null,
    val email: String? = null,
    val sessionToken: String? = null,
)

@Serializable
enum class ConversationStatus {
    /**
     * On the wire these are "active" and "closed", not the constant names.
     */
    @SerialName("active") ACTIVE,
    @SerialName("closed") CLOSED,
}

enum class MessageStatus { PENDING, SENT, FAILED }

/**
 * Built with only id and text, as the send button does, a message has no author, received 0 and
 * status SENT.
 */
data class Message(
    val id: String,
    val text: String,
    val authorId: String? = null,
    val received: Long = 0,
    val status: MessageStatus = MessageStatus.SENT,
)

/**
 * metadata is null, not empty, when absent. The list screen reads lastUpdatedAt through Date, as
 * milliseconds, and the latest-conversation pick orders by it.
 */
data class Conversation(
    val id: String,
    val status: ConversationStatus = ConversationStatus.ACTIVE,
    val messages: List<Message> = emptyList(),
    val metadata: Map<String, Any>? = null,
    val lastUpdatedAt: Long = 0,
)

/** How often and how long a REST call is retried: up to maxRetries, waiting regular timeUnits. */
data class RestRetryPolicy(
    val maxRetries: Int = 3,
    val regular: Long = 30,
    val timeUnit: TimeUnit = TimeUnit.SECONDS,
)

/** A page of the user's conversations. */
data class ConversationsPagination(val conversations: List<Conversation>)
