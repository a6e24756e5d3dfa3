/*
 * Builds MessagingNavigator objects for Dagger from a FragmentManager and an Integer that
 * identifies the fragment container. get() resolves both providers each time and hands them to
 * newInstance, which constructs the navigator. create is the only public way to obtain the
 * factory.
 */
package zendesk.messaging.android.internal.messagingscreen;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessagingNavigator_Factory implements Factory<MessagingNavigator> {
  private final Provider<FragmentManager> supportFragmentManagerProvider;

  private final Provider<Integer> fragmentContainerProvider;

  private MessagingNavigator_Factory(Provider<FragmentManager> supportFragmentManagerProvider,
      Provider<Integer> fragmentContainerProvider) {
    this.supportFragmentManagerProvider = supportFragmentManagerProvider;
    this.fragmentContainerProvider = fragmentContainerProvider;
  }

  @Override
  public MessagingNavigator get() {
    // The Integer from the provider is unboxed to the int parameter of newInstance, so a null
    // value would throw a NullPointerException here.
    return newInstance(supportFragmentManagerProvider.get(), fragmentContainerProvider.get());
  }

  public static MessagingNavigator_Factory create(
      Provider<FragmentManager> supportFragmentManagerProvider,
      Provider<Integer> fragmentContainerProvider) {
    return new MessagingNavigator_Factory(supportFragmentManagerProvider, fragmentContainerProvider);
  }

  public static MessagingNavigator newInstance(FragmentManager supportFragmentManager,
      int fragmentContainer) {
    return new MessagingNavigator(supportFragmentManager, fragmentContainer);
  }
}
