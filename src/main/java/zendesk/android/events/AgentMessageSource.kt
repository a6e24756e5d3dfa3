package zendesk.android.events

/**
 * Source of agent message
 */
public enum class AgentMessageSource {
    /**
     * Message sent from agent workspace.
     */
    AGENT_WORKSPACE,

    /**
     * Message sent by agent copilot.
     */
    AGENT_COPILOT
}
