/*
 * Errors the client core raises itself, each with a fixed message and no cause.
 */
package zendesk.conversationkit.android.internal.exception

class ConversationNotFoundException : Exception("Conversation not found")

class MessageAlreadyInConversationException : Exception("Message already in conversation")

class MessageContentIsBlankException : Exception("Message content is blank")

class JwtIsExpiredException : Exception("JWT is expired")
