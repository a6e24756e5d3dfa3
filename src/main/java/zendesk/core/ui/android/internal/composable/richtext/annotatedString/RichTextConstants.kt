/*
 * Holds the annotated string's first index and phone-number digit bounds (6 to 15).
 */
package zendesk.core.ui.android.internal.composable.richtext.annotatedString

internal object RichTextConstants {
    const val FIRST_INDEX_ANNOTATED_STRING = 0
    const val MINIMUM_PHONE_NUMBER_DIGITS = 6
    const val MAXIMUM_PHONE_NUMBER_DIGITS = 15
}
