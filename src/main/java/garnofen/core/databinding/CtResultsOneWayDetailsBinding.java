/*
 * Wraps an already inflated one-way trip details card, giving typed access to its driver-age,
 * pickup date-time and pickup-location TextViews. There is no inflate method, so callers pass in a
 * view they already have and call bind. bind checks the three children in a fixed order and throws
 * on the first one that is missing.
 */
package garnofen.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import garnofen.core.R;

public final class CtResultsOneWayDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final LinearLayout oneWayDetailsCard;

  @NonNull
  public final TextView onewayDriverAge;

  @NonNull
  public final TextView onewayPickupDateTime;

  @NonNull
  public final TextView onewayPickupLocation;

  private CtResultsOneWayDetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout oneWayDetailsCard, @NonNull TextView onewayDriverAge, @NonNull TextView onewayPickupDateTime, @NonNull TextView onewayPickupLocation) {
    this.rootView = rootView;
    this.oneWayDetailsCard = oneWayDetailsCard;
    this.onewayDriverAge = onewayDriverAge;
    this.onewayPickupDateTime = onewayPickupDateTime;
    this.onewayPickupLocation = onewayPickupLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtResultsOneWayDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run age, then date-time, then location. If both age and location were missing, only
    // age would be named, because the first break skips the remaining lookups.
    missingId: {
      id = R.id.onewayDriverAge;
      TextView onewayDriverAge = ViewBindings.findChildViewById(rootView, id);
      if (onewayDriverAge == null) {
        break missingId;
      }

      id = R.id.onewayPickupDateTime;
      TextView onewayPickupDateTime = ViewBindings.findChildViewById(rootView, id);
      if (onewayPickupDateTime == null) {
        break missingId;
      }

      id = R.id.onewayPickupLocation;
      TextView onewayPickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (onewayPickupLocation == null) {
        break missingId;
      }

      LinearLayout oneWayDetailsCard = (LinearLayout) rootView;
      return new CtResultsOneWayDetailsBinding((LinearLayout) rootView, oneWayDetailsCard, onewayDriverAge, onewayPickupDateTime, onewayPickupLocation);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message names the
    // missing view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
