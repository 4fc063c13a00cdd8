/*
 * Declares a Dagger subcomponent that injects CheckListActivity, plus an abstract method that
 * exposes its Factory as a wildcard AndroidInjector.Factory; the private constructor keeps the
 * class from being instantiated.
 */
package ej.xnote.inject;

import ej.xnote.ui.easynote.home.CheckListActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeCheckListActivity$app_release {
  private ActivityModule_ContributeCheckListActivity$app_release() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CheckListActivitySubcomponent.Factory builder);

  public interface CheckListActivitySubcomponent extends AndroidInjector<CheckListActivity> {
    interface Factory extends AndroidInjector.Factory<CheckListActivity> {}
  }
}
