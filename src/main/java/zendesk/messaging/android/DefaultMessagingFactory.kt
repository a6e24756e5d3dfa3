/*
 * Creates a Messaging whose showMessaging stores the requested screen in MessagingActivity's
 * companion and then starts that activity, which resolves it once created.
 */
package zendesk.messaging.android

import android.content.Context
import android.content.Intent
import zendesk.android.Zendesk
import zendesk.android.messaging.Messaging
import zendesk.android.messaging.MessagingScreen
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

/** Makes the messaging object that opens MessagingActivity. */
class DefaultMessagingFactory {
    fun create(zendesk: Zendesk): Messaging = object : Messaging {
        override fun showMessaging(context: Context, messagingScreen: MessagingScreen) {
            // Set before the start so that the new activity opens on it. The field is shared, so
            // the last value set before the activity resolves its entry point is used.
            MessagingActivity.messagingScreen = messagingScreen
            context.startActivity(Intent(context, MessagingActivity::class.java))
        }
    }
}
