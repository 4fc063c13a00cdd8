/*
 * Declares the Dagger subcomponent for NoteRecordActivity and an abstract method that hands its
 * Factory out as a wildcard AndroidInjector.Factory; the private constructor blocks instantiation
 * from outside the class.
 */
package ej.xnote.inject;

import ej.xnote.ui.easynote.home.NoteRecordActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeNoteRecordActivity$app_release {
  private ActivityModule_ContributeNoteRecordActivity$app_release() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NoteRecordActivitySubcomponent.Factory builder);

  public interface NoteRecordActivitySubcomponent extends AndroidInjector<NoteRecordActivity> {
    interface Factory extends AndroidInjector.Factory<NoteRecordActivity> {}
  }
}
