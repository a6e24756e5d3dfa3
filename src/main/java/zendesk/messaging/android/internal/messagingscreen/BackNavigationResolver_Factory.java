/*
 * Builds BackNavigationResolver objects for Dagger from a ConversationKit and MessagingSettings.
 * The private constructor only stores the two providers, so the static create is the entry point.
 * get() resolves both providers and forwards them to newInstance, which runs the resolver's
 * constructor.
 */
package zendesk.messaging.android.internal.messagingscreen;

import dagger.internal.Factory;
import dagger.internal.Provider;

import zendesk.android.messaging.model.MessagingSettings;
import zendesk.conversationkit.android.ConversationKit;

public final class BackNavigationResolver_Factory implements Factory<BackNavigationResolver> {
  private final Provider<ConversationKit> conversationKitProvider;

  private final Provider<MessagingSettings> messagingSettingsProvider;

  private BackNavigationResolver_Factory(Provider<ConversationKit> conversationKitProvider,
      Provider<MessagingSettings> messagingSettingsProvider) {
    this.conversationKitProvider = conversationKitProvider;
    this.messagingSettingsProvider = messagingSettingsProvider;
  }

  @Override
  public BackNavigationResolver get() {
    // Both providers are read on every call and no resolver is kept, so each call constructs a
    // separate resolver.
    return newInstance(conversationKitProvider.get(), messagingSettingsProvider.get());
  }

  public static BackNavigationResolver_Factory create(
      Provider<ConversationKit> conversationKitProvider,
      Provider<MessagingSettings> messagingSettingsProvider) {
    return new BackNavigationResolver_Factory(conversationKitProvider, messagingSettingsProvider);
  }

  public static BackNavigationResolver newInstance(ConversationKit conversationKit,
      MessagingSettings settings) {
    return new BackNavigationResolver(conversationKit, settings);
  }
}
