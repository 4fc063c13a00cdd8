/*
 * Injects a NewCheckListActivity in three steps: the dispatching injector and the view-model
 * factory go through the base-class injectors' static setters, and then a UserHttpService goes
 * through this class's own setter. The providers are captured once, by the constructor or by
 * create, and each call to injectMembers queries them again.
 */
package ej.xnote.ui.easynote.home;

import androidx.lifecycle.ViewModelProvider;

import ej.xnote.net.UserHttpService;
import ej.xnote.ui.base.BaseActivity_MembersInjector;
import ej.xnote.ui.base.BaseThemeActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NewCheckListActivity_MembersInjector implements MembersInjector<NewCheckListActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Supplies the one field that NewCheckListActivity declares itself rather than inherits.
   */
  private final Provider<UserHttpService> userHttpServiceProvider;

  public NewCheckListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserHttpService> userHttpServiceProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.userHttpServiceProvider = userHttpServiceProvider;
  }

  /**
   * Does the same as the public constructor, but returns the result as the MembersInjector
   * interface type.
   */
  public static MembersInjector<NewCheckListActivity> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserHttpService> userHttpServiceProvider) {
    return new NewCheckListActivity_MembersInjector(
        dispatchingAndroidInjectorProvider, viewModelFactoryProvider, userHttpServiceProvider);
  }

  @Override
  public void injectMembers(NewCheckListActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
        instance, dispatchingAndroidInjectorProvider.get());
    BaseThemeActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    // Runs last, so this provider's get() is called only after both base-class setters have
    // returned.
    injectUserHttpService(instance, userHttpServiceProvider.get());
  }

  /**
   * Being static, it can inject an activity without an injector instance. It writes the field
   * directly, so the field must not be private, and a null instance throws NullPointerException.
   */
  public static void injectUserHttpService(
      NewCheckListActivity instance, UserHttpService userHttpService) {
    instance.userHttpService = userHttpService;
  }
}
