package zendesk.android.events

/**
 * New conversation source
 */
public enum class NewConversationSource { CONVERSATION_LIST }
