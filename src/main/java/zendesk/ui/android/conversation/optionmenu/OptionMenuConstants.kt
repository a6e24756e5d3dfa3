/*
 * Defines the shared default option list, end conversation followed by download transcript, as an
 * immutable list that callers cannot change.
 */
package zendesk.ui.android.conversation.optionmenu

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

object OptionMenuConstants {
    val options: ImmutableList<OptionMenuType> =
        listOf(OptionMenuType.EndConversation, OptionMenuType.DownloadTranscript).toImmutableList()
}
