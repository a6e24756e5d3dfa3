/*
 * Keeps one realtime session for the signed-in user. connect runs a handshake, subscribes to the
 * user's channel, and then loops over long-poll connect requests on the given scope, passing each
 * conversation payload to onConversationUpdate. clientId marks the live session. disconnect
 * cancels the job and clears clientId, which ends the loop, and then sends a Bayeux disconnect in
 * the background. Each request is one POST of a one-element JSON array to baseUrl followed by
 * faye.
 */
package zendesk.conversationkit.android.internal.faye

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import zendesk.conversationkit.android.ConnectionStatus
import zendesk.conversationkit.android.internal.rest.SunCoJson
import zendesk.faye.internal.BayeuxRequest
import zendesk.faye.internal.BayeuxResponse
import zendesk.faye.internal.ConnectRequest
import zendesk.faye.internal.DisconnectRequest
import zendesk.faye.internal.HandshakeRequest
import zendesk.faye.internal.SubscribeRequest
import zendesk.faye.internal.toJson
import zendesk.logger.Logger

/**
 * The realtime client: speaks Bayeux (long-polling) with the backend's /faye endpoint,
 * subscribes to the user's channel and hands each conversation update on.
 */
internal class SunCoFayeClient(
    private val baseUrl: String,
    private val okHttpClient: OkHttpClient,
    private val scope: CoroutineScope,
    private val onConnectionStatus: (ConnectionStatus) -> Unit,
    private val onConversationUpdate: (WsConversationDto) -> Unit,
) {
    /**
     * Volatile because disconnect, on the caller's thread, clears it while the poll loop, on an IO
     * thread, checks it.
     */
    @Volatile
    private var clientId: String? = null
    /**
     * Holds only the latest connection's job; a new connect cancels the earlier job through
     * disconnect.
     */
    private var job: Job? = null

    /** Connects and subscribes to the channel of user in app; an earlier connection ends first. */
    fun connect(appKey: String, userId: String) {
        disconnect()
        job = scope.launch(Dispatchers.IO) {
            try {
                onConnectionStatus(ConnectionStatus.CONNECTING_REALTIME)
                // The handshake reply can hold several messages; the client id comes from the
                // first successful /meta/handshake message.
                val id = send(HandshakeRequest()).first { it.channel == "/meta/handshake" && it.successful }.clientId!!
                clientId = id
                val subscribed = send(SubscribeRequest("/meta/subscribe", id, "/v2/apps/$appKey/users/$userId"))
                if (subscribed.none { it.channel == "/meta/subscribe" && it.successful }) throw IOException("Subscription refused")
                onConnectionStatus(ConnectionStatus.CONNECTED_REALTIME)
                // Each pass is one long-poll request. The loop ends when the job is cancelled or
                // when clientId changes, for example when disconnect sets it to null.
                while (isActive && clientId == id) {
                    // Only messages on non-meta channels that carry a conversation object are
                    // decoded and passed on. Meta replies, such as the connect acknowledgement,
                    // and messages without a channel are skipped.
                    send(ConnectRequest("/meta/connect", id, "long-polling"))
                        .filter { it.channel?.startsWith("/meta/") == false }
                        .mapNotNull { it.data?.jsonObject?.get("conversation") }
                        .forEach { onConversationUpdate(SunCoJson.decodeFromJsonElement(WsConversationDto.serializer(), it)) }
                }
            } catch (e: IOException) {
                Logger.e(LOG_TAG, "Realtime connection lost.", e)
                // DISCONNECTED is reported only if the handshake had already set a client id. A
                // failure during the handshake leaves CONNECTING_REALTIME as the last status
                // reported.
                if (clientId != null) onConnectionStatus(ConnectionStatus.DISCONNECTED)
                clientId = null
            }
        }
    }

    /** Ends the Bayeux session, if there is one. */
    fun disconnect() {
        job?.cancel()
        // With no live session, only the job is cancelled and nothing is sent.
        val id = clientId ?: return
        clientId = null
        scope.launch(Dispatchers.IO) {
            // A failing disconnect request is ignored, and DISCONNECTED is reported either way.
            runCatching { send(DisconnectRequest("/meta/disconnect", id)) }
            onConnectionStatus(ConnectionStatus.DISCONNECTED)
        }
    }

    /**
     * execute blocks an IO thread until the reply arrives. A non-2xx status becomes an
     * IOException, which is the failure connect catches.
     */
    private suspend fun send(request: BayeuxRequest): List<BayeuxResponse> = withContext(Dispatchers.IO) {
        val body = JsonArray(listOf(request.toJson(SunCoJson))).toString().toRequestBody("application/json".toMediaType())
        okHttpClient.newCall(Request.Builder().url("${baseUrl}faye").post(body).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Bayeux request failed: ${response.code}")
            SunCoJson.decodeFromString(ListSerializer(BayeuxResponse.serializer()), response.body!!.string())
        }
    }

    companion object {
        private const val LOG_TAG = "SunCoFayeClient"
    }
}
