// Stand-in for the messaging backend (a hosted service that cannot be had here): a small working
// server on loopback, in memory. Apps are known by channel key, each with its settings and JWT
// secret; users sign in with an HS256 JWT signed with that secret, or anonymously with a session
// token; it keeps their conversations, messages and metadata, answers REST, and speaks Bayeux
// (long-polling) on /faye, delivering conversation updates on the user's channel.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

class MessagingBackend(private val longPollMillis: Long = 1000) {
    class App(
        val channelKey: String,
        val jwtSecret: String,
        val title: String,
        val multiConversations: Boolean,
        val canUserSeeConversationList: Boolean,
        val canUserCreateMoreConversations: Boolean,
        val isReopenConversationDisabled: Boolean,
    )

    private class User(val id: String, val appKey: String, val externalId: String?, val sessionToken: String?)
    private class Conversation(val id: String, val userId: String) {
        val messages = mutableListOf<JsonObject>()
        var metadata: JsonObject = JsonObject(emptyMap())
        var status = "active"
        var lastUpdatedAt = System.currentTimeMillis()
    }

    private class HttpError(val code: Int, message: String) : Exception(message)

    private val apps = ConcurrentHashMap<String, App>()
    private val users = ConcurrentHashMap<String, User>()
    private val conversations = ConcurrentHashMap<String, Conversation>()
    private val clients = ConcurrentHashMap<String, MutableSet<String>>()
    private val deliveries = ConcurrentHashMap<String, LinkedBlockingQueue<JsonObject>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The base address the client reads from its setting, e.g. http://127.0.0.1:40123/. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun addApp(app: App) = apply { apps[app.channelKey] = app }

    fun start() = apply {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    fun stop() = server.stop(0)

    /** An HS256 JWT for externalId, signed with secret, expiring at expiresAt (seconds). */
    fun signJwt(secret: String, externalId: String, expiresAt: Long): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = encoder.encodeToString("""{"external_id":"$externalId","scope":"user","exp":$expiresAt}""".toByteArray())
        return "$header.$payload.${encoder.encodeToString(hmac(secret, "$header.$payload"))}"
    }

    private fun hmac(secret: String, data: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }.doFinal(data.toByteArray())

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try {
            200 to route(exchange)
        } catch (e: HttpError) {
            e.code to buildJsonObject { put("error", e.message) }
        } catch (e: Exception) {
            400 to buildJsonObject { put("error", e.toString()) }
        }
        val bytes = Json.encodeToString(JsonElement.serializer(), body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): JsonElement {
        val method = exchange.requestMethod
        val parts = exchange.requestURI.path.trim('/').split('/')
        val body = exchange.requestBody.readBytes().decodeToString().takeIf { it.isNotBlank() }?.let { Json.parseToJsonElement(it) }
        if (parts == listOf("faye")) return faye(body!!.jsonArray)
        if (parts.size < 4 || parts[0] != "v2" || parts[1] != "apps") throw HttpError(404, "no such path")
        val app = apps[parts[2]] ?: throw HttpError(404, "unknown app")
        val rest = parts.drop(3)
        return when {
            method == "GET" && rest == listOf("settings") -> settingsOf(app)
            method == "POST" && rest == listOf("login") -> userJson(login(app, body!!.jsonObject.string("jwt")))
            method == "POST" && rest == listOf("users") -> userJson(createAnonymousUser(app))
            rest.size == 3 && rest[0] == "users" && rest[2] == "conversations" -> {
                val user = authorize(exchange, app, rest[1])
                if (method == "POST") conversationJson(createConversation(user))
                else buildJsonArray { conversations.values.filter { it.userId == user.id }.forEach { add(conversationJson(it)) } }
            }
            rest.size >= 2 && rest[0] == "conversations" -> {
                val conversation = conversations[rest[1]] ?: throw HttpError(404, "unknown conversation")
                val user = authorize(exchange, app, conversation.userId)
                when {
                    method == "GET" && rest.size == 2 -> conversationJson(conversation)
                    method == "POST" && rest.getOrNull(2) == "messages" -> postMessage(app, user, conversation, body!!.jsonObject)
                    method == "PUT" && rest.getOrNull(2) == "metadata" -> {
                        conversation.metadata = body!!.jsonObject["metadata"]!!.jsonObject
                        publish(app, user, conversation)
                        conversationJson(conversation)
                    }
                    else -> throw HttpError(404, "no such path")
                }
            }
            else -> throw HttpError(404, "no such path")
        }
    }

    private fun settingsOf(app: App) = buildJsonObject {
        put("title", app.title)
        put("isMultiConversationsEnabled", app.multiConversations)
        put("canUserSeeConversationList", app.canUserSeeConversationList)
        put("canUserCreateMoreConversations", app.canUserCreateMoreConversations)
        put("isReopenConversationDisabled", app.isReopenConversationDisabled)
    }

    /** The external id of a JWT signed for app and not expired; 401 otherwise. */
    private fun verifiedExternalId(app: App, jwt: String): String {
        val parts = jwt.split('.')
        if (parts.size != 3 || !hmac(app.jwtSecret, "${parts[0]}.${parts[1]}").contentEquals(runCatching { Base64.getUrlDecoder().decode(parts[2]) }.getOrNull())) {
            throw HttpError(401, "invalid JWT signature")
        }
        val claims = Json.parseToJsonElement(Base64.getUrlDecoder().decode(parts[1]).decodeToString()).jsonObject
        val exp = claims["exp"]?.jsonPrimitive?.longOrNull
        if (exp != null && exp * 1000 <= System.currentTimeMillis()) throw HttpError(401, "JWT expired")
        return claims.string("external_id")
    }

    private fun login(app: App, jwt: String): User {
        val externalId = verifiedExternalId(app, jwt)
        return users.values.firstOrNull { it.appKey == app.channelKey && it.externalId == externalId }
            ?: User(UUID.randomUUID().toString(), app.channelKey, externalId, null).also { users[it.id] = it }
    }

    private fun createAnonymousUser(app: App) =
        User(UUID.randomUUID().toString(), app.channelKey, null, UUID.randomUUID().toString()).also { users[it.id] = it }

    /** The user, when the request's credentials are theirs: 401 for bad ones, 403 for another's. */
    private fun authorize(exchange: HttpExchange, app: App, userId: String): User {
        val user = users[userId]?.takeIf { it.appKey == app.channelKey } ?: throw HttpError(404, "unknown user")
        val header = exchange.requestHeaders.getFirst("Authorization") ?: throw HttpError(401, "no credentials")
        when {
            header.startsWith("Bearer ") -> if (verifiedExternalId(app, header.removePrefix("Bearer ")) != user.externalId) throw HttpError(403, "not this user")
            header != "Session ${user.sessionToken}" -> throw HttpError(401, "bad session")
        }
        return user
    }

    private fun createConversation(user: User) =
        Conversation(UUID.randomUUID().toString(), user.id).also { conversations[it.id] = it }

    private fun postMessage(app: App, user: User, conversation: Conversation, message: JsonObject): JsonObject {
        val stored = buildJsonObject {
            put("id", message["id"]?.jsonPrimitive?.contentOrNull ?: UUID.randomUUID().toString())
            put("text", message.string("text"))
            put("authorId", user.id)
            put("received", System.currentTimeMillis())
        }
        synchronized(conversation) {
            conversation.messages += stored
            conversation.lastUpdatedAt = System.currentTimeMillis()
        }
        publish(app, user, conversation)
        return stored
    }

    private fun conversationJson(conversation: Conversation) = buildJsonObject {
        put("id", conversation.id)
        put("status", conversation.status)
        put("lastUpdatedAt", conversation.lastUpdatedAt)
        put("metadata", conversation.metadata)
        put("messages", JsonArray(synchronized(conversation) { conversation.messages.toList() }))
    }

    private fun userJson(user: User) = buildJsonObject {
        put("id", user.id)
        put("externalId", user.externalId?.let { kotlinx.serialization.json.JsonPrimitive(it) } ?: JsonNull)
        put("authenticationType", if (user.externalId != null) "Jwt" else "Anonymous")
        put("sessionToken", user.sessionToken?.let { kotlinx.serialization.json.JsonPrimitive(it) } ?: JsonNull)
    }

    private fun channelOf(app: App, user: User) = "/v2/apps/${app.channelKey}/users/${user.id}"

    /** Sends the conversation's new state to every realtime client subscribed to its user's channel. */
    private fun publish(app: App, user: User, conversation: Conversation) {
        val channel = channelOf(app, user)
        val update = buildJsonObject {
            put("channel", channel)
            put("data", buildJsonObject {
                put("type", "conversation")
                put("conversation", buildJsonObject {
                    put("_id", conversation.id)
                    put("status", conversation.status)
                    put("appMakerLastRead", conversation.lastUpdatedAt.toDouble())
                    put("metadata", conversation.metadata)
                })
            })
        }
        clients.filterValues { channel in it }.keys.forEach { deliveries[it]?.add(update) }
    }

    private fun faye(messages: JsonArray): JsonArray = buildJsonArray {
        messages.forEach { element ->
            val message = element.jsonObject
            val channel = message.string("channel")
            val clientId = message["clientId"]?.jsonPrimitive?.contentOrNull
            val known = clientId != null && clients.containsKey(clientId)
            add(buildJsonObject {
                put("channel", channel)
                message["id"]?.let { put("id", it) }
                // In this stub any channel other than the four meta ones gets successful false, so
                // a client publish is refused, unlike Bayeux, where a client may publish to a
                // channel.
                when (channel) {
                    "/meta/handshake" -> {
                        val id = UUID.randomUUID().toString()
                        clients[id] = ConcurrentHashMap.newKeySet()
                        deliveries[id] = LinkedBlockingQueue()
                        put("clientId", id)
                        put("successful", true)
                        // This handshake reply has no version field and the request's version and
                        // connection types are not checked, unlike Bayeux, whose handshake reply
                        // must carry the version.
                        put("supportedConnectionTypes", buildJsonArray { add(kotlinx.serialization.json.JsonPrimitive("long-polling")) })
                    }
                    "/meta/subscribe", "/meta/unsubscribe" -> {
                        val subscription = message.string("subscription")
                        val subscribed = known && subscription.startsWith("/v2/apps/") && users.containsKey(subscription.substringAfterLast('/'))
                        if (subscribed && channel == "/meta/subscribe") clients[clientId]!!.add(subscription)
                        if (known && channel == "/meta/unsubscribe") clients[clientId]!!.remove(subscription)
                        put("clientId", clientId)
                        put("subscription", subscription)
                        // Refusals here carry no error field, unlike Bayeux, which puts an error
                        // on each unsuccessful reply.
                        put("successful", subscribed || (known && channel == "/meta/unsubscribe"))
                    }
                    "/meta/connect" -> {
                        put("clientId", clientId)
                        // An unknown client gets successful false without advice to handshake
                        // again, unlike Bayeux, which answers it with an error.
                        put("successful", known)
                    }
                    "/meta/disconnect" -> {
                        clients.remove(clientId)
                        deliveries.remove(clientId)
                        put("clientId", clientId)
                        put("successful", known)
                    }
                    else -> put("successful", false)
                }
            })
            // A connect is held until an update is queued for the client or the poll times out.
            if (channel == "/meta/connect" && known) {
                val queue = deliveries[clientId] ?: return@forEach
                queue.poll(longPollMillis, TimeUnit.MILLISECONDS)?.let { add(it) }
                generateSequence { queue.poll() }.forEach { add(it) }
            }
        }
    }

    private fun JsonObject.string(key: String) = this[key]?.jsonPrimitive?.contentOrNull ?: throw HttpError(400, "missing $key")
}
