package zendesk.messaging.android.internal.extension

import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationStatus

/** The most recently updated conversation, of the given status when one is given. */
internal fun List<Conversation>.latestUpdatedTopConversation(status: ConversationStatus? = null): Conversation? =
    filter { status == null || it.status == status }.maxByOrNull { it.lastUpdatedAt }
