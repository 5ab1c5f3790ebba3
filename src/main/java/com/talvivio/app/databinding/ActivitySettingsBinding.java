/*
 * Binds the settings screen's layout, whose root is a ScrollView, to nineteen typed fields: four
 * SeekBars, seven Buttons, six TextViews, an EditText and a Switch. Both inflate overloads end in
 * bind, and bind can also be called on a root inflated elsewhere. bind looks the views up one at a
 * time and either returns a fully populated instance or throws, naming the first view it could not
 * find, so a caller never receives a binding with a null field.
 */
package com.talvivio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvivio.app.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot, and held as ScrollView because bind casts the root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button chooseAlarmSoundButton;

  @NonNull
  public final TextView currentAlarmSoundText;

  @NonNull
  public final EditText customTimerEditText;

  @NonNull
  public final SeekBar loudLevelSeekBar;

  @NonNull
  public final TextView loudLevelValue;

  @NonNull
  public final SeekBar moderateLevelSeekBar;

  @NonNull
  public final TextView moderateLevelValue;

  @NonNull
  public final Button preset10Button;

  @NonNull
  public final Button preset15Button;

  @NonNull
  public final Button preset30Button;

  @NonNull
  public final Button preset5Button;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final SeekBar quietLevelSeekBar;

  @NonNull
  public final TextView quietLevelValue;

  @NonNull
  public final TextView red5labsLink;

  @NonNull
  public final SeekBar sensitivitySeekBar;

  @NonNull
  public final TextView sensitivityValue;

  @NonNull
  public final Button setCustomTimerButton;

  /**
   * The platform Switch widget; because the generic lookup result is assigned to this type, a view
   * of an unrelated class under this id fails with a ClassCastException inside bind.
   */
  @NonNull
  public final Switch timerAlarmSwitch;

  /**
   * Private, reached only from bind after each of the nineteen views has been found, so no field
   * is ever null.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView,
      @NonNull Button chooseAlarmSoundButton, @NonNull TextView currentAlarmSoundText,
      @NonNull EditText customTimerEditText, @NonNull SeekBar loudLevelSeekBar,
      @NonNull TextView loudLevelValue, @NonNull SeekBar moderateLevelSeekBar,
      @NonNull TextView moderateLevelValue, @NonNull Button preset10Button,
      @NonNull Button preset15Button, @NonNull Button preset30Button, @NonNull Button preset5Button,
      @NonNull Button privacyPolicyButton, @NonNull SeekBar quietLevelSeekBar,
      @NonNull TextView quietLevelValue, @NonNull TextView red5labsLink,
      @NonNull SeekBar sensitivitySeekBar, @NonNull TextView sensitivityValue,
      @NonNull Button setCustomTimerButton, @NonNull Switch timerAlarmSwitch) {
    this.rootView = rootView;
    this.chooseAlarmSoundButton = chooseAlarmSoundButton;
    this.currentAlarmSoundText = currentAlarmSoundText;
    this.customTimerEditText = customTimerEditText;
    this.loudLevelSeekBar = loudLevelSeekBar;
    this.loudLevelValue = loudLevelValue;
    this.moderateLevelSeekBar = moderateLevelSeekBar;
    this.moderateLevelValue = moderateLevelValue;
    this.preset10Button = preset10Button;
    this.preset15Button = preset15Button;
    this.preset30Button = preset30Button;
    this.preset5Button = preset5Button;
    this.privacyPolicyButton = privacyPolicyButton;
    this.quietLevelSeekBar = quietLevelSeekBar;
    this.quietLevelValue = quietLevelValue;
    this.red5labsLink = red5labsLink;
    this.sensitivitySeekBar = sensitivitySeekBar;
    this.sensitivityValue = sensitivityValue;
    this.setCustomTimerButton = setCustomTimerButton;
    this.timerAlarmSwitch = timerAlarmSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, using parent only for layout params, so attaching depends on the
    // flag below and happens before bind runs.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A true flag with a null parent fails here on the dereference, so callers passing true must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left at the missing view's resource id,
    // which the code after the block reports.
    missingId: {
      id = R.id.chooseAlarmSoundButton;
      Button chooseAlarmSoundButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseAlarmSoundButton == null) {
        break missingId;
      }

      id = R.id.currentAlarmSoundText;
      TextView currentAlarmSoundText = ViewBindings.findChildViewById(rootView, id);
      if (currentAlarmSoundText == null) {
        break missingId;
      }

      id = R.id.customTimerEditText;
      EditText customTimerEditText = ViewBindings.findChildViewById(rootView, id);
      if (customTimerEditText == null) {
        break missingId;
      }

      id = R.id.loudLevelSeekBar;
      SeekBar loudLevelSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (loudLevelSeekBar == null) {
        break missingId;
      }

      id = R.id.loudLevelValue;
      TextView loudLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (loudLevelValue == null) {
        break missingId;
      }

      id = R.id.moderateLevelSeekBar;
      SeekBar moderateLevelSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (moderateLevelSeekBar == null) {
        break missingId;
      }

      id = R.id.moderateLevelValue;
      TextView moderateLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (moderateLevelValue == null) {
        break missingId;
      }

      // Lookups run in this fixed order, with preset10Button checked before preset5Button; if both
      // were missing, the exception would name preset10Button's resource, since only the first
      // failure is reported.
      id = R.id.preset10Button;
      Button preset10Button = ViewBindings.findChildViewById(rootView, id);
      if (preset10Button == null) {
        break missingId;
      }

      id = R.id.preset15Button;
      Button preset15Button = ViewBindings.findChildViewById(rootView, id);
      if (preset15Button == null) {
        break missingId;
      }

      id = R.id.preset30Button;
      Button preset30Button = ViewBindings.findChildViewById(rootView, id);
      if (preset30Button == null) {
        break missingId;
      }

      id = R.id.preset5Button;
      Button preset5Button = ViewBindings.findChildViewById(rootView, id);
      if (preset5Button == null) {
        break missingId;
      }

      id = R.id.privacyPolicyButton;
      Button privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.quietLevelSeekBar;
      SeekBar quietLevelSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (quietLevelSeekBar == null) {
        break missingId;
      }

      id = R.id.quietLevelValue;
      TextView quietLevelValue = ViewBindings.findChildViewById(rootView, id);
      if (quietLevelValue == null) {
        break missingId;
      }

      id = R.id.red5labsLink;
      TextView red5labsLink = ViewBindings.findChildViewById(rootView, id);
      if (red5labsLink == null) {
        break missingId;
      }

      // The main screen's binding uses this same id, but the search only covers views under this
      // rootView, so the two screens do not interfere.
      id = R.id.sensitivitySeekBar;
      SeekBar sensitivitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sensitivitySeekBar == null) {
        break missingId;
      }

      id = R.id.sensitivityValue;
      TextView sensitivityValue = ViewBindings.findChildViewById(rootView, id);
      if (sensitivityValue == null) {
        break missingId;
      }

      id = R.id.setCustomTimerButton;
      Button setCustomTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (setCustomTimerButton == null) {
        break missingId;
      }

      id = R.id.timerAlarmSwitch;
      Switch timerAlarmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timerAlarmSwitch == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the root must itself be a ScrollView, or the
      // cast throws ClassCastException.
      return new ActivitySettingsBinding((ScrollView) rootView, chooseAlarmSoundButton,
          currentAlarmSoundText, customTimerEditText, loudLevelSeekBar, loudLevelValue,
          moderateLevelSeekBar, moderateLevelValue, preset10Button, preset15Button, preset30Button,
          preset5Button, privacyPolicyButton, quietLevelSeekBar, quietLevelValue, red5labsLink,
          sensitivitySeekBar, sensitivityValue, setCustomTimerButton, timerAlarmSwitch);
    }
    // getResourceName maps the id back to its name for the message: a layout lacking only
    // timerAlarmSwitch yields a message ending in that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
