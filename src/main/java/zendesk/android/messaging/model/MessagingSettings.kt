package zendesk.android.messaging.model

/** The app's messaging settings, as the backend keeps them for its channel key. */
data class MessagingSettings(
    val title: String,
    val isMultiConversationsEnabled: Boolean,
    val canUserSeeConversationList: Boolean,
    val canUserCreateMoreConversations: Boolean,
    val isReopenConversationDisabled: Boolean,
)
