/*
 * Binds ct_lead_driver_details_loyalty, a LinearLayout root containing a TextInputLayout, two
 * LinearLayout groups, a link TextView and a LoyaltyLightChipView. Creating a binding always ends
 * in bind, which resolves the five children in a fixed order and builds the holder only once all
 * are present. The first absent ID stops it with a NullPointerException that names that ID.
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

import com.google.android.material.textfield.TextInputLayout;
import garnofen.core.ui.views.loyalty.LoyaltyLightChipView;

/**
 * Binds the loyalty part of the lead-driver form.
 */
public final class CtLeadDriverDetailsLoyaltyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout driverViewLoyalty;

  @NonNull
  public final LinearLayout loyaltyGroup;

  @NonNull
  public final LinearLayout loyaltyTermsAndConditionsGroup;

  @NonNull
  public final TextView loyaltyTermsAndConditionsLink;

  /**
   * This is the custom chip view. The generic lookup in bind casts to LoyaltyLightChipView when
   * the value is assigned, so a view of another class under this ID throws ClassCastException.
   */
  @NonNull
  public final LoyaltyLightChipView loyaltyView;

  private CtLeadDriverDetailsLoyaltyBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout driverViewLoyalty, @NonNull LinearLayout loyaltyGroup, @NonNull LinearLayout loyaltyTermsAndConditionsGroup, @NonNull TextView loyaltyTermsAndConditionsLink, @NonNull LoyaltyLightChipView loyaltyView) {
    this.rootView = rootView;
    this.driverViewLoyalty = driverViewLoyalty;
    this.loyaltyGroup = loyaltyGroup;
    this.loyaltyTermsAndConditionsGroup = loyaltyTermsAndConditionsGroup;
    this.loyaltyTermsAndConditionsLink = loyaltyTermsAndConditionsLink;
    this.loyaltyView = loyaltyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtLeadDriverDetailsLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached, and its layout params are not built from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtLeadDriverDetailsLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the layout params from the root's XML.
    // addView then attaches the root once, when requested, and throws if parent is null.
    View root = inflater.inflate(R.layout.ct_lead_driver_details_loyalty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtLeadDriverDetailsLoyaltyBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before the lookup, so a break leaves id pointing at the
    // failure. Example: if driverViewLoyalty and loyaltyGroup are found but
    // loyaltyTermsAndConditionsGroup is not, the error names that group, and the link and chip are
    // never searched.
    missingId: {
      id = R.id.driverViewLoyalty;
      TextInputLayout driverViewLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (driverViewLoyalty == null) {
        break missingId;
      }

      id = R.id.loyaltyGroup;
      LinearLayout loyaltyGroup = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyGroup == null) {
        break missingId;
      }

      id = R.id.loyaltyTermsAndConditionsGroup;
      LinearLayout loyaltyTermsAndConditionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTermsAndConditionsGroup == null) {
        break missingId;
      }

      id = R.id.loyaltyTermsAndConditionsLink;
      TextView loyaltyTermsAndConditionsLink = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTermsAndConditionsLink == null) {
        break missingId;
      }

      id = R.id.loyaltyView;
      LoyaltyLightChipView loyaltyView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type fails here even when all children
      // were found.
      return new CtLeadDriverDetailsLoyaltyBinding((LinearLayout) rootView, driverViewLoyalty, loyaltyGroup, loyaltyTermsAndConditionsGroup, loyaltyTermsAndConditionsLink, loyaltyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
