package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * New conversation button clicked details
 */
public data class NewConversationButtonClickedDetails @InternalZendeskApi constructor(
    val newConversationSource: NewConversationSource
)
