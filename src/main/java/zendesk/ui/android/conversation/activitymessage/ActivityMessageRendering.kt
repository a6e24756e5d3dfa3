/*
 * Wraps the ActivityMessageState that ActivityMessageView.render passes to and takes back from its
 * update function.
 */
package zendesk.ui.android.conversation.activitymessage

class ActivityMessageRendering(
    val state: ActivityMessageState = ActivityMessageState()
)
