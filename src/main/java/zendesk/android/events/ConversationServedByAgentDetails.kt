package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * Content of the ConversationServedByAgentDetails event
 *
 * @property agentDisplayName - The display name of the agent
 * @property agentId - The agent ID
 * @property agentMessageSource - The source of the message generated
 * @property conversationId - The conversation ID
 */
public data class ConversationServedByAgentDetails @InternalZendeskApi constructor(
    val agentDisplayName: String,
    val agentId: String,
    val agentMessageSource: AgentMessageSource,
    val conversationId: String
)
