/*
 * Describes the Dagger subcomponent that injects NewNoteVoiceActivity and binds its Factory as a
 * wildcard AndroidInjector.Factory; the abstract class has a private constructor, so outside code
 * cannot instantiate it.
 */
package ej.xnote.inject;

import ej.xnote.ui.easynote.home.NewNoteVoiceActivity;

import dagger.android.AndroidInjector;

public abstract class ActivityModule_ContributeNewNoteVoiceActivity$app_release {
  private ActivityModule_ContributeNewNoteVoiceActivity$app_release() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NewNoteVoiceActivitySubcomponent.Factory builder);

  public interface NewNoteVoiceActivitySubcomponent extends AndroidInjector<NewNoteVoiceActivity> {
    interface Factory extends AndroidInjector.Factory<NewNoteVoiceActivity> {}
  }
}
