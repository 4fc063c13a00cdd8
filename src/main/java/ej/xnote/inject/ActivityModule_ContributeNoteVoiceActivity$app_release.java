/*
 * Declares the Dagger subcomponent that injects NoteVoiceActivity and binds its Factory as a
 * wildcard AndroidInjector.Factory; the class is abstract with a private constructor, so outside
 * code cannot create it.
 */
package ej.xnote.inject;

import ej.xnote.ui.easynote.home.NoteVoiceActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeNoteVoiceActivity$app_release {
  private ActivityModule_ContributeNoteVoiceActivity$app_release() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NoteVoiceActivitySubcomponent.Factory builder);

  public interface NoteVoiceActivitySubcomponent extends AndroidInjector<NoteVoiceActivity> {
    interface Factory extends AndroidInjector.Factory<NoteVoiceActivity> {}
  }
}
