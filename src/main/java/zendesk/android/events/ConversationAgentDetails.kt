package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/** The conversation whose user asked for an agent. */
public data class ConversationWithAgentRequestedDetails @InternalZendeskApi constructor(
    val conversationId: String
)

/** The conversation that an agent was assigned to. */
public data class ConversationAgentAssignedDetails @InternalZendeskApi constructor(
    val conversationId: String
)

/** The address of an article opened in the browser. */
public data class ArticleBrowserClickedDetails @InternalZendeskApi constructor(
    val url: String
)
