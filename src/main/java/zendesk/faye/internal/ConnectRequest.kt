/*
 * Serializable Bayeux connect message that carries the client id and the connection type, with
 * optional ext and id values that default to null.
 */
package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class ConnectRequest(
    override val channel: String,
    val clientId: String,
    val connectionType: String,
    override val ext: JsonElement? = null,
    override val id: String? = null
) : BayeuxRequest
