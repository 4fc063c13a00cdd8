/*
 * Injects a NoteRecordActivity from three providers fixed at construction. The dispatching
 * injector and the view-model factory pass through the static setters of the two base-class
 * injectors; the UserHttpService then goes into the activity's own field. Because providers rather
 * than values are stored, each injectMembers call fetches all three again.
 */
package ej.xnote.ui.easynote.home;

import androidx.lifecycle.ViewModelProvider;

import ej.xnote.net.UserHttpService;
import ej.xnote.ui.base.BaseActivity_MembersInjector;
import ej.xnote.ui.base.BaseThemeActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NoteRecordActivity_MembersInjector implements MembersInjector<NoteRecordActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * The one provider for a field declared by NoteRecordActivity itself.
   */
  private final Provider<UserHttpService> userHttpServiceProvider;

  public NoteRecordActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserHttpService> userHttpServiceProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.userHttpServiceProvider = userHttpServiceProvider;
  }

  /**
   * A factory equivalent to the constructor, returning the MembersInjector interface type.
   */
  public static MembersInjector<NoteRecordActivity> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserHttpService> userHttpServiceProvider) {
    return new NoteRecordActivity_MembersInjector(
        dispatchingAndroidInjectorProvider, viewModelFactoryProvider, userHttpServiceProvider);
  }

  /**
   * Order is BaseActivity's field, then BaseThemeActivity's, then UserHttpService; if an earlier
   * get() throws, the later fields stay unassigned.
   */
  @Override
  public void injectMembers(NoteRecordActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
        instance, dispatchingAndroidInjectorProvider.get());
    BaseThemeActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    injectUserHttpService(instance, userHttpServiceProvider.get());
  }

  /**
   * Writes the field directly and statically, so it works without an injector. That requires a
   * non-private field, and it throws NullPointerException when the instance is null.
   */
  public static void injectUserHttpService(
      NoteRecordActivity instance, UserHttpService userHttpService) {
    instance.userHttpService = userHttpService;
  }
}
