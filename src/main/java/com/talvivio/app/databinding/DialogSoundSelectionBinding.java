/*
 * Wraps the dialog_sound_selection layout in an object whose public fields point straight at its
 * views: one radio button per sound option, a play and a stop button for each of those five
 * options, and OK and Cancel buttons. Callers get an instance in one of two ways. Either inflate
 * overload builds the view tree and hands it to bind, or a caller calls bind directly on a tree it
 * already holds. bind looks up every required view by id and either returns a fully filled binding
 * or throws, so a caller holding an instance never sees a null field.
 */
package com.talvivio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvivio.app.R;

public final class DialogSoundSelectionBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the given root to LinearLayout, so a root of any other type
   * fails there with a ClassCastException and is never stored.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RadioButton chimeRadio;

  @NonNull
  public final RadioButton clockRadio;

  @NonNull
  public final Button okButton;

  @NonNull
  public final Button playChime;

  @NonNull
  public final Button playClock;

  @NonNull
  public final Button playRingtone;

  @NonNull
  public final Button playSystemDefault;

  @NonNull
  public final Button playThailand;

  @NonNull
  public final RadioButton ringtoneRadio;

  @NonNull
  public final Button stopChime;

  @NonNull
  public final Button stopClock;

  @NonNull
  public final Button stopRingtone;

  @NonNull
  public final Button stopSystemDefault;

  @NonNull
  public final Button stopThailand;

  @NonNull
  public final RadioButton systemDefaultRadio;

  @NonNull
  public final RadioButton thailandRadio;

  /**
   * Private, so bind is the only way to build an instance; it receives views that were already
   * checked for null and only stores them.
   */
  private DialogSoundSelectionBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull RadioButton chimeRadio, @NonNull RadioButton clockRadio, @NonNull Button okButton,
      @NonNull Button playChime, @NonNull Button playClock, @NonNull Button playRingtone,
      @NonNull Button playSystemDefault, @NonNull Button playThailand,
      @NonNull RadioButton ringtoneRadio, @NonNull Button stopChime, @NonNull Button stopClock,
      @NonNull Button stopRingtone, @NonNull Button stopSystemDefault,
      @NonNull Button stopThailand, @NonNull RadioButton systemDefaultRadio,
      @NonNull RadioButton thailandRadio) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.chimeRadio = chimeRadio;
    this.clockRadio = clockRadio;
    this.okButton = okButton;
    this.playChime = playChime;
    this.playClock = playClock;
    this.playRingtone = playRingtone;
    this.playSystemDefault = playSystemDefault;
    this.playThailand = playThailand;
    this.ringtoneRadio = ringtoneRadio;
    this.stopChime = stopChime;
    this.stopClock = stopClock;
    this.stopRingtone = stopRingtone;
    this.stopSystemDefault = stopSystemDefault;
    this.stopThailand = stopThailand;
    this.systemDefaultRadio = systemDefaultRadio;
    this.thailandRadio = thailandRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact top view the binding was built from, not a copy or a fresh inflation.
    return rootView;
  }

  @NonNull
  public static DialogSoundSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSoundSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from it.
    // Attachment is left to the next step, which keeps the returned view equal to the layout's own
    // top view rather than the parent.
    View root = inflater.inflate(R.layout.dialog_sound_selection, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoundSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, if cancelButton and
    // chimeRadio are found but clockRadio is not, id still holds R.id.clockRadio when control
    // reaches the throw below.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.chimeRadio;
      RadioButton chimeRadio = ViewBindings.findChildViewById(rootView, id);
      if (chimeRadio == null) {
        break missingId;
      }

      id = R.id.clockRadio;
      RadioButton clockRadio = ViewBindings.findChildViewById(rootView, id);
      if (clockRadio == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.playChime;
      Button playChime = ViewBindings.findChildViewById(rootView, id);
      if (playChime == null) {
        break missingId;
      }

      id = R.id.playClock;
      Button playClock = ViewBindings.findChildViewById(rootView, id);
      if (playClock == null) {
        break missingId;
      }

      id = R.id.playRingtone;
      Button playRingtone = ViewBindings.findChildViewById(rootView, id);
      if (playRingtone == null) {
        break missingId;
      }

      id = R.id.playSystemDefault;
      Button playSystemDefault = ViewBindings.findChildViewById(rootView, id);
      if (playSystemDefault == null) {
        break missingId;
      }

      id = R.id.playThailand;
      Button playThailand = ViewBindings.findChildViewById(rootView, id);
      if (playThailand == null) {
        break missingId;
      }

      id = R.id.ringtoneRadio;
      RadioButton ringtoneRadio = ViewBindings.findChildViewById(rootView, id);
      if (ringtoneRadio == null) {
        break missingId;
      }

      id = R.id.stopChime;
      Button stopChime = ViewBindings.findChildViewById(rootView, id);
      if (stopChime == null) {
        break missingId;
      }

      id = R.id.stopClock;
      Button stopClock = ViewBindings.findChildViewById(rootView, id);
      if (stopClock == null) {
        break missingId;
      }

      id = R.id.stopRingtone;
      Button stopRingtone = ViewBindings.findChildViewById(rootView, id);
      if (stopRingtone == null) {
        break missingId;
      }

      id = R.id.stopSystemDefault;
      Button stopSystemDefault = ViewBindings.findChildViewById(rootView, id);
      if (stopSystemDefault == null) {
        break missingId;
      }

      id = R.id.stopThailand;
      Button stopThailand = ViewBindings.findChildViewById(rootView, id);
      if (stopThailand == null) {
        break missingId;
      }

      id = R.id.systemDefaultRadio;
      RadioButton systemDefaultRadio = ViewBindings.findChildViewById(rootView, id);
      if (systemDefaultRadio == null) {
        break missingId;
      }

      id = R.id.thailandRadio;
      RadioButton thailandRadio = ViewBindings.findChildViewById(rootView, id);
      if (thailandRadio == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so every argument is non-null. The cast
      // of rootView is the last check made.
      return new DialogSoundSelectionBinding((LinearLayout) rootView, cancelButton, chimeRadio,
          clockRadio, okButton, playChime, playClock, playRingtone, playSystemDefault, playThailand,
          ringtoneRadio, stopChime, stopClock, stopRingtone, stopSystemDefault, stopThailand,
          systemDefaultRadio, thailandRadio);
    }
    // getResourceName turns the numeric id into its full resource name, so the message says which
    // view the layout lacks. A NullPointerException is thrown instead of returning a partly filled
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
