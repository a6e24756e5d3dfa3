/*
 * Renders one MessagingFragmentScreen with Compose. of() stores only a kind plus a conversation id
 * or failure text in the arguments, and onCreateView picks the conversation, list or notice screen
 * from them. Everything else comes from the hosting MessagingActivity, so the fragment works only
 * inside that activity. The conversation screen loads its conversation, reports opened and shown
 * events, follows updates through a ConversationKit listener, and sends messages, creating a user
 * and a conversation on the first send when needed. The list screen loads the conversations and
 * opens one through the navigator on click.
 */
package zendesk.messaging.android.internal.messagingscreen

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.launch
import zendesk.android.events.ZendeskMessage
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.getOrThrow
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.messaging.android.R
import zendesk.messaging.android.internal.extension.latestUpdatedTopConversation
import zendesk.ui.android.common.noticemessage.NoticeMessage
import zendesk.ui.android.compose.theme.LocalColor
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.conversation.header.ConversationHeader
import zendesk.ui.android.conversation.textcell.MessageText
import zendesk.ui.android.conversations.cell.ConversationListCell

/** One MessagingFragmentScreen: a conversation, the conversation list, or the failure. */
internal class MessagingScreenFragment : Fragment() {
    /**
     * Evaluated on each access. It throws when the fragment is detached or attached to another
     * activity.
     */
    private val host get() = requireActivity() as MessagingActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            // Arguments are set by of(), and requireArguments throws when a fragment was built
            // without them.
            val args = requireArguments()
            setContent {
                UiComposeAndroidTheme {
                    // "failed" and any unknown kind fall through to the notice, which shows the
                    // stored cause or empty text.
                    when (args.getString(KIND)) {
                        CONVERSATION -> ConversationScreen(args.getString(CONVERSATION_ID))
                        LIST -> ConversationListScreen()
                        else -> NoticeMessage(text = args.getString(CAUSE).orEmpty(), color = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }

    /**
     * The default back action goes through the activity's dispatcher, so the header button follows
     * the same rule as system back.
     */
    @Composable
    private fun Header(onBack: () -> Unit = { host.onBackPressedDispatcher.onBackPressed() }) = ConversationHeader(
        title = host.settings.title,
        titleColor = Color.White,
        buttonColor = Color.White,
        backgroundColor = LocalColor.current.primary,
        onBackButtonClick = onBack,
    )

    @Composable
    private fun ConversationScreen(conversationId: String?) {
        val kit = host.conversationKit
        val scope = rememberCoroutineScope()
        // Stays null while loading, or permanently when no conversation exists yet. In that case
        // the first send creates one.
        var conversation by remember { mutableStateOf<Conversation?>(null) }
        var draft by remember { mutableStateOf("") }
        // Keyed on conversationId, so it reruns only when the id changes while the screen stays
        // composed.
        LaunchedEffect(conversationId) {
            // With no id, the current user's most recently updated conversation of any status is
            // used. With no user or a failed fetch, id stays null.
            val id = conversationId ?: kit.getCurrentUser()?.let {
                (kit.getConversations() as? ConversationKitResult.Success)?.value?.conversations?.latestUpdatedTopConversation()?.id
            }
            // A message sent meanwhile may have started a conversation already; it is kept.
            id?.let { (kit.getConversation(it) as? ConversationKitResult.Success)?.value }?.let { conversation = it }
            // Sent even when no conversation was found, in which case the id is null.
            host.eventDispatcher.handleConversationOpenedEvent(conversation?.id)
            // Reports every loaded message by id and text only.
            conversation?.let { shown ->
                host.eventDispatcher.handleMessagesShownEvent(conversationId = shown.id, messages = shown.messages.map { ZendeskMessage(it.id, it.text) })
            }
            // The listener compares against conversation at event time, so it also follows a
            // conversation created later by sending.
            kit.addEventListener { event ->
                if (event is ConversationKitEvent.ConversationUpdated && event.conversation.id == conversation?.id) conversation = event.conversation
            }
        }
        Column(Modifier.fillMaxSize()) {
            Header()
            LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                // The list is empty while there is no conversation.
                items(conversation?.messages.orEmpty()) { message ->
                    MessageText(message.text, "", MaterialTheme.colorScheme.onBackground, LocalColor.current.primary, isAiGenerated = false, hasBorder = true, onFocusChange = {})
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextField(
                    value = draft,
                    onValueChange = { draft = it },
                    modifier = Modifier.weight(1f).testTag(MESSAGE_INPUT),
                    placeholder = { Text(stringResource(R.string.zma_message_hint)) },
                )
                // The text is taken and the field cleared before the coroutine starts, so typing
                // during a send begins a new draft. An empty draft is sent too.
                Button(onClick = {
                    val text = draft
                    draft = ""
                    scope.launch {
                        // With nobody signed in, the first message signs in an anonymous user.
                        if (kit.getCurrentUser() == null) kit.createUser().getOrThrow()
                        // Only a send from a screen with no conversation creates one and reports
                        // it as started. Later sends reuse the stored conversation.
                        val target = conversation ?: kit.createConversation().getOrThrow().also {
                            host.eventDispatcher.handleConversationStartedEvent(it.id)
                        }
                        // Each message gets a new random UUID as its id.
                        kit.sendMessage(Message(UUID.randomUUID().toString(), text), target.id)
                        // Reloaded so that the list shows the sent message. If the fetch fails,
                        // target is kept so that the next send still reuses it.
                        conversation = (kit.getConversation(target.id) as? ConversationKitResult.Success)?.value ?: target
                    }
                }) { Text(stringResource(R.string.zma_send_button)) }
            }
        }
    }

    @Composable
    private fun ConversationListScreen() {
        var conversations by remember { mutableStateOf(emptyList<Conversation>()) }
        // Loaded once per entry into composition. A failed fetch leaves the list empty.
        LaunchedEffect(Unit) {
            conversations = (host.conversationKit.getConversations() as? ConversationKitResult.Success)?.value?.conversations.orEmpty()
        }
        // 14:05 shows as "14:05" in 24-hour mode and as "2:05 PM" otherwise in English. The date
        // itself is not shown.
        val format = if (host.is24Hours) "HH:mm" else "h:mm a"
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
            Header()
            LazyColumn {
                // Every cell shows the settings title as its name and initials, an unread count of
                // 0, and the last message text, which is empty when there are no messages. A click
                // replaces the list with that conversation through the navigator.
                items(conversations) { conversation ->
                    ConversationListCell(
                        iconUrl = "",
                        initials = host.settings.title,
                        lastMessage = conversation.messages.lastOrNull()?.text.orEmpty(),
                        happenedAt = DateFormat.format(format, Date(conversation.lastUpdatedAt)).toString(),
                        unreadMessagesCount = 0,
                        conversationName = host.settings.title,
                        ageTextColor = MaterialTheme.colorScheme.onBackground,
                        titleTextColor = MaterialTheme.colorScheme.onBackground,
                        messageTextColor = MaterialTheme.colorScheme.onBackground,
                        avatarTextColor = Color.White,
                        avatarBackgroundColor = LocalColor.current.primary,
                        umbrellaCellBackgroundColor = LocalColor.current.primary,
                        dividerColor = MaterialTheme.colorScheme.outlineVariant,
                        onCellClick = { host.navigator.show(MessagingFragmentScreen.ConversationFragmentScreen(conversationId = conversation.id)) },
                    )
                }
            }
        }
    }

    /**
     * MESSAGE_INPUT is public as the input's test tag. The other keys and kinds form the private
     * bundle format that of() writes and onCreateView reads.
     */
    companion object {
        const val MESSAGE_INPUT = "MessageInput"
        private const val KIND = "kind"
        private const val CONVERSATION_ID = "conversationId"
        private const val CAUSE = "cause"
        private const val CONVERSATION = "conversation"
        private const val LIST = "list"

        /**
         * Only conversationId is carried from a ConversationFragmentScreen, so its other fields do
         * not reach the screen. A failure is stored as its message, or as toString() when the
         * message is null.
         */
        fun of(screen: MessagingFragmentScreen) = MessagingScreenFragment().apply {
            arguments = when (screen) {
                is MessagingFragmentScreen.ConversationFragmentScreen -> bundleOf(KIND to CONVERSATION, CONVERSATION_ID to screen.conversationId)
                MessagingFragmentScreen.ConversationListFragmentScreen -> bundleOf(KIND to LIST)
                is MessagingFragmentScreen.FailedResolvedFragmentScreen -> bundleOf(KIND to "failed", CAUSE to (screen.throwable.message ?: screen.throwable.toString()))
            }
        }
    }
}
