/*
 * Serializable Bayeux disconnect message that names the client by clientId; unlike the connect
 * request, it has no connection type.
 */
package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class DisconnectRequest(
    override val channel: String,
    val clientId: String,
    override val ext: JsonElement? = null,
    override val id: String? = null
) : BayeuxRequest
