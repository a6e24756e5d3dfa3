package zendesk.faye.internal

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** A message that a Bayeux client sends: its channel, extension and id. */
internal interface BayeuxRequest {
    val channel: String
    val ext: JsonElement?
    val id: String?
}

/** The request as the JSON object that goes on the wire. */
internal fun BayeuxRequest.toJson(json: Json = Json): JsonElement = when (this) {
    is ConnectRequest -> json.encodeToJsonElement(ConnectRequest.serializer(), this)
    is DisconnectRequest -> json.encodeToJsonElement(DisconnectRequest.serializer(), this)
    is PublishRequest -> json.encodeToJsonElement(PublishRequest.serializer(), this)
    is SubscribeRequest -> json.encodeToJsonElement(SubscribeRequest.serializer(), this)
    is UnsubscribeRequest -> json.encodeToJsonElement(UnsubscribeRequest.serializer(), this)
    is HandshakeRequest -> json.encodeToJsonElement(HandshakeRequest.serializer(), this)
    else -> error("unknown Bayeux request $this")
}

/** Bayeux handshake: asks for a client id, offering the connection types this client speaks. */
@kotlinx.serialization.Serializable
internal data class HandshakeRequest(
    override val channel: String = "/meta/handshake",
    val version: String = "1.0",
    val supportedConnectionTypes: List<String> = listOf("long-polling"),
    override val ext: JsonElement? = null,
    override val id: String? = null
) : BayeuxRequest
