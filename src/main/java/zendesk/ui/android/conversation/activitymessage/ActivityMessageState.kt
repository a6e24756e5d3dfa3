/*
 * Immutable text and packed color int for an activity message; defaults are empty text and 0.
 */
package zendesk.ui.android.conversation.activitymessage

import androidx.annotation.ColorInt

data class ActivityMessageState(
    internal val text: String = "",
    @param:ColorInt internal val textColor: Int = 0,
)
