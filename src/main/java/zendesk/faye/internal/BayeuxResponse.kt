/*
 * Holds one Bayeux server reply decoded with kotlinx.serialization; absent fields become null, and
 * an absent successful reads as false.
 */
package zendesk.faye.internal

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
@Suppress("ConstructorParameterNaming")
internal data class BayeuxResponse(
    val channel: String? = null,
    val successful: Boolean = false,
    val clientId: String? = null,
    val subscription: String? = null,
    val data: JsonElement? = null
)
