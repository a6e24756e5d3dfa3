/*
 * Serializable Bayeux subscribe message: channel, client id and subscription are required, while
 * ext and id default to null.
 */
package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class SubscribeRequest(
        override val channel: String,
        val clientId: String,
        val subscription: String,
        override val ext: JsonElement? = null,
        override val id: String? = null
) : BayeuxRequest
