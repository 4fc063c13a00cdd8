/*
 * Pairs a Dagger subcomponent for NewCheckListActivity with an abstract binding that widens its
 * Factory to AndroidInjector.Factory<?>; because the class is abstract with a private constructor,
 * outside code cannot create it.
 */
package ej.xnote.inject;

import ej.xnote.ui.easynote.home.NewCheckListActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeNewCheckListActivity$app_release {
  private ActivityModule_ContributeNewCheckListActivity$app_release() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NewCheckListActivitySubcomponent.Factory builder);

  public interface NewCheckListActivitySubcomponent extends AndroidInjector<NewCheckListActivity> {
    interface Factory extends AndroidInjector.Factory<NewCheckListActivity> {}
  }
}
