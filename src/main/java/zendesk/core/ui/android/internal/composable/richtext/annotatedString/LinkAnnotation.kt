/*
 * Models a link kind as one of four sealed cases: web URL, email address, phone number, or plain
 * text with no link. Each case passes its raw value to the shared text property, so callers can
 * read the string without checking the case.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

import zendesk.core.ui.android.internal.InternalZendeskUIApi

@InternalZendeskUIApi
public sealed class LinkAnnotation(
    public val text: String
) {
    @InternalZendeskUIApi
    public data class Url(public val url: String) : LinkAnnotation(url)

    @InternalZendeskUIApi
    public data class Email(public val emailAddress: String) : LinkAnnotation(emailAddress)

    @InternalZendeskUIApi
    public data class Phone(public val phoneNumber: String) : LinkAnnotation(phoneNumber)

    @InternalZendeskUIApi
    public data class None(public val normalText: String) : LinkAnnotation(normalText)
}
