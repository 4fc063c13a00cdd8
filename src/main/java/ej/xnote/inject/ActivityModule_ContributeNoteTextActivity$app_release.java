/*
 * Declares a Dagger subcomponent that injects NoteEditActivity, with an abstract method exposing
 * its Factory as AndroidInjector.Factory<?>; the private constructor stops the class from being
 * instantiated.
 */
package ej.xnote.inject;

import ej.xnote.ui.easynote.home.NoteEditActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeNoteTextActivity$app_release {
  private ActivityModule_ContributeNoteTextActivity$app_release() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NoteEditActivitySubcomponent.Factory builder);

  public interface NoteEditActivitySubcomponent extends AndroidInjector<NoteEditActivity> {
    interface Factory extends AndroidInjector.Factory<NoteEditActivity> {}
  }
}
