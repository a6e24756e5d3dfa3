package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * Postback button clicked details
 */
public data class PostbackButtonClickedDetails @InternalZendeskApi constructor(
    val conversationId: String,
    val actionName: String
)
