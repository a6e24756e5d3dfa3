package zendesk.conversationkit.android.internal.user

import android.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import zendesk.conversationkit.android.ConversationKitResult

/** The claims of a JWT that the client reads: its expiry, in seconds since the epoch. */
class Jwt(val expiresAt: Long?) {
    class Decoder {
        fun decode(jwt: String): ConversationKitResult<Jwt> = try {
            val payload = String(Base64.decode(jwt.split('.')[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
            ConversationKitResult.Success(Jwt(Json.parseToJsonElement(payload).jsonObject["exp"]?.jsonPrimitive?.longOrNull))
        } catch (e: Exception) {
            ConversationKitResult.Failure(e)
        }
    }
}
