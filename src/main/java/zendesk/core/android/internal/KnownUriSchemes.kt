/*
 * String prefixes for the web, email and telephone URI schemes, kept as shared constants.
 */
package zendesk.core.android.internal

@InternalZendeskApi
public object KnownUriSchemes {

    public const val HTTP: String = "http://"

    public const val EMAIL: String = "mailto:"

    public const val PHONE_NUMBER: String = "tel:"
}
