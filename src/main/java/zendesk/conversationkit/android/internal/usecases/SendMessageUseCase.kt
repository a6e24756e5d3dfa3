/*
 * Sends a user's message in two stages: first it adds a pending copy to the persisted conversation
 * and announces the change, then it sends that copy through the repository and announces the sent
 * message and the refreshed conversation. Before sending, it may start a metadata update in the
 * background that the send does not wait for. The repository is the shared state, and the
 * conversation is read again after each write so that events carry what is stored. Three known
 * exceptions are only logged and give `Effect.None`. Any other error, except cancellation,
 * produces failure events and a failure result.
 */
package zendesk.conversationkit.android.internal.usecases

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitResult
import zendesk.conversationkit.android.internal.Action
import zendesk.conversationkit.android.internal.ConversationKitEventDispatcher
import zendesk.conversationkit.android.internal.Effect
import zendesk.conversationkit.android.internal.exception.ConversationNotFoundException
import zendesk.conversationkit.android.internal.exception.MessageAlreadyInConversationException
import zendesk.conversationkit.android.internal.exception.MessageContentIsBlankException
import zendesk.conversationkit.android.internal.metadata.MetadataManager
import zendesk.conversationkit.android.internal.user.AuthenticationErrorHandler
import zendesk.conversationkit.android.internal.user.data.UserActionProcessorRepository
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.logger.Logger

/**
 * Every `execute` call uses the same repository, dispatcher and `coroutineScope`, so background
 * metadata updates started by different sends may overlap.
 */
class SendMessageUseCase(
    internal val userActionProcessorRepository: UserActionProcessorRepository,
    private val metadataManager: MetadataManager,
    private val eventDispatcher: ConversationKitEventDispatcher,
    private val authenticationErrorHandler: AuthenticationErrorHandler,
    private val coroutineScope: CoroutineScope
) : ConversationKitUseCase<Action.SendMessage, Effect> {

    /**
     * The order matters: the pending message must exist before the send, so listeners can show it
     * while the network call runs.
     */
    override suspend fun execute(action: Action.SendMessage): Effect {
        try {
            val pendingMessage =
                createPendingMessage(action.conversationId, action.message)
            // This throws `ConversationNotFoundException` when the conversation is not persisted,
            // which ends `execute` with `Effect.None` before anything is sent.
            processUpdateConversationMetadata(action.conversationId)
            // Only the send and the events that follow it run inside the auth handler. The value
            // of the block becomes the effect returned to the caller.
            return authenticationErrorHandler.executeWithAuthErrorHandling {
                val message = userActionProcessorRepository.sendMessage(
                    messageToSend = pendingMessage,
                    conversationId = action.conversationId
                )
                // The conversation is read again after the send, so the `ConversationUpdated`
                // event reflects whatever the send stored. A missing conversation here still gives
                // `Effect.None`, even though the message was already sent.
                val conversation = userActionProcessorRepository
                    .getPersistedConversation(action.conversationId)
                    ?: throw ConversationNotFoundException()
                eventDispatcher.dispatchEvent(
                    conversationKitEvent = ConversationKitEvent.MessageUpdated(
                        message = message,
                        conversationId = action.conversationId
                    )
                )
                eventDispatcher.dispatchEvent(
                    conversationKitEvent = ConversationKitEvent.ConversationUpdated(
                        conversation = conversation
                    )
                )
                Effect.MigrationEffect(
                    result = ConversationKitResult.Success(
                        value = message
                    )
                )
            }
        } catch (exception: MessageContentIsBlankException) {
            Logger.e(LOG_TAG, "Message content is blank.", exception)
            return Effect.None
        } catch (exception: ConversationNotFoundException) {
            Logger.e(LOG_TAG, "Unable to find conversation.", exception)
            return Effect.None
        } catch (exception: MessageAlreadyInConversationException) {
            Logger.e(LOG_TAG, "Message already in conversation.", exception)
            return Effect.None
        } catch (exception: Exception) {
            // Cancellation is rethrown instead of being reported as a failed send, so the caller's
            // coroutine still cancels.
            if (exception is CancellationException) {
                throw exception
            }
            Logger.e(LOG_TAG, "Failed to send message.", exception)
            // The conversation is read again so listeners get the stored state after the failure.
            // The message is matched by the id of the action's message, and if nothing matches, no
            // `MessageUpdated` event is sent.
            val conversation = userActionProcessorRepository
                .getPersistedConversation(action.conversationId)
            val message = conversation?.messages?.find { it.id == action.message.id }
            // `SendMessageFailed` is always dispatched in this branch, before the optional message
            // and conversation updates.
            eventDispatcher.dispatchEvent(
                conversationKitEvent = ConversationKitEvent.SendMessageFailed(
                    cause = exception
                )
            )
            if (message != null) {
                eventDispatcher.dispatchEvent(
                    conversationKitEvent = ConversationKitEvent.MessageUpdated(
                        message = message,
                        conversationId = action.conversationId
                    )
                )
            }
            if (conversation != null) {
                eventDispatcher.dispatchEvent(
                    conversationKitEvent = ConversationKitEvent.ConversationUpdated(
                        conversation = conversation
                    )
                )
            }
            return Effect.MigrationEffect(
                result = ConversationKitResult.Failure(cause = exception)
            )
        }
    }

    /**
     * The pending message comes back from the repository and is the one actually sent. The whole
     * cached conversation is dispatched so listeners see it before sending starts.
     */
    private suspend fun createPendingMessage(
        conversationId: String,
        message: Message
    ): Message {
        val pendingMessage = userActionProcessorRepository.createPendingMessage(
            conversationId = conversationId,
            messageToAdd = message
        )
        val cachedConversation =
            userActionProcessorRepository.getPersistedConversation(conversationId)
                ?: throw ConversationNotFoundException()
        eventDispatcher.dispatchEvent(
            conversationKitEvent = ConversationKitEvent.ConversationUpdated(cachedConversation)
        )
        return pendingMessage
    }

    /**
     * The metadata is read from the conversation that was just persisted with the pending message.
     * `metadataManager` decides whether an update is needed.
     */
    private suspend fun processUpdateConversationMetadata(conversationId: String) {
        val conversation = userActionProcessorRepository
            .getPersistedConversation(conversationId)
            ?: throw ConversationNotFoundException()
        if (metadataManager.shouldUpdateMetadata(conversation.metadata)) {
            // This launches in `coroutineScope` and returns at once, so `execute` never waits for
            // the update. Its failures are only logged and never change the effect.
            coroutineScope.launch {
                try {
                    authenticationErrorHandler.executeWithAuthErrorHandling {
                        userActionProcessorRepository.updateConversationMetadata(
                            conversationId,
                            conversation.metadata
                        )
                        // The block must produce a value for the auth handler, but this
                        // `Effect.None` is discarded because the launch ignores it.
                        Effect.None
                    }
                } catch (exception: Exception) {
                    if (exception is CancellationException) {
                        throw exception
                    }
                    Logger.e(LOG_TAG, "Failed updating Conversation with id = $conversationId", exception)
                }
            }
        }
    }

    companion object {
        private const val LOG_TAG = "SendMessageUseCase"
    }
}
