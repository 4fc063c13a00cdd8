/*
 * Fills a NoteVoiceActivity's fields from three providers captured by the constructor or by
 * create. injectMembers first hands the dispatching injector and the view-model factory to the
 * BaseActivity and BaseThemeActivity injector setters, then stores a BaiduDownloadManager in the
 * activity's own field. Every call re-queries each provider in this fixed order, so no value is
 * kept between injections.
 */
package ej.xnote.ui.easynote.home;

import androidx.lifecycle.ViewModelProvider;

import ej.xnote.ui.base.BaseActivity_MembersInjector;
import ej.xnote.ui.base.BaseThemeActivity_MembersInjector;
import ej.xnote.utils.BaiduDownloadManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class NoteVoiceActivity_MembersInjector implements MembersInjector<NoteVoiceActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * The only dependency that NoteVoiceActivity declares itself rather than inherits from its base
   * classes.
   */
  private final Provider<BaiduDownloadManager> baiduDownloadManagerProvider;

  public NoteVoiceActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BaiduDownloadManager> baiduDownloadManagerProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.baiduDownloadManagerProvider = baiduDownloadManagerProvider;
  }

  /**
   * Behaves like the constructor but returns the instance as the MembersInjector interface.
   */
  public static MembersInjector<NoteVoiceActivity> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BaiduDownloadManager> baiduDownloadManagerProvider) {
    return new NoteVoiceActivity_MembersInjector(
        dispatchingAndroidInjectorProvider, viewModelFactoryProvider, baiduDownloadManagerProvider);
  }

  /**
   * Inherited fields are set before the subclass field; a provider that throws stops the sequence,
   * leaving the remaining fields unset.
   */
  @Override
  public void injectMembers(NoteVoiceActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
        instance, dispatchingAndroidInjectorProvider.get());
    BaseThemeActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    injectBaiduDownloadManager(instance, baiduDownloadManagerProvider.get());
  }

  /**
   * Static direct assignment, so any holder of the activity can set this field without the
   * injector. The field must be non-private, and a null instance throws NullPointerException.
   */
  public static void injectBaiduDownloadManager(
      NoteVoiceActivity instance, BaiduDownloadManager baiduDownloadManager) {
    instance.baiduDownloadManager = baiduDownloadManager;
  }
}
