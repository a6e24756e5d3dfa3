/*
 * Public holder for the wait time banner's test tag string.
 */
package zendesk.ui.android.conversation.waittimebanner

object WaitTimeBannerTestTags {
    const val WaitTimeBannerTestTag = "WaitTimeBannerTestTag"
}
