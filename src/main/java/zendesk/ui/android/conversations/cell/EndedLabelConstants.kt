/*
 * Line cap and test tag that EndedLabel reads for its text.
 */
package zendesk.ui.android.conversations.cell

internal object EndedLabelConstants {

    const val MaxLines = 2

    const val TestTag = "ZUIEndedLabelTag"
}
