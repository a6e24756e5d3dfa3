/*
 * The activity that hosts messaging. In onCreate it takes ConversationKit, settings and the event
 * dispatcher from Zendesk.instance, then builds the navigator, back resolver, 24-hour flag and
 * entry point handler from generated factories with hand-made providers. The resolved entry point
 * is then shown asynchronously in a FrameLayout container. Every screen is a
 * MessagingScreenFragment that reads conversationKit, settings, eventDispatcher, navigator and
 * is24Hours back from this activity, so these must be set before a fragment is created. The opened
 * and closed events bracket the activity, with the closed event sent only on a real finish.
 */
package zendesk.messaging.android.internal.messagingscreen

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import dagger.internal.Provider
import kotlinx.coroutines.launch
import zendesk.android.Zendesk
import zendesk.android.messaging.MessagingScreen
import zendesk.android.messaging.model.MessagingSettings
import zendesk.conversationkit.android.ConversationKit
import zendesk.core.android.internal.app.FeatureFlagManager
import zendesk.messaging.android.internal.di.MessagingDateFormatModule
import zendesk.messaging.android.internal.di.MessagingDateFormatModule_ProvidesIs24HoursFactory
import zendesk.messaging.android.internal.di.MessagingScreenModule
import zendesk.messaging.android.internal.di.MessagingScreenModule_ProvideMessagingEntryPointHandlerFactory
import zendesk.messaging.android.internal.events.MessagingEventDispatcher
import zendesk.messaging.android.internal.messagingscreen.di.MessagingNavigatorModule
import zendesk.messaging.android.internal.messagingscreen.di.MessagingNavigatorModule_ProvideFragmentContainerIdFactory
import zendesk.messaging.android.internal.messagingscreen.di.MessagingNavigatorModule_ProvideFragmentManagerFactory

/**
 * The messaging screen: resolves the entry point and shows it in its fragment container, wired
 * by hand from the generated factories. Back follows BackNavigationResolver.
 */
class MessagingActivity : AppCompatActivity() {
    /**
     * These lateinit fields are set in onCreate and read by fragments through host. Reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var conversationKit: ConversationKit
    internal lateinit var settings: MessagingSettings
    internal lateinit var eventDispatcher: MessagingEventDispatcher
    internal lateinit var navigator: MessagingNavigator
    /**
     * Stays false until onCreate reads the device setting.
     */
    internal var is24Hours = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The screens are resolved anew, so no fragment is restored.
        super.onCreate(null)
        // Zendesk.instance must be ready before this activity starts. The kit and settings are
        // read once per onCreate.
        val zendesk = Zendesk.instance
        conversationKit = zendesk.conversationKit
        settings = zendesk.messagingSettings
        // These providers hand the same kit and settings to every factory below.
        val kitProvider = Provider { conversationKit }
        val settingsProvider = Provider { settings }
        val navigatorModule = MessagingNavigatorModule()
        val containerId = MessagingNavigatorModule_ProvideFragmentContainerIdFactory.create(navigatorModule)
        // The container takes the module's id so that the navigator's commitNow finds this view.
        // The content view must therefore be set before any screen is shown.
        setContentView(FrameLayout(this).apply { id = containerId.get() })

        // Uses this activity's fragment manager and the same container id.
        navigator = MessagingNavigator_Factory.create(
            MessagingNavigatorModule_ProvideFragmentManagerFactory.create(navigatorModule, Provider<AppCompatActivity> { this }),
            containerId,
        ).get()
        val backNavigationResolver = BackNavigationResolver_Factory.create(kitProvider, settingsProvider).get()
        eventDispatcher = zendesk.eventDispatcher
        is24Hours = MessagingDateFormatModule_ProvidesIs24HoursFactory.create(MessagingDateFormatModule(), Provider { this }).get()
        // A fresh FeatureFlagManager with its default flag goes in, alongside the shared kit and
        // settings.
        val entryPointHandler = MessagingScreenModule_ProvideMessagingEntryPointHandlerFactory.create(
            MessagingScreenModule(), Provider { FeatureFlagManager() }, kitProvider, settingsProvider,
        ).get()

        // Sent on each onCreate, including when the activity is recreated.
        eventDispatcher.handleMessagingOpenedEvent()
        onBackPressedDispatcher.addCallback(this) {
            // From a conversation, back shows the list when BackNavigationResolver allows it. In
            // every other case resolve gives null and the activity finishes; from the list, back
            // always finishes.
            backNavigationResolver.resolve(navigator.currentScreen)?.let(navigator::show) ?: finish()
        }
        // The handler may suspend, and until it returns the container stays empty. The coroutine
        // is cancelled if the activity is destroyed first.
        lifecycleScope.launch { navigator.show(entryPointHandler.resolveEntryPoint(messagingScreen)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy for recreation has isFinishing false, so it sends no closed event.
        if (isFinishing) eventDispatcher.handleMessagingClosedEvent()
    }

    /**
     * Static state shared by all instances. It opens on the most recent active conversation until
     * showMessaging sets another screen.
     */
    internal companion object {
        /** The screen that the next MessagingActivity opens on. */
        var messagingScreen: MessagingScreen = MessagingScreen.MostRecentActiveConversation
    }
}
