package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * Content of the [ProactiveMessageClickedDetails] event
 *
 * @property proactiveMessageId - The proactive message id
 * @property campaignId - The campaign id
 */
public data class ProactiveMessageClickedDetails @InternalZendeskApi constructor(
    val proactiveMessageId: Int,
    val campaignId: String
)
