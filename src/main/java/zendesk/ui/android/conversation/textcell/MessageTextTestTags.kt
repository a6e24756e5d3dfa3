/*
 * Holds the single test tag string for the message text cell.
 */
package zendesk.ui.android.conversation.textcell

internal object MessageTextTestTags {
    const val MessageTextTestTag = "MessageTextTestTag"
}
