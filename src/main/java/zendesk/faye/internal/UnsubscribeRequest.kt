/*
 * Serializable Bayeux unsubscribe request naming the client and subscription, with optional ext
 * and id that default to null.
 */
package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class UnsubscribeRequest(
    override val channel: String,
    val clientId: String,
    val subscription: String,
    override val ext: JsonElement? = null,
    override val id: String? = null
) : BayeuxRequest
