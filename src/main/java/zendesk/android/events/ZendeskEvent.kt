package zendesk.android.events

import java.util.UUID
import zendesk.core.android.internal.InternalZendeskApi

/**
 * Events the SDK can generate. Subscribe and respond to these events to provide advanced features
 * such as capturing delivery failures and responding to structured content clicks.
 */
public sealed class ZendeskEvent {
    /**
     * Data object representing an event that is fired when the messaging view is displayed.
     *
     * @property id A unique id of messaging opening.
     * @property timestamp The time (in millis) at which the event was processed.
     */
    public data class MessagingOpened @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long
    ) : ZendeskEvent()

    /**
     * Data object representing an event that is fired when the messaging view is closed.
     *
     * @property id A unique id of messaging closing.
     * @property timestamp The time (in millis) at which the event was processed.
     */
    public data class MessagingClosed @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long
    ) : ZendeskEvent()

    /**
     * Data object representing an event that is fired when an article is viewed.
     *
     * @property id A unique id of article clicked event for which it can be correlated in the backend.
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details of the clicked article.
     */
    public data class ArticleClicked @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ArticleClickedDetails
    ) : ZendeskEvent()

    /**
     * Data object representing an event that is fired when an article browser is viewed.
     *
     * @property id A unique id of article browser clicked event for which it can be correlated in the backend.
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details of the article browser.
     */
    public data class ArticleBrowserClicked @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ArticleBrowserClickedDetails
    ) : ZendeskEvent()

    /**
     * Emitted when the messages view is displayed.
     * @param id Event id
     * @param messages The messages displayed.
     */
    public data class MessagesShown(
        val id: String = UUID.randomUUID().toString(),
        val conversationId: String,
        val timestamp: Long,
        val messages: List<ZendeskMessage>,
    ) : ZendeskEvent()

    /**
     * Event fired when user's authentication fails.
     * @param error authentication error
     */
    public data class AuthenticationFailed(val error: Throwable) : ZendeskEvent()

    /**
     * Event fired when form fields validation fails.
     * @param errors list of errors containing all the failed fields
     */
    public data class FieldValidationFailed(val errors: List<Throwable>) : ZendeskEvent()

    /**
     * Event fired when a message fails to send.
     * @param cause the failure cause
     */
    public data class SendMessageFailed(val cause: Throwable) : ZendeskEvent()

    /**
     * When a message is added to a newly created conversation. A message may be any of ZendeskMessage.
     * The event is fired for both inbound messages and outbound messages
     */
    public data class ConversationStarted(
        val id: String = UUID.randomUUID().toString(),
        val conversationId: String,
        val timestamp: Long
    ) : ZendeskEvent()

    /**
     * When a message is added to an existing active and valid conversation.
     */
    public data class ConversationOpened(
        val id: String = UUID.randomUUID().toString(),
        val conversationId: String?,
        val timestamp: Long
    ) : ZendeskEvent()

    /**
     * When a message is added to an ended conversation and a new conversation is created in the backend.
     * The event will have the newly created conversation data.
     */
    public data class ConversationAdded(
        val conversationId: String
    ) : ZendeskEvent()

    /**
     * Event to be sent when the status of the underlying connection changes.
     */
    public data class ConnectionStatusChanged(
        val connectionStatus: ConnectionStatus
    ) : ZendeskEvent()

    /**
     * Postback event. This is the postback action that has been clicked as a payload to be sent to
     * Zendesk services.
     *
     * @property id A unique id of the postback event
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details of the clicked postback
     */
    public data class PostbackButtonClicked @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: PostbackButtonClickedDetails
    ) : ZendeskEvent()

    /**
     * Event to be sent when new conversation button of Messaging extension is pressed.
     *
     * @property id A unique id of the new conversation button event
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details of the clicked new conversation button
     */
    public data class NewConversationButtonClicked @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: NewConversationButtonClickedDetails,
    ) : ZendeskEvent()

    /**
     * Event to be sent when a proactive messaging message is displayed to the end-user.
     *
     * @property id A unique id of the proactive message event
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details of the displayed proactive message
     */
    public data class ProactiveMessageDisplayed @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ProactiveMessageDisplayedDetails,
    ) : ZendeskEvent()

    /**
     * Event sent when a proactive messaging message is clicked by the end-user.
     *
     * @property id A unique id of the proactive message event
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details of the clicked proactive message
     */
    public data class ProactiveMessageClicked @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ProactiveMessageClickedDetails,
    ) : ZendeskEvent()

    /**
     * Event sent when a notification is opened.
     *
     * @property id A unique id of notification opened
     * @property data The details regarding the opened notification
     * @property timestamp The time (in millis) at which the event was processed.
     */
    public data class NotificationOpened @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: NotificationOpenedDetails
    ) : ZendeskEvent()

    /**
     * Event fired when an agent is assigned to the conversation.
     *
     * @property id A unique id of agent assignment
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details that associated with agent assigned
     */
    public data class ConversationAgentAssigned @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ConversationAgentAssignedDetails
    ) : ZendeskEvent()

    /**
     * Event fired when an end-user requests a conversation with an agent via an event
     *
     * @property id A unique id of requesting a messaging
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details that associated with the variant
     */
    public data class ConversationWithAgentRequested @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ConversationWithAgentRequestedDetails
    ) : ZendeskEvent()

    /**
     * Event fired when an agent serves a specific conversation.
     *
     * @property id A unique id of serving agent
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details that associated with the agent serving a conversation
     */
    public data class ConversationServedByAgent @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ConversationServedByAgentDetails
    ) : ZendeskEvent()

    /**
     * Event fired when a new message is received that affects the total number of unread messages
     *
     * @property id A unique id of unread messages count change
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details regarding the new message and the unread count
     */
    public data class UnreadMessageCountChanged @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ConversationUnreadCountChange,
        @Deprecated("Use data.totalUnreadMessagesCount instead")
        val currentUnreadCount: Int
    ) : ZendeskEvent()

    /**
     * Event fired when a conversation extension is displayed
     *
     * @property id A unique id of conversation extension displayed
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details regarding the displayed conversation extension
     */
    public data class ConversationExtensionDisplayed @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ConversationExtensionDisplayedDetails
    ) : ZendeskEvent()

    /**
     * Event fired when a conversation extension is opened
     *
     * @property id A unique id of conversation extension opened
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details regarding the opened conversation extension
     */
    public data class ConversationExtensionOpened @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: ConversationExtensionOpenedDetails
    ) : ZendeskEvent()

    /**
     * Event fired when a notification is displayed to the end-user
     *
     * @property id A unique id of notification displayed
     * @property timestamp The time (in millis) at which the event was processed.
     * @property data The details regarding the displayed notification
     */
    public data class NotificationDisplayed @InternalZendeskApi constructor(
        val id: String = UUID.randomUUID().toString(),
        val timestamp: Long,
        val data: NotificationDisplayedDetails
    ) : ZendeskEvent()
}
