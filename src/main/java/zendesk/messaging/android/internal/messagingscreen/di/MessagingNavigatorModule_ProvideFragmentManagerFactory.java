/*
 * Supplies a FragmentManager to Dagger. create() stores the module and an activity provider; each
 * get() then resolves the activity and passes it to the module. The module's result is checked so
 * a null value is never handed on.
 */
package zendesk.messaging.android.internal.messagingscreen.di;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class MessagingNavigatorModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final MessagingNavigatorModule module;

  private final Provider<AppCompatActivity> activityProvider;

  private MessagingNavigatorModule_ProvideFragmentManagerFactory(MessagingNavigatorModule module,
      Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager(module, activityProvider.get());
  }

  /**
   * The activity provider is only stored here, not called, so the activity lookup is put off until
   * get().
   */
  public static MessagingNavigatorModule_ProvideFragmentManagerFactory create(
      MessagingNavigatorModule module, Provider<AppCompatActivity> activityProvider) {
    return new MessagingNavigatorModule_ProvideFragmentManagerFactory(module, activityProvider);
  }

  public static FragmentManager provideFragmentManager(MessagingNavigatorModule instance,
      AppCompatActivity activity) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so the
    // failure shows up at this point instead of later in the code that receives the manager.
    return Preconditions.checkNotNullFromProvides(instance.provideFragmentManager(activity));
  }
}
