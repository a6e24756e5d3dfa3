/*
 * Builds a MessagingEntryPointHandler for Dagger from a FeatureFlagManager, a ConversationKit and
 * MessagingSettings. Each get() call resolves all three providers and passes them, together with
 * the stored MessagingScreenModule, to the static provideMessagingEntryPointHandler. That method
 * delegates to the module's own method, so the module decides how the handler is made. The
 * constructor is private, so create is the only way to obtain the factory.
 */
package zendesk.messaging.android.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import zendesk.android.messaging.model.MessagingSettings;
import zendesk.conversationkit.android.ConversationKit;
import zendesk.core.android.internal.app.FeatureFlagManager;
import zendesk.messaging.android.internal.MessagingEntryPointHandler;

public final class MessagingScreenModule_ProvideMessagingEntryPointHandlerFactory implements Factory<MessagingEntryPointHandler> {
  private final MessagingScreenModule module;

  private final Provider<FeatureFlagManager> featureFlagManagerProvider;

  private final Provider<ConversationKit> conversationKitProvider;

  private final Provider<MessagingSettings> messagingSettingsProvider;

  private MessagingScreenModule_ProvideMessagingEntryPointHandlerFactory(MessagingScreenModule module,
      Provider<FeatureFlagManager> featureFlagManagerProvider,
      Provider<ConversationKit> conversationKitProvider,
      Provider<MessagingSettings> messagingSettingsProvider) {
    this.module = module;
    this.featureFlagManagerProvider = featureFlagManagerProvider;
    this.conversationKitProvider = conversationKitProvider;
    this.messagingSettingsProvider = messagingSettingsProvider;
  }

  @Override
  public MessagingEntryPointHandler get() {
    // Providers are resolved in argument order: feature flags, conversation kit, then settings;
    // whether each returns a shared or new object depends on the providers given to create.
    return provideMessagingEntryPointHandler(module, featureFlagManagerProvider.get(), conversationKitProvider.get(), messagingSettingsProvider.get());
  }

  public static MessagingScreenModule_ProvideMessagingEntryPointHandlerFactory create(
      MessagingScreenModule module, Provider<FeatureFlagManager> featureFlagManagerProvider,
      Provider<ConversationKit> conversationKitProvider,
      Provider<MessagingSettings> messagingSettingsProvider) {
    return new MessagingScreenModule_ProvideMessagingEntryPointHandlerFactory(module, featureFlagManagerProvider, conversationKitProvider, messagingSettingsProvider);
  }

  public static MessagingEntryPointHandler provideMessagingEntryPointHandler(
      MessagingScreenModule instance, FeatureFlagManager featureFlagManager,
      ConversationKit conversationKit, MessagingSettings settings) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // null is never injected as a handler.
    return Preconditions.checkNotNullFromProvides(instance.provideMessagingEntryPointHandler(featureFlagManager, conversationKit, settings));
  }
}
