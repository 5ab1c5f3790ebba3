/*
 * Binds the main screen's layout to typed fields so callers reach its twelve child views without
 * repeated id lookups. Both inflate overloads end in bind, and a root inflated elsewhere can be
 * passed straight to bind. bind looks the views up one at a time in a fixed order and builds the
 * instance only once all are found. The first absent view aborts with an exception that names its
 * resource, so a caller never holds a binding with a null field.
 */
package com.talvivio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talvivio.app.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The root of the inflated tree, kept private and exposed only through getRoot, which satisfies
   * the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView bellyBackground;

  @NonNull
  public final LinearLayout controlsContainer;

  /**
   * Typed as plain View rather than a widget subclass, so callers get only View methods on the
   * noise container and indicator unless they cast.
   */
  @NonNull
  public final View noiseLevelContainer;

  @NonNull
  public final View noiseLevelIndicator;

  @NonNull
  public final ImageView pandaImage;

  @NonNull
  public final Button pauseButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final SeekBar sensitivitySeekBar;

  @NonNull
  public final FloatingActionButton settingsFab;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView timerText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull ImageView bellyBackground,
      @NonNull LinearLayout controlsContainer, @NonNull View noiseLevelContainer,
      @NonNull View noiseLevelIndicator, @NonNull ImageView pandaImage, @NonNull Button pauseButton,
      @NonNull Button resetButton, @NonNull SeekBar sensitivitySeekBar,
      @NonNull FloatingActionButton settingsFab, @NonNull Button startButton,
      @NonNull TextView timerText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.bellyBackground = bellyBackground;
    this.controlsContainer = controlsContainer;
    this.noiseLevelContainer = noiseLevelContainer;
    this.noiseLevelIndicator = noiseLevelIndicator;
    this.pandaImage = pandaImage;
    this.pauseButton = pauseButton;
    this.resetButton = resetButton;
    this.sensitivitySeekBar = sensitivitySeekBar;
    this.settingsFab = settingsFab;
    this.startButton = startButton;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no parent-derived layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root; false is always
    // passed so that this method, not the inflater, decides whether to attach.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out with id still holding that view's resource id,
    // which skips the constructor call and falls through to the throw below.
    missingId: {
      id = R.id.backgroundImage;
      // Yields null when no view with this id exists under rootView, which is what triggers the
      // break.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bellyBackground;
      ImageView bellyBackground = ViewBindings.findChildViewById(rootView, id);
      if (bellyBackground == null) {
        break missingId;
      }

      id = R.id.controlsContainer;
      LinearLayout controlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      id = R.id.noiseLevelContainer;
      View noiseLevelContainer = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevelContainer == null) {
        break missingId;
      }

      id = R.id.noiseLevelIndicator;
      View noiseLevelIndicator = ViewBindings.findChildViewById(rootView, id);
      if (noiseLevelIndicator == null) {
        break missingId;
      }

      id = R.id.pandaImage;
      ImageView pandaImage = ViewBindings.findChildViewById(rootView, id);
      if (pandaImage == null) {
        break missingId;
      }

      id = R.id.pauseButton;
      Button pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.resetButton;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.sensitivitySeekBar;
      SeekBar sensitivitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sensitivitySeekBar == null) {
        break missingId;
      }

      id = R.id.settingsFab;
      FloatingActionButton settingsFab = ViewBindings.findChildViewById(rootView, id);
      if (settingsFab == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires the root itself to be a
      // ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, backgroundImage, bellyBackground,
          controlsContainer, noiseLevelContainer, noiseLevelIndicator, pandaImage, pauseButton,
          resetButton, sensitivitySeekBar, settingsFab, startButton, timerText);
    }
    // Turns the numeric id into its resource name for the message: if every view but timerText is
    // present, id still holds R.id.timerText and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
