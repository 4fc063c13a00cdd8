/*
 * Fills a NoteEditActivity's injected fields from providers captured by the constructor or by
 * create. injectMembers hands the dispatching injector and the view-model factory to the setters
 * of the BaseActivity and BaseThemeActivity injectors, then assigns a UserHttpService to the
 * activity's own field. Each provider is queried on every call, in that fixed order.
 */
package ej.xnote.ui.easynote.home;

import androidx.lifecycle.ViewModelProvider;

import ej.xnote.net.UserHttpService;
import ej.xnote.ui.base.BaseActivity_MembersInjector;
import ej.xnote.ui.base.BaseThemeActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NoteEditActivity_MembersInjector implements MembersInjector<NoteEditActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Backs the only field that NoteEditActivity declares itself; the other two providers serve
   * inherited fields.
   */
  private final Provider<UserHttpService> userHttpServiceProvider;

  public NoteEditActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserHttpService> userHttpServiceProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.userHttpServiceProvider = userHttpServiceProvider;
  }

  /**
   * Same result as the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<NoteEditActivity> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserHttpService> userHttpServiceProvider) {
    return new NoteEditActivity_MembersInjector(
        dispatchingAndroidInjectorProvider, viewModelFactoryProvider, userHttpServiceProvider);
  }

  /**
   * Three sequential get() calls; a failure in an earlier provider leaves the later fields unset.
   */
  @Override
  public void injectMembers(NoteEditActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
        instance, dispatchingAndroidInjectorProvider.get());
    BaseThemeActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    injectUserHttpService(instance, userHttpServiceProvider.get());
  }

  /**
   * Static, so the field can be set without going through injectMembers. Direct assignment
   * requires the field to be non-private and throws NullPointerException for a null instance.
   */
  public static void injectUserHttpService(
      NoteEditActivity instance, UserHttpService userHttpService) {
    instance.userHttpService = userHttpService;
  }
}
