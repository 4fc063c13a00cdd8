/*
 * Supplies a NewNoteVoiceActivity with its dependencies from three providers held since
 * construction. injectMembers sets the inherited dispatching injector and view-model factory
 * through the two base-class injectors, then sets the activity's own BaiduDownloadManager field.
 * No values are cached: every injection calls get() on each provider again, and the order of the
 * calls is fixed.
 */
package ej.xnote.ui.easynote.home;

import androidx.lifecycle.ViewModelProvider;

import ej.xnote.ui.base.BaseActivity_MembersInjector;
import ej.xnote.ui.base.BaseThemeActivity_MembersInjector;
import ej.xnote.utils.BaiduDownloadManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NewNoteVoiceActivity_MembersInjector implements MembersInjector<NewNoteVoiceActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * The only provider here that serves a field declared by NewNoteVoiceActivity rather than by a
   * base class.
   */
  private final Provider<BaiduDownloadManager> baiduDownloadManagerProvider;

  public NewNoteVoiceActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BaiduDownloadManager> baiduDownloadManagerProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.baiduDownloadManagerProvider = baiduDownloadManagerProvider;
  }

  /**
   * Equivalent to the constructor; it exists so callers get the MembersInjector interface type.
   */
  public static MembersInjector<NewNoteVoiceActivity> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BaiduDownloadManager> baiduDownloadManagerProvider) {
    return new NewNoteVoiceActivity_MembersInjector(
        dispatchingAndroidInjectorProvider, viewModelFactoryProvider, baiduDownloadManagerProvider);
  }

  /**
   * Inherited fields come first, BaseActivity's and then BaseThemeActivity's, and the
   * BaiduDownloadManager is fetched and assigned last.
   */
  @Override
  public void injectMembers(NewNoteVoiceActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
        instance, dispatchingAndroidInjectorProvider.get());
    BaseThemeActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    injectBaiduDownloadManager(instance, baiduDownloadManagerProvider.get());
  }

  /**
   * A static, direct field write, usable with any instance of the activity and not only through
   * injectMembers. It needs a non-private field, and it throws NullPointerException when the
   * instance is null.
   */
  public static void injectBaiduDownloadManager(
      NewNoteVoiceActivity instance, BaiduDownloadManager baiduDownloadManager) {
    instance.baiduDownloadManager = baiduDownloadManager;
  }
}
