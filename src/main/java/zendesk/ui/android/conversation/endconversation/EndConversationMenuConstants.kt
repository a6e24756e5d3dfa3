/*
 * Fixed string tags for the end-conversation menu and its parts, shared by code that sets a tag
 * and code that finds it.
 */
package zendesk.ui.android.conversation.endconversation

internal object EndConversationMenuConstants {
    /**
     * Has no internal modifier, yet the internal enclosing object still limits where it can be
     * reached.
     */
    const val EndConversationMenuTag = "ZUIEndConversationMenuTag"
    internal const val EndConversationMenuCloseIconTag = "ZUIEndConversationMenuCloseIconTag"
    internal const val EndConversationMenuTitleTag = "ZUIEndConversationMenuTitleTag"
    internal const val EndConversationMenuSubtitleTag = "ZUIEndConversationMenuSubtitleTag"
    internal const val EndConversationMenuButtonTag = "ZUIEndConversationMenuButtonTag"
    internal const val EndConversationMenuCloseButtonTag =
        "ZUIEndConversationMenuCloseButtonTag"
}
