/*
 * Binds a LinearLayout of five TextViews, named for vehicle fuel policy, fuel type, pick-up type,
 * seat count and transmission. inflate creates the tree and delegates to bind. bind resolves each
 * TextView by id in declaration order and stops at the first null. On success it passes all five
 * to the private constructor, the only place the final fields are set.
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

public final class CtCarBlockReceiptViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtVehicleFuelPolicy;

  @NonNull
  public final TextView txtVehicleFuelType;

  @NonNull
  public final TextView txtVehiclePickupType;

  @NonNull
  public final TextView txtVehicleSeatQty;

  @NonNull
  public final TextView txtVehicleTransmission;

  private CtCarBlockReceiptViewBinding(@NonNull LinearLayout rootView, @NonNull TextView txtVehicleFuelPolicy, @NonNull TextView txtVehicleFuelType, @NonNull TextView txtVehiclePickupType, @NonNull TextView txtVehicleSeatQty, @NonNull TextView txtVehicleTransmission) {
    this.rootView = rootView;
    this.txtVehicleFuelPolicy = txtVehicleFuelPolicy;
    this.txtVehicleFuelType = txtVehicleFuelType;
    this.txtVehiclePickupType = txtVehiclePickupType;
    this.txtVehicleSeatQty = txtVehicleSeatQty;
    this.txtVehicleTransmission = txtVehicleTransmission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtCarBlockReceiptViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root gets no layout parameters from a container
    // and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtCarBlockReceiptViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_car_block_receipt_view, parent, false);
    // The inflater is always called with attachToRoot false, so this is the only place the root is
    // added. With attachToParent true the parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtCarBlockReceiptViewBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block, every failed lookup jumps past the return to the error code after the
    // block, carrying the id assigned last.
    missingId: {
      id = R.id.txtVehicleFuelPolicy;
      TextView txtVehicleFuelPolicy = ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleFuelPolicy == null) {
        break missingId;
      }

      id = R.id.txtVehicleFuelType;
      TextView txtVehicleFuelType = ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleFuelType == null) {
        break missingId;
      }

      id = R.id.txtVehiclePickupType;
      TextView txtVehiclePickupType = ViewBindings.findChildViewById(rootView, id);
      if (txtVehiclePickupType == null) {
        break missingId;
      }

      id = R.id.txtVehicleSeatQty;
      TextView txtVehicleSeatQty = ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleSeatQty == null) {
        break missingId;
      }

      id = R.id.txtVehicleTransmission;
      TextView txtVehicleTransmission = ViewBindings.findChildViewById(rootView, id);
      if (txtVehicleTransmission == null) {
        break missingId;
      }

      return new CtCarBlockReceiptViewBinding((LinearLayout) rootView, txtVehicleFuelPolicy, txtVehicleFuelType, txtVehiclePickupType, txtVehicleSeatQty, txtVehicleTransmission);
    }
    // Example: a layout without txtVehicleSeatQty passes the first three lookups and breaks at the
    // fourth. The message then ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
