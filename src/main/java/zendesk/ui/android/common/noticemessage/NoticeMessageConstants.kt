/*
 * Holds the test tag set on the notice message container for UI tests.
 */
package zendesk.ui.android.common.noticemessage

internal object NoticeMessageConstants {
    const val NoticeMessageTestTag = "ZUINoticeMessageTitleTag"
}
