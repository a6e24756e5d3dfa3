/*
 * Creates MessagingEventDispatcher instances for Dagger by pairing an event callback with a
 * ConversationKit. get() resolves both providers on every call and passes them to newInstance,
 * which calls the dispatcher's constructor directly. create is the only way to build the factory.
 */
package zendesk.messaging.android.internal.events;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import zendesk.android.events.ZendeskEvent;
import zendesk.conversationkit.android.ConversationKit;

public final class MessagingEventDispatcher_Factory implements Factory<MessagingEventDispatcher> {
  /**
   * Supplies a Kotlin function that takes a ZendeskEvent and returns Unit; each new dispatcher
   * receives it as its event callback.
   */
  private final Provider<Function1<? super ZendeskEvent, Unit>> dispatchEventProvider;

  private final Provider<ConversationKit> conversationKitProvider;

  private MessagingEventDispatcher_Factory(
      Provider<Function1<? super ZendeskEvent, Unit>> dispatchEventProvider,
      Provider<ConversationKit> conversationKitProvider) {
    this.dispatchEventProvider = dispatchEventProvider;
    this.conversationKitProvider = conversationKitProvider;
  }

  @Override
  public MessagingEventDispatcher get() {
    // No dispatcher is stored here, so every call builds a new one from freshly resolved
    // dependencies.
    return newInstance(dispatchEventProvider.get(), conversationKitProvider.get());
  }

  public static MessagingEventDispatcher_Factory create(
      Provider<Function1<? super ZendeskEvent, Unit>> dispatchEventProvider,
      Provider<ConversationKit> conversationKitProvider) {
    return new MessagingEventDispatcher_Factory(dispatchEventProvider, conversationKitProvider);
  }

  public static MessagingEventDispatcher newInstance(
      Function1<? super ZendeskEvent, Unit> dispatchEvent, ConversationKit conversationKit) {
    return new MessagingEventDispatcher(dispatchEvent, conversationKit);
  }
}
