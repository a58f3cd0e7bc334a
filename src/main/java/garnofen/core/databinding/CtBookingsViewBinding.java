/*
 * Wraps the ct_bookings_view layout, a MaterialCardView for one booking that holds a menu image, a
 * supplier image and three texts. inflate builds the card and passes it to bind. bind finds each
 * of the five children by id and returns the binding only once all are present. The first missing
 * id ends the search and is reported in a NullPointerException.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.card.MaterialCardView;

/**
 * Binds one booking card.
 */
public final class CtBookingsViewBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so getRoot hands callers the card directly with its card-specific
   * methods available.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgKebabMenu;

  @NonNull
  public final ImageView imgSupplier;

  @NonNull
  public final TextView txtDateTime;

  @NonNull
  public final TextView txtPickUpLocation;

  @NonNull
  public final TextView txtStatus;

  private CtBookingsViewBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imgKebabMenu, @NonNull ImageView imgSupplier, @NonNull TextView txtDateTime, @NonNull TextView txtPickUpLocation, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.imgKebabMenu = imgKebabMenu;
    this.imgSupplier = imgSupplier;
    this.txtDateTime = txtDateTime;
    this.txtPickUpLocation = txtPickUpLocation;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtBookingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attachment. Suited to cases where the
    // card is added to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtBookingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. When attachToParent is true, the card is added
    // with addView afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_bookings_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtBookingsViewBinding bind(@NonNull View rootView) {
    int id;
    // Children are searched in order, with id always set to the current one. For example, a card
    // lacking txtDateTime and txtStatus reports txtDateTime, because the break fires before
    // txtStatus is tried.
    missingId: {
      id = R.id.imgKebabMenu;
      ImageView imgKebabMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgKebabMenu == null) {
        break missingId;
      }

      id = R.id.imgSupplier;
      ImageView imgSupplier = ViewBindings.findChildViewById(rootView, id);
      if (imgSupplier == null) {
        break missingId;
      }

      id = R.id.txtDateTime;
      TextView txtDateTime = ViewBindings.findChildViewById(rootView, id);
      if (txtDateTime == null) {
        break missingId;
      }

      id = R.id.txtPickUpLocation;
      TextView txtPickUpLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtPickUpLocation == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The cast to MaterialCardView throws ClassCastException if bind receives another root type.
      return new CtBookingsViewBinding((MaterialCardView) rootView, imgKebabMenu, imgSupplier, txtDateTime, txtPickUpLocation, txtStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
