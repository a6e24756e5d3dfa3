/*
 * Supplies the fragment container id to Dagger as a boxed Integer: get() passes the stored module
 * to the static helper, which asks the module afresh on each call, so nothing is cached here.
 */
package zendesk.messaging.android.internal.messagingscreen.di;

import dagger.internal.Factory;

public final class MessagingNavigatorModule_ProvideFragmentContainerIdFactory implements Factory<Integer> {
  private final MessagingNavigatorModule module;

  private MessagingNavigatorModule_ProvideFragmentContainerIdFactory(
      MessagingNavigatorModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return provideFragmentContainerId(module);
  }

  public static MessagingNavigatorModule_ProvideFragmentContainerIdFactory create(
      MessagingNavigatorModule module) {
    return new MessagingNavigatorModule_ProvideFragmentContainerIdFactory(module);
  }

  /**
   * Returns a primitive int, so callers that use this helper directly avoid the boxing that get()
   * applies.
   */
  public static int provideFragmentContainerId(MessagingNavigatorModule instance) {
    return instance.provideFragmentContainerId();
  }
}
