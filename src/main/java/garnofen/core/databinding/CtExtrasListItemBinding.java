/*
 * Binds one row layout of the extras list, giving typed access to four text views and one custom
 * counter view. Both inflate overloads end in bind, so a row built by inflating and a row recycled
 * from an existing view go through the same lookups. bind returns only when all five children are
 * found. A missing child throws NullPointerException naming the first id that failed, in the order
 * the lookups run.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;
import garnofen.core.ui.modules.extras.submodule.widget.ExtrasIncrementDecrementView;

/**
 * One row of the full extras list.
 */
public final class CtExtrasListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView extraHeadingTv;

  @NonNull
  public final TextView extraSubheadTv;

  @NonNull
  public final TextView extraFreeCounterTv;

  @NonNull
  public final TextView extraDescriptionTv;

  /**
   * Typed as the app's own counter widget. The lookup below casts to that class, so a view of
   * another type under this id would throw ClassCastException at assignment.
   */
  @NonNull
  public final ExtrasIncrementDecrementView extraIncrementDecrementView;

  private CtExtrasListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView extraHeadingTv, @NonNull TextView extraSubheadTv, @NonNull TextView extraFreeCounterTv, @NonNull TextView extraDescriptionTv, @NonNull ExtrasIncrementDecrementView extraIncrementDecrementView) {
    this.rootView = rootView;
    this.extraHeadingTv = extraHeadingTv;
    this.extraSubheadTv = extraSubheadTv;
    this.extraFreeCounterTv = extraFreeCounterTv;
    this.extraDescriptionTv = extraDescriptionTv;
    this.extraIncrementDecrementView = extraIncrementDecrementView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtExtrasListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtExtrasListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, only lends its layout params. The view is never attached by the
    // inflater itself.
    View root = inflater.inflate(R.layout.ct_extras_list_item, parent, false);
    // An attached row with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtExtrasListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run heading, subhead, free counter, description, then counter view. For example, if
    // subhead and description are both missing, the message names extraSubheadTv, because the
    // break happens at the second lookup.
    missingId: {
      id = R.id.extraHeadingTv;
      TextView extraHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (extraHeadingTv == null) {
        break missingId;
      }

      id = R.id.extraSubheadTv;
      TextView extraSubheadTv = ViewBindings.findChildViewById(rootView, id);
      if (extraSubheadTv == null) {
        break missingId;
      }

      id = R.id.extraFreeCounterTv;
      TextView extraFreeCounterTv = ViewBindings.findChildViewById(rootView, id);
      if (extraFreeCounterTv == null) {
        break missingId;
      }

      id = R.id.extraDescriptionTv;
      TextView extraDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (extraDescriptionTv == null) {
        break missingId;
      }

      id = R.id.extraIncrementDecrementView;
      ExtrasIncrementDecrementView extraIncrementDecrementView = ViewBindings.findChildViewById(rootView, id);
      if (extraIncrementDecrementView == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a LinearLayout.
      return new CtExtrasListItemBinding((LinearLayout) rootView, extraHeadingTv, extraSubheadTv, extraFreeCounterTv, extraDescriptionTv, extraIncrementDecrementView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
