/*
 * Maps a conversation User to a SuncoAppUserDto, copying only given name, surname and email.
 */
package zendesk.android.internal.proactivemessaging.campaigntriggerservice.model

import zendesk.conversationkit.android.model.User

internal fun User.toSuncoAppUserDto(): SuncoAppUserDto = SuncoAppUserDto(
    givenName = givenName,
    surname = surname,
    email = email,
)
