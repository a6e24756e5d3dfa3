/*
 * Turns ConversationKit events and calls from the messaging UI into ZendeskEvent objects and hands
 * each one to a single injected dispatchEvent callback. Building the instance registers a listener
 * with ConversationKit that maps three event kinds; all other kinds fall through the when and are
 * dropped. Every handle method builds one event and calls dispatchEvent directly on the calling
 * thread. Default arguments are evaluated on each call, so each event gets a fresh random UUID and
 * the current time unless the caller passes them. No state beyond the callback is kept, so the
 * methods can be called in any order.
 */
package zendesk.messaging.android.internal.events

import java.util.Date
import java.util.UUID
import javax.inject.Inject
import zendesk.android.events.ArticleBrowserClickedDetails
import zendesk.android.events.ArticleClickedDetails
import zendesk.android.events.ConnectionStatus
import zendesk.android.events.ConversationAgentAssignedDetails
import zendesk.android.events.ConversationExtensionDisplayedDetails
import zendesk.android.events.ConversationExtensionOpenedDetails
import zendesk.android.events.ConversationServedByAgentDetails
import zendesk.android.events.ConversationUnreadCountChange
import zendesk.android.events.ConversationWithAgentRequestedDetails
import zendesk.android.events.NewConversationButtonClickedDetails
import zendesk.android.events.NotificationDisplayedDetails
import zendesk.android.events.NotificationOpenedDetails
import zendesk.android.events.PostbackButtonClickedDetails
import zendesk.android.events.ProactiveMessageClickedDetails
import zendesk.android.events.ProactiveMessageDisplayedDetails
import zendesk.android.events.ZendeskEvent
import zendesk.android.events.ZendeskMessage
import zendesk.conversationkit.android.ConversationKit
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.core.android.internal.toUnixTimeStamp
import zendesk.messaging.android.internal.di.MessagingScope
import zendesk.messaging.android.internal.validation.ValidationError

/**
 * One instance per MessagingScope component, and dispatchEvent is its only output. The listener is
 * added in init, and this class has no call that removes it, so each new instance adds another
 * listener to the ConversationKit it is given.
 */
@MessagingScope
internal class MessagingEventDispatcher @Inject constructor(
    private val dispatchEvent: ((ZendeskEvent) -> Unit),
    conversationKit: ConversationKit
) {

    init {
        // ConnectionStatus.valueOf(name) works only while both enums share constant names. A
        // ConversationKit status whose name is missing from ConnectionStatus makes valueOf throw
        // IllegalArgumentException inside this listener.
        conversationKit.addEventListener { event ->
            when (event) {
                is ConversationKitEvent.ConnectionStatusChanged ->
                    dispatchEvent(
                        ZendeskEvent.ConnectionStatusChanged(
                            ConnectionStatus.valueOf(event.connectionStatus.name)
                        )
                    )
                is ConversationKitEvent.SendMessageFailed ->
                    dispatchEvent(ZendeskEvent.SendMessageFailed(event.cause))
                is ConversationKitEvent.ConversationAddedSuccess -> {
                    // Only the conversation id is forwarded, not the conversation object.
                    dispatchEvent(ZendeskEvent.ConversationAdded(event.conversation.id))
                }
            }
        }
    }

    // region internal events
    internal fun handleConversationOpenedEvent(
        conversationId: String?,
        timestamp: Long = Date().toUnixTimeStamp(),
        id: String = UUID.randomUUID().toString()
    ) {
        // conversationId may be null and is passed through as is. The constructor order (id,
        // conversationId, timestamp) differs from the parameter order, so keep the arguments
        // matched by meaning.
        dispatchEvent(ZendeskEvent.ConversationOpened(id, conversationId, timestamp))
    }

    /**
     * id and timestamp come before the required parameters, so callers must name conversationId
     * and messages to keep the defaults.
     */
    internal fun handleMessagesShownEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        conversationId: String,
        messages: List<ZendeskMessage>
    ) {
        // The messages list goes into the event as given, including an empty list.
        dispatchEvent(ZendeskEvent.MessagesShown(id, conversationId, timestamp, messages))
    }

    internal fun handleConversationStartedEvent(
        conversationId: String,
        timestamp: Long = Date().toUnixTimeStamp(),
        id: String = UUID.randomUUID().toString()
    ) {
        dispatchEvent(ZendeskEvent.ConversationStarted(id, conversationId, timestamp))
    }

    /**
     * currentUnreadCount is sent next to data unchanged. This method does not check it against the
     * count change.
     */
    internal fun handleUnreadMessageCountChanged(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        data: ConversationUnreadCountChange,
        currentUnreadCount: Int
    ) {
        dispatchEvent(
            ZendeskEvent.UnreadMessageCountChanged(
                id,
                timestamp,
                data,
                currentUnreadCount
            )
        )
    }

    /**
     * The two ids are wrapped in ProactiveMessageDisplayedDetails. Like most handlers here, the
     * required arguments follow the defaulted ones and must be passed by name.
     */
    internal fun handleProactiveMessageDisplayedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        proactiveMessageId: Int,
        campaignId: String
    ) {
        dispatchEvent(
            ZendeskEvent.ProactiveMessageDisplayed(
                id,
                timestamp,
                data = ProactiveMessageDisplayedDetails(
                    proactiveMessageId,
                    campaignId
                )
            )
        )
    }

    /**
     * Same shape as the displayed handler but builds the clicked event and details type, so
     * changes to one usually belong in both.
     */
    internal fun handleProactiveMessageClickedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        proactiveMessageId: Int,
        campaignId: String
    ) {
        dispatchEvent(
            ZendeskEvent.ProactiveMessageClicked(
                id,
                timestamp,
                data = ProactiveMessageClickedDetails(
                    proactiveMessageId,
                    campaignId
                )
            )
        )
    }

    /**
     * Only the conversation id is carried, wrapped in its details object.
     */
    internal fun handleConversationWithAgentRequestedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        conversationId: String
    ) {
        dispatchEvent(
            ZendeskEvent.ConversationWithAgentRequested(
                id,
                timestamp,
                data = ConversationWithAgentRequestedDetails(
                    conversationId
                )
            )
        )
    }

    /**
     * The caller builds the details object, and it is forwarded unchanged.
     */
    internal fun handleConversationServedByAgent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        data: ConversationServedByAgentDetails
    ) {
        dispatchEvent(
            ZendeskEvent.ConversationServedByAgent(
                id,
                timestamp,
                data
            )
        )
    }

    /**
     * Unlike every other handler, this one is not marked internal and produces an event with no id
     * or timestamp. The error list is forwarded as is, even when empty.
     */
    fun handleFieldValidationFailedEvent(
        result: List<ValidationError>
    ) {
        dispatchEvent(
            ZendeskEvent.FieldValidationFailed(
                result
            )
        )
    }

    /**
     * The details object comes ready-made from the caller.
     */
    internal fun handleNewConversationButtonClicked(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        data: NewConversationButtonClickedDetails
    ) {
        dispatchEvent(
            ZendeskEvent.NewConversationButtonClicked(
                id,
                timestamp,
                data
            )
        )
    }

    /**
     * Wraps only the conversation id, like the agent-requested handler, but produces a different
     * event type.
     */
    internal fun handleConversationAgentAssignedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        conversationId: String
    ) {
        dispatchEvent(
            ZendeskEvent.ConversationAgentAssigned(
                id,
                timestamp,
                data = ConversationAgentAssignedDetails(
                    conversationId
                )
            )
        )
    }

    /**
     * Both details fields are Strings, so swapping conversationId and actionName would still
     * compile. Keep the positional order.
     */
    internal fun handlePostbackButtonClickedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        conversationId: String,
        actionName: String
    ) {
        dispatchEvent(
            ZendeskEvent.PostbackButtonClicked(
                id,
                timestamp,
                data = PostbackButtonClickedDetails(
                    conversationId,
                    actionName
                )
            )
        )
    }

    /**
     * conversationId and url are both Strings passed by position, so the compiler will not catch a
     * swap.
     */
    internal fun handleConversationExtensionOpenedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        conversationId: String,
        url: String
    ) {
        dispatchEvent(
            ZendeskEvent.ConversationExtensionOpened(
                id,
                timestamp,
                data = ConversationExtensionOpenedDetails(
                    conversationId,
                    url
                )
            )
        )
    }

    /**
     * Same as the opened handler apart from the event and details types.
     */
    internal fun handleConversationExtensionDisplayedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        conversationId: String,
        url: String
    ) {
        dispatchEvent(
            ZendeskEvent.ConversationExtensionDisplayed(
                id,
                timestamp,
                data = ConversationExtensionDisplayedDetails(
                    conversationId,
                    url
                )
            )
        )
    }

    /**
     * Carries only an id and a timestamp, with no conversation data.
     */
    internal fun handleMessagingOpenedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp()
    ) {
        dispatchEvent(
            ZendeskEvent.MessagingOpened(
                id,
                timestamp
            )
        )
    }

    /**
     * Mirrors the opened handler with the closed event type.
     */
    internal fun handleMessagingClosedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp()
    ) {
        dispatchEvent(
            ZendeskEvent.MessagingClosed(
                id,
                timestamp
            )
        )
    }

    /**
     * articleId is a Long and goes with the title into the details by position.
     */
    internal fun handleArticleClickedEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        articleId: Long,
        articleTitle: String
    ) {
        dispatchEvent(
            ZendeskEvent.ArticleClicked(
                id,
                timestamp,
                data = ArticleClickedDetails(
                    articleId,
                    articleTitle
                )
            )
        )
    }

    /**
     * The details hold only the url.
     */
    internal fun handleArticleClickedBrowserEvent(
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp(),
        url: String
    ) {
        dispatchEvent(
            ZendeskEvent.ArticleBrowserClicked(
                id,
                timestamp,
                data = ArticleBrowserClickedDetails(
                    url
                )
            )
        )
    }

    /**
     * Here the required parameters come first, so positional calls still get default id and
     * timestamp. messageReceivedTimestamp is a Double supplied by the caller and is kept apart
     * from the Long dispatch timestamp.
     */
    internal fun handleNotificationDisplayedEvent(
        conversationId: String,
        messageReceivedTimestamp: Double,
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp()
    ) {
        dispatchEvent(
            ZendeskEvent.NotificationDisplayed(
                id,
                timestamp,
                data = NotificationDisplayedDetails(
                    conversationId, messageReceivedTimestamp
                )
            )
        )
    }

    /**
     * Uses the same required-first order as the notification-displayed handler and wraps only the
     * conversation id.
     */
    internal fun handleNotificationOpenedEvent(
        conversationId: String,
        id: String = UUID.randomUUID().toString(),
        timestamp: Long = Date().toUnixTimeStamp()
    ) {
        dispatchEvent(
            ZendeskEvent.NotificationOpened(
                id,
                timestamp,
                data = NotificationOpenedDetails(
                    conversationId
                )
            )
        )
    }
    // endregion
}
