/*
 * Wraps the ct_car_block_constraint layout, a LinearLayout that shows one vehicle result: image,
 * titles, price texts, several offer chips, seats, transmission, fuel and pickup details, a
 * supplier rating and a loyalty chip inside its container. Both inflate overloads create the views
 * from the layout and forward the root to bind. bind resolves seventeen children by id in a fixed
 * order. It returns a fully populated binding, or throws a NullPointerException naming the first
 * id not found. The binding only stores references; filling in text, images or visibility is left
 * to its callers.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import garnofen.core.R;
import garnofen.core.ui.modules.vehicle.list.ui.ResultsLoyaltyChipView;
import garnofen.core.ui.modules.vehicle.view.SupplierRatingView;

/**
 * One instance per inflated or bound vehicle block. All public fields are final and set once in
 * the constructor, so a binding keeps pointing at the same views for its whole life.
 */
public final class CtCarBlockConstraintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cashOfferChip;

  @NonNull
  public final TextView ecoFriendlyOrMileage;

  @NonNull
  public final TextView fuelPolicyText;

  @NonNull
  public final TextView percentageDiscountChip;

  @NonNull
  public final TextView pickupType;

  @NonNull
  public final TextView priceSubtitle;

  @NonNull
  public final TextView priceTitle;

  /**
   * The chip view and its FrameLayout container below are looked up separately by their own ids,
   * so both must exist as descendants of the root even if one sits inside the other.
   */
  @NonNull
  public final ResultsLoyaltyChipView resultsLoyaltyChipView;

  @NonNull
  public final FrameLayout resultsLoyaltyChipViewContainer;

  @NonNull
  public final TextView seatsText;

  @NonNull
  public final TextView specialOfferChip;

  /**
   * Typed as LinearLayout; the id lookup returns it as that type, so a layout that declares this
   * id on another view type will fail when the result is assigned.
   */
  @NonNull
  public final LinearLayout specialOfferWrapper;

  @NonNull
  public final SupplierRatingView supplierRatingView;

  @NonNull
  public final TextView transmissionText;

  @NonNull
  public final ImageView vehicleImage;

  @NonNull
  public final TextView vehicleSubtitle;

  @NonNull
  public final TextView vehicleTitle;

  /**
   * Private, reached only from bind after every lookup has succeeded. The argument order must
   * match the call in bind, because many parameters share the TextView type and a swap would still
   * compile.
   */
  private CtCarBlockConstraintBinding(@NonNull LinearLayout rootView, @NonNull TextView cashOfferChip, @NonNull TextView ecoFriendlyOrMileage, @NonNull TextView fuelPolicyText, @NonNull TextView percentageDiscountChip, @NonNull TextView pickupType, @NonNull TextView priceSubtitle, @NonNull TextView priceTitle, @NonNull ResultsLoyaltyChipView resultsLoyaltyChipView, @NonNull FrameLayout resultsLoyaltyChipViewContainer, @NonNull TextView seatsText, @NonNull TextView specialOfferChip, @NonNull LinearLayout specialOfferWrapper, @NonNull SupplierRatingView supplierRatingView, @NonNull TextView transmissionText, @NonNull ImageView vehicleImage, @NonNull TextView vehicleSubtitle, @NonNull TextView vehicleTitle) {
    this.rootView = rootView;
    this.cashOfferChip = cashOfferChip;
    this.ecoFriendlyOrMileage = ecoFriendlyOrMileage;
    this.fuelPolicyText = fuelPolicyText;
    this.percentageDiscountChip = percentageDiscountChip;
    this.pickupType = pickupType;
    this.priceSubtitle = priceSubtitle;
    this.priceTitle = priceTitle;
    this.resultsLoyaltyChipView = resultsLoyaltyChipView;
    this.resultsLoyaltyChipViewContainer = resultsLoyaltyChipViewContainer;
    this.seatsText = seatsText;
    this.specialOfferChip = specialOfferChip;
    this.specialOfferWrapper = specialOfferWrapper;
    this.supplierRatingView = supplierRatingView;
    this.transmissionText = transmissionText;
    this.vehicleImage = vehicleImage;
    this.vehicleSubtitle = vehicleSubtitle;
    this.vehicleTitle = vehicleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtCarBlockConstraintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving layout params to whichever container
    // later receives the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtCarBlockConstraintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment follows as its own step, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ct_car_block_constraint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtCarBlockConstraintBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block runs the seventeen lookups one after another, setting id before each. For
    // example, if fuelPolicyText is missing, the break happens with id equal to
    // R.id.fuelPolicyText, and lookups from percentageDiscountChip onwards never run.
    missingId: {
      id = R.id.cashOfferChip;
      TextView cashOfferChip = ViewBindings.findChildViewById(rootView, id);
      if (cashOfferChip == null) {
        break missingId;
      }

      id = R.id.ecoFriendlyOrMileage;
      TextView ecoFriendlyOrMileage = ViewBindings.findChildViewById(rootView, id);
      if (ecoFriendlyOrMileage == null) {
        break missingId;
      }

      id = R.id.fuelPolicyText;
      TextView fuelPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (fuelPolicyText == null) {
        break missingId;
      }

      id = R.id.percentageDiscountChip;
      TextView percentageDiscountChip = ViewBindings.findChildViewById(rootView, id);
      if (percentageDiscountChip == null) {
        break missingId;
      }

      id = R.id.pickupType;
      TextView pickupType = ViewBindings.findChildViewById(rootView, id);
      if (pickupType == null) {
        break missingId;
      }

      id = R.id.priceSubtitle;
      TextView priceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (priceSubtitle == null) {
        break missingId;
      }

      id = R.id.priceTitle;
      TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      // Both loyalty views are required. A missing chip is reported before a missing container,
      // because the chip is searched first.
      id = R.id.resultsLoyaltyChipView;
      ResultsLoyaltyChipView resultsLoyaltyChipView = ViewBindings.findChildViewById(rootView, id);
      if (resultsLoyaltyChipView == null) {
        break missingId;
      }

      id = R.id.resultsLoyaltyChipViewContainer;
      FrameLayout resultsLoyaltyChipViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsLoyaltyChipViewContainer == null) {
        break missingId;
      }

      id = R.id.seatsText;
      TextView seatsText = ViewBindings.findChildViewById(rootView, id);
      if (seatsText == null) {
        break missingId;
      }

      id = R.id.specialOfferChip;
      TextView specialOfferChip = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferChip == null) {
        break missingId;
      }

      id = R.id.specialOfferWrapper;
      LinearLayout specialOfferWrapper = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferWrapper == null) {
        break missingId;
      }

      id = R.id.supplierRatingView;
      SupplierRatingView supplierRatingView = ViewBindings.findChildViewById(rootView, id);
      if (supplierRatingView == null) {
        break missingId;
      }

      id = R.id.transmissionText;
      TextView transmissionText = ViewBindings.findChildViewById(rootView, id);
      if (transmissionText == null) {
        break missingId;
      }

      id = R.id.vehicleImage;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      id = R.id.vehicleSubtitle;
      TextView vehicleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSubtitle == null) {
        break missingId;
      }

      id = R.id.vehicleTitle;
      TextView vehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws
      // ClassCastException, but only after all children were found.
      return new CtCarBlockConstraintBinding((LinearLayout) rootView, cashOfferChip, ecoFriendlyOrMileage, fuelPolicyText, percentageDiscountChip, pickupType, priceSubtitle, priceTitle, resultsLoyaltyChipView, resultsLoyaltyChipViewContainer, seatsText, specialOfferChip, specialOfferWrapper, supplierRatingView, transmissionText, vehicleImage, vehicleSubtitle, vehicleTitle);
    }
    // Builds the message from the full resource name of the failed id, so it points straight at
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
