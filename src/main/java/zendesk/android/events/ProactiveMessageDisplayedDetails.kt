package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * Event raised regarding the display of a proactive message
 *
 * @param proactiveMessageId message id for this interaction
 * @param campaignId          id of the campaign ran
 */
public data class ProactiveMessageDisplayedDetails
/**
 * Internal-only constructor, so apps read these details from the event but cannot build their own
 * instances; equality and copy come from the data class.
 */
@InternalZendeskApi
constructor(
    public val proactiveMessageId: Int,
    public val campaignId: String,
)
