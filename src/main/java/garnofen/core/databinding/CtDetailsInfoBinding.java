/*
 * Binds a LinearLayout panel of seven TextViews and a custom InsuranceBundleView. The TextViews
 * are header and content pairs for pick-up, fuel policy and mileage, plus an insurance header.
 * inflate builds the tree and calls bind, which looks up all eight children by id in the order the
 * fields are declared and gives them to the private constructor. The first child not found ends
 * the lookups and becomes a NullPointerException naming its resource id.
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
import garnofen.core.ui.modules.insurance.options.view.customview.InsuranceBundleView;

/**
 * Rental details panel: pick-up, fuel policy, mileage and insurance rows.
 */
public final class CtDetailsInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pickupTv;

  @NonNull
  public final TextView pickupContentTv;

  @NonNull
  public final TextView fuelPolicyHeaderTv;

  @NonNull
  public final TextView fuelPolicyContentTv;

  @NonNull
  public final TextView mileageHeaderTv;

  @NonNull
  public final TextView mileageContentTv;

  @NonNull
  public final TextView insuranceHeaderTv;

  /**
   * This is the one child typed as InsuranceBundleView. bind resolves it by id like the TextViews,
   * so the layout must hold this class or a subclass at that id.
   */
  @NonNull
  public final InsuranceBundleView insuranceBundleView;

  private CtDetailsInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView pickupTv, @NonNull TextView pickupContentTv, @NonNull TextView fuelPolicyHeaderTv, @NonNull TextView fuelPolicyContentTv, @NonNull TextView mileageHeaderTv, @NonNull TextView mileageContentTv, @NonNull TextView insuranceHeaderTv, @NonNull InsuranceBundleView insuranceBundleView) {
    this.rootView = rootView;
    this.pickupTv = pickupTv;
    this.pickupContentTv = pickupContentTv;
    this.fuelPolicyHeaderTv = fuelPolicyHeaderTv;
    this.fuelPolicyContentTv = fuelPolicyContentTv;
    this.mileageHeaderTv = mileageHeaderTv;
    this.mileageContentTv = mileageContentTv;
    this.insuranceHeaderTv = insuranceHeaderTv;
    this.insuranceBundleView = insuranceBundleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtDetailsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive layout parameters from, and the root
    // comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtDetailsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. Attaching here and again with addView would give the root two
    // parents, so addView below is the only attach path.
    View root = inflater.inflate(R.layout.ct_details_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtDetailsInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookup order matters only for the error message: with both pickupTv and
      // insuranceBundleView absent, the message names pickupTv.
      id = R.id.pickupTv;
      TextView pickupTv = ViewBindings.findChildViewById(rootView, id);
      if (pickupTv == null) {
        break missingId;
      }

      id = R.id.pickupContentTv;
      TextView pickupContentTv = ViewBindings.findChildViewById(rootView, id);
      if (pickupContentTv == null) {
        break missingId;
      }

      id = R.id.fuelPolicyHeaderTv;
      TextView fuelPolicyHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (fuelPolicyHeaderTv == null) {
        break missingId;
      }

      id = R.id.fuelPolicyContentTv;
      TextView fuelPolicyContentTv = ViewBindings.findChildViewById(rootView, id);
      if (fuelPolicyContentTv == null) {
        break missingId;
      }

      id = R.id.mileageHeaderTv;
      TextView mileageHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageHeaderTv == null) {
        break missingId;
      }

      id = R.id.mileageContentTv;
      TextView mileageContentTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageContentTv == null) {
        break missingId;
      }

      id = R.id.insuranceHeaderTv;
      TextView insuranceHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (insuranceHeaderTv == null) {
        break missingId;
      }

      id = R.id.insuranceBundleView;
      // A view at this id that is not an InsuranceBundleView throws ClassCastException here, after
      // the seven TextViews were found.
      InsuranceBundleView insuranceBundleView = ViewBindings.findChildViewById(rootView, id);
      if (insuranceBundleView == null) {
        break missingId;
      }

      // All eight children exist at this point. The root cast comes last, so a root that is not a
      // LinearLayout is the last failure bind can hit.
      return new CtDetailsInfoBinding((LinearLayout) rootView, pickupTv, pickupContentTv, fuelPolicyHeaderTv, fuelPolicyContentTv, mileageHeaderTv, mileageContentTv, insuranceHeaderTv, insuranceBundleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
