/*
 * Declares the messaging scope and two stateless modules that MessagingActivity calls through
 * their generated factories. One module picks the entry point handler by feature flag, and the
 * other reads the device's 24-hour clock setting. Each provide call builds a new object.
 */
package zendesk.messaging.android.internal.di

import android.content.Context
import android.text.format.DateFormat
import javax.inject.Scope
import zendesk.android.messaging.model.MessagingSettings
import zendesk.conversationkit.android.ConversationKit
import zendesk.core.android.internal.app.FeatureFlagManager
import zendesk.messaging.android.internal.DefaultMessagingEntryPointHandler
import zendesk.messaging.android.internal.LegacyMessagingEntryPointHandler
import zendesk.messaging.android.internal.MessagingEntryPointHandler

/** One instance per initialized SDK (per ConversationKit), shared by every messaging screen. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
internal annotation class MessagingScope

internal class MessagingScreenModule {
    /** The legacy rules when their feature flag is on, else the default ones. */
    fun provideMessagingEntryPointHandler(
        featureFlagManager: FeatureFlagManager,
        conversationKit: ConversationKit,
        settings: MessagingSettings,
    ): MessagingEntryPointHandler = if (featureFlagManager.isLegacyEntryPointEnabled) {
        // Chosen only when isLegacyEntryPointEnabled is true.
        LegacyMessagingEntryPointHandler(conversationKit, settings)
    } else {
        // MessagingActivity passes a FeatureFlagManager built with its default false flag, so from
        // there this branch is taken.
        DefaultMessagingEntryPointHandler(conversationKit, settings)
    }
}

internal class MessagingDateFormatModule {
    /**
     * Reads the context's current system setting on each call. The list screen uses it to choose
     * between "HH:mm" and "h:mm a".
     */
    fun providesIs24Hours(context: Context): Boolean = DateFormat.is24HourFormat(context)
}
