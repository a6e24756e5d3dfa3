/*
 * Names the three kinds of link target told apart: URL, email and phone.
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

internal enum class TagType {
    URL,
    EMAIL,
    PHONE,
}
