/*
 * Declares the REST endpoints, the JSON shapes exchanged with them, and the Json configuration
 * used to encode and decode them. Retrofit turns SunCoApi into calls relative to the base URL and
 * converts bodies with SunCoJson. Authenticated endpoints take their Authorization header from the
 * caller. AnySerializer and the toJsonElement and toAny pair convert between JsonElement and plain
 * Kotlin values, so free-form metadata can be sent and read as maps.
 */
package zendesk.conversationkit.android.internal.rest

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.modules.SerializersModule
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import zendesk.conversationkit.android.model.ConversationStatus

/** The messaging backend's REST API, per app (channel key). */
internal interface SunCoApi {
    /**
     * Needs no user or Authorization header. SettingsDto defaults fill any missing field; for
     * example, an absent title reads as an empty string.
     */
    @GET("v2/apps/{app}/settings")
    suspend fun settings(@Path("app") app: String): SettingsDto

    /**
     * Like createUser, this call carries no Authorization header. The returned UserDto has the
     * session token that is used later when there is no JWT.
     */
    @POST("v2/apps/{app}/login")
    suspend fun login(@Path("app") app: String, @Body body: LoginRequestDto): UserDto

    @POST("v2/apps/{app}/users")
    suspend fun createUser(@Path("app") app: String): UserDto

    /**
     * Conversation lists are addressed by user, while single conversations below are addressed by
     * app and conversation id only.
     */
    @GET("v2/apps/{app}/users/{user}/conversations")
    suspend fun conversations(@Header("Authorization") auth: String, @Path("app") app: String, @Path("user") user: String): List<ConversationDto>

    @POST("v2/apps/{app}/users/{user}/conversations")
    suspend fun createConversation(@Header("Authorization") auth: String, @Path("app") app: String, @Path("user") user: String): ConversationDto

    @GET("v2/apps/{app}/conversations/{id}")
    suspend fun conversation(@Header("Authorization") auth: String, @Path("app") app: String, @Path("id") id: String): ConversationDto

    @POST("v2/apps/{app}/conversations/{id}/messages")
    suspend fun postMessage(@Header("Authorization") auth: String, @Path("app") app: String, @Path("id") id: String, @Body message: MessageDto): MessageDto

    @PUT("v2/apps/{app}/conversations/{id}/metadata")
    suspend fun updateMetadata(@Header("Authorization") auth: String, @Path("app") app: String, @Path("id") id: String, @Body body: MetadataDto): ConversationDto
}

/**
 * Every field has a default, so a settings reply with missing fields still decodes.
 */
@Serializable
internal data class SettingsDto(
    val title: String = "",
    val isMultiConversationsEnabled: Boolean = false,
    val canUserSeeConversationList: Boolean = false,
    val canUserCreateMoreConversations: Boolean = false,
    val isReopenConversationDisabled: Boolean = false,
)

@Serializable
internal data class LoginRequestDto(val jwt: String)

/**
 * authenticationType must match an AuthenticationType name, because the repository reads it with
 * valueOf. A missing field decodes as Anonymous.
 */
@Serializable
internal data class UserDto(
    val id: String,
    val externalId: String? = null,
    val authenticationType: String = "Anonymous",
    val sessionToken: String? = null,
)

/**
 * When sent, with encodeDefaults on, the body also carries authorId null and received 0 unless
 * they are set.
 */
@Serializable
internal data class MessageDto(val id: String, val text: String, val authorId: String? = null, val received: Long = 0)

/**
 * metadata defaults to an empty object, which toAny turns into an empty map.
 */
@Serializable
internal data class ConversationDto(
    val id: String,
    val status: ConversationStatus = ConversationStatus.ACTIVE,
    val lastUpdatedAt: Long = 0,
    val metadata: JsonObject = JsonObject(emptyMap()),
    val messages: List<MessageDto> = emptyList(),
)

@Serializable
internal data class MetadataDto(val metadata: JsonObject)

/** Reads and writes a JSON value as plain Kotlin: String, Long, Double, Boolean, List or Map. */
internal object AnySerializer : KSerializer<Any> {
    /**
     * Uses JsonElement's descriptor because values are written as raw JSON. Both methods cast to
     * the Json encoder or decoder, so this serializer works only with Json formats.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Any) =
        (encoder as JsonEncoder).encodeJsonElement(value.toJsonElement())

    /**
     * A JSON null throws here, because toAny gives null and the result must not be null.
     */
    override fun deserialize(decoder: Decoder): Any = (decoder as JsonDecoder).decodeJsonElement().toAny()!!
}

/**
 * Map keys become strings through toString, and values of unlisted types are written as their
 * toString text. For example, mapOf(1 to listOf(true, null)) becomes {"1":[true,null]}.
 */
internal fun Any?.toJsonElement(): JsonElement = when (this) {
    null -> JsonNull
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Map<*, *> -> JsonObject(entries.associate { it.key.toString() to it.value.toJsonElement() })
    is Iterable<*> -> JsonArray(map { it.toJsonElement() })
    else -> JsonPrimitive(toString())
}

/**
 * Quoted primitives stay strings; other primitives are tried as Boolean, then Long, then Double.
 * For example, 42 becomes 42L, 4.2 becomes a Double, and "42" stays the string "42".
 */
internal fun JsonElement.toAny(): Any? = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> if (isString) content else booleanOrNull ?: longOrNull ?: doubleOrNull
    is JsonObject -> mapValues { it.value.toAny() }
    is JsonArray -> map { it.toAny() }
}

/** The JSON the client speaks with the backend, with Any read through AnySerializer. */
internal val SunCoJson = Json {
    // Lets replies carry fields that the DTOs do not model.
    ignoreUnknownKeys = true
    // Fields left at their default values are still written into request bodies.
    encodeDefaults = true
    // Lets properties typed Any and marked contextual be read and written through AnySerializer.
    serializersModule = SerializersModule { contextual(Any::class, AnySerializer) }
}
