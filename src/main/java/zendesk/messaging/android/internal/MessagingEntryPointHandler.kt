package zendesk.messaging.android.internal

import zendesk.android.messaging.MessagingScreen
import zendesk.messaging.android.internal.messagingscreen.MessagingFragmentScreen

/** Decides which screen the messaging screen shows for the one asked for. */
internal interface MessagingEntryPointHandler {
    suspend fun resolveEntryPoint(messagingScreen: MessagingScreen): MessagingFragmentScreen
}
