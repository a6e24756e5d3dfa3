/*
 * Holds optional user name and email for kotlinx serialization; each field is null when missing
 * from input.
 */
package zendesk.android.internal.proactivemessaging.campaigntriggerservice.model

import kotlinx.serialization.Serializable

@Serializable
internal data class SuncoAppUserDto(
    val givenName: String? = null,
    val surname: String? = null,
    val email: String? = null,
    )
