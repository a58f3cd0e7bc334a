/*
 * Inflates or wraps the search form's fields block: a pickup-location switch and five
 * TextInputLayouts for the pickup and drop-off locations, the dates and the two times. bind looks
 * these up one by one and builds the binding. The inflate overloads reach bind after inflating,
 * and CtSearchModuleBinding reaches it after finding the view under R.id.searchFields. Any missing
 * child aborts with a NullPointerException naming that child, so every ID checked in bind must
 * stay in the layout.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the location, date and time fields of the search form.
 */
public final class CtSearchFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The generic lookup's result is cast on assignment, so a view of another type under this ID
   * fails with ClassCastException at the lookup.
   */
  @NonNull
  public final SwitchMaterial pickupLocationSwitch;

  @NonNull
  public final TextInputLayout searchDropOffLocation;

  @NonNull
  public final TextInputLayout searchModulePickupTime;

  @NonNull
  public final TextInputLayout searchPickupLocation;

  @NonNull
  public final TextInputLayout searchViewDates;

  @NonNull
  public final TextInputLayout searchViewDropoffTime;

  private CtSearchFieldsBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial pickupLocationSwitch, @NonNull TextInputLayout searchDropOffLocation, @NonNull TextInputLayout searchModulePickupTime, @NonNull TextInputLayout searchPickupLocation, @NonNull TextInputLayout searchViewDates, @NonNull TextInputLayout searchViewDropoffTime) {
    this.rootView = rootView;
    this.pickupLocationSwitch = pickupLocationSwitch;
    this.searchDropOffLocation = searchDropOffLocation;
    this.searchModulePickupTime = searchModulePickupTime;
    this.searchPickupLocation = searchPickupLocation;
    this.searchViewDates = searchViewDates;
    this.searchViewDropoffTime = searchViewDropoffTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtSearchFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtSearchFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaching here makes root the fields layout itself. The addView below handles
    // attaching and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.ct_search_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtSearchFieldsBinding bind(@NonNull View rootView) {
    int id;
    // The order is switch, drop-off location, pickup time, pickup location, dates, drop-off time.
    // If the switch and the dates field were both missing, only the switch would be named, because
    // the first break skips the remaining lookups.
    missingId: {
      id = R.id.pickupLocationSwitch;
      SwitchMaterial pickupLocationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocationSwitch == null) {
        break missingId;
      }

      id = R.id.searchDropOffLocation;
      TextInputLayout searchDropOffLocation = ViewBindings.findChildViewById(rootView, id);
      if (searchDropOffLocation == null) {
        break missingId;
      }

      id = R.id.searchModulePickupTime;
      TextInputLayout searchModulePickupTime = ViewBindings.findChildViewById(rootView, id);
      if (searchModulePickupTime == null) {
        break missingId;
      }

      id = R.id.searchPickupLocation;
      TextInputLayout searchPickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (searchPickupLocation == null) {
        break missingId;
      }

      id = R.id.searchViewDates;
      TextInputLayout searchViewDates = ViewBindings.findChildViewById(rootView, id);
      if (searchViewDates == null) {
        break missingId;
      }

      id = R.id.searchViewDropoffTime;
      TextInputLayout searchViewDropoffTime = ViewBindings.findChildViewById(rootView, id);
      if (searchViewDropoffTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CtSearchFieldsBinding((LinearLayout) rootView, pickupLocationSwitch, searchDropOffLocation, searchModulePickupTime, searchPickupLocation, searchViewDates, searchViewDropoffTime);
    }
    // getResourceName turns the int ID into its package:type/entry name, and the message joins
    // that name to a fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
