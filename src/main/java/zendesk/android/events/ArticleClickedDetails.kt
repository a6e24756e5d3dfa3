package zendesk.android.events

import zendesk.core.android.internal.InternalZendeskApi

/**
 * Article clicked details
 */
public data class ArticleClickedDetails @InternalZendeskApi constructor(
    val articleId: Long,
    val articleTitle: String
)
