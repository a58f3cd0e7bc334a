/*
 * Wraps an already inflated return-trip details card and exposes five TextViews for driver age and
 * for pickup and drop-off dates and locations. The card itself serves as both the root and
 * returnDetailsCard. Only bind is provided: it checks the five children in order and throws a
 * NullPointerException naming the first one missing. A layout edit that drops or renames one of
 * these IDs therefore fails at bind time rather than later, when the view is used.
 */
package garnofen.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import garnofen.core.R;

public final class CtResultsReturnDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView driverAge;

  @NonNull
  public final TextView dropOffDateTime;

  @NonNull
  public final TextView dropOffLocation;

  @NonNull
  public final TextView pickupDateTime;

  @NonNull
  public final TextView pickupLocation;

  /**
   * Holds the same LinearLayout as rootView; bind passes the root for both.
   */
  @NonNull
  public final LinearLayout returnDetailsCard;

  private CtResultsReturnDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView driverAge, @NonNull TextView dropOffDateTime, @NonNull TextView dropOffLocation, @NonNull TextView pickupDateTime, @NonNull TextView pickupLocation, @NonNull LinearLayout returnDetailsCard) {
    this.rootView = rootView;
    this.driverAge = driverAge;
    this.dropOffDateTime = dropOffDateTime;
    this.dropOffLocation = dropOffLocation;
    this.pickupDateTime = pickupDateTime;
    this.pickupLocation = pickupLocation;
    this.returnDetailsCard = returnDetailsCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtResultsReturnDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run driverAge, dropOffDateTime, dropOffLocation, pickupDateTime, pickupLocation. If
    // pickupDateTime is missing, id equals R.id.pickupDateTime at the break, the message names it,
    // and pickupLocation is never searched.
    missingId: {
      id = R.id.driverAge;
      TextView driverAge = ViewBindings.findChildViewById(rootView, id);
      if (driverAge == null) {
        break missingId;
      }

      id = R.id.dropOffDateTime;
      TextView dropOffDateTime = ViewBindings.findChildViewById(rootView, id);
      if (dropOffDateTime == null) {
        break missingId;
      }

      id = R.id.dropOffLocation;
      TextView dropOffLocation = ViewBindings.findChildViewById(rootView, id);
      if (dropOffLocation == null) {
        break missingId;
      }

      id = R.id.pickupDateTime;
      TextView pickupDateTime = ViewBindings.findChildViewById(rootView, id);
      if (pickupDateTime == null) {
        break missingId;
      }

      id = R.id.pickupLocation;
      TextView pickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocation == null) {
        break missingId;
      }

      // The card is the root rather than a child lookup, so no ID check applies to it; the cast
      // throws ClassCastException if the root is another view type.
      LinearLayout returnDetailsCard = (LinearLayout) rootView;
      return new CtResultsReturnDetailsBinding((LinearLayout) rootView, driverAge, dropOffDateTime, dropOffLocation, pickupDateTime, pickupLocation, returnDetailsCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
