/*
 * Supplies a Boolean for Dagger injection. Each get() call pulls a Context from its provider and
 * hands it to MessagingDateFormatModule.providesIs24Hours, which decides the result. The static
 * providesIs24Hours lets callers run that module method without a factory.
 */
package zendesk.messaging.android.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessagingDateFormatModule_ProvidesIs24HoursFactory implements Factory<Boolean> {
  private final MessagingDateFormatModule module;

  private final Provider<Context> contextProvider;

  private MessagingDateFormatModule_ProvidesIs24HoursFactory(MessagingDateFormatModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    // The module returns a primitive boolean, which is boxed to Boolean here; nothing is cached,
    // so every call queries the module again.
    return providesIs24Hours(module, contextProvider.get());
  }

  public static MessagingDateFormatModule_ProvidesIs24HoursFactory create(
      MessagingDateFormatModule module, Provider<Context> contextProvider) {
    return new MessagingDateFormatModule_ProvidesIs24HoursFactory(module, contextProvider);
  }

  public static boolean providesIs24Hours(MessagingDateFormatModule instance, Context context) {
    return instance.providesIs24Hours(context);
  }
}
