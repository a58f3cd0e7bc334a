/*
 * Binds the twelve children of ct_vehicle_car_block to final fields, including two custom view
 * classes from the vehicle modules. The layout is either created by inflate and then passed to
 * bind, or bound directly when CtVehicleMainContentBinding finds it as its carBlockContent
 * include. bind checks each id in declaration order and throws on the first one it cannot find. A
 * binding object therefore exists only when every field holds a view.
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
 * Car block at the top of the vehicle detail view.
 */
public final class CtVehicleCarBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vehicleTitle;

  @NonNull
  public final TextView vehicleSubtitle;

  @NonNull
  public final ImageView gtVehicleImage;

  @NonNull
  public final LinearLayout specialOfferWrapper;

  @NonNull
  public final TextView specialOfferChip;

  @NonNull
  public final TextView cashOfferChip;

  @NonNull
  public final TextView percentageDiscountChip;

  /**
   * findChildViewById is generic, so the result is cast to SupplierRatingView at assignment. The
   * layout must place that class or a subclass at this id, or bind fails with a ClassCastException
   * rather than the missing-view message.
   */
  @NonNull
  public final SupplierRatingView supplierRatingView;

  @NonNull
  public final FrameLayout loyaltyContainer;

  /**
   * ResultsLoyaltyChipView is also a custom class, so the same typed-lookup rule holds for this
   * id.
   */
  @NonNull
  public final ResultsLoyaltyChipView loyaltyChip;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final TextView priceSubtitle;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * found.
   */
  private CtVehicleCarBlockBinding(@NonNull LinearLayout rootView, @NonNull TextView vehicleTitle, @NonNull TextView vehicleSubtitle, @NonNull ImageView gtVehicleImage, @NonNull LinearLayout specialOfferWrapper, @NonNull TextView specialOfferChip, @NonNull TextView cashOfferChip, @NonNull TextView percentageDiscountChip, @NonNull SupplierRatingView supplierRatingView, @NonNull FrameLayout loyaltyContainer, @NonNull ResultsLoyaltyChipView loyaltyChip, @NonNull TextView priceTitle, @NonNull TextView priceSubtitle) {
    this.rootView = rootView;
    this.vehicleTitle = vehicleTitle;
    this.vehicleSubtitle = vehicleSubtitle;
    this.gtVehicleImage = gtVehicleImage;
    this.specialOfferWrapper = specialOfferWrapper;
    this.specialOfferChip = specialOfferChip;
    this.cashOfferChip = cashOfferChip;
    this.percentageDiscountChip = percentageDiscountChip;
    this.supplierRatingView = supplierRatingView;
    this.loyaltyContainer = loyaltyContainer;
    this.loyaltyChip = loyaltyChip;
    this.priceTitle = priceTitle;
    this.priceSubtitle = priceSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtVehicleCarBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtVehicleCarBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the car block root itself. It is added to parent
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_vehicle_car_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtVehicleCarBlockBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.vehicleTitle;
      // findChildViewById searches each direct child of the root and that child's descendants, but
      // not the root itself. A nested chip is found wherever it sits below the root, while an id
      // placed on the root would count as missing.
      TextView vehicleTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTitle == null) {
        break missingId;
      }

      id = R.id.vehicleSubtitle;
      TextView vehicleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (vehicleSubtitle == null) {
        break missingId;
      }

      id = R.id.gtVehicleImage;
      ImageView gtVehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (gtVehicleImage == null) {
        break missingId;
      }

      id = R.id.specialOfferWrapper;
      LinearLayout specialOfferWrapper = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferWrapper == null) {
        break missingId;
      }

      // The order of checks decides which id is reported. With both specialOfferChip and
      // priceTitle missing, the message names specialOfferChip, because it is looked up first.
      id = R.id.specialOfferChip;
      TextView specialOfferChip = ViewBindings.findChildViewById(rootView, id);
      if (specialOfferChip == null) {
        break missingId;
      }

      id = R.id.cashOfferChip;
      TextView cashOfferChip = ViewBindings.findChildViewById(rootView, id);
      if (cashOfferChip == null) {
        break missingId;
      }

      id = R.id.percentageDiscountChip;
      TextView percentageDiscountChip = ViewBindings.findChildViewById(rootView, id);
      if (percentageDiscountChip == null) {
        break missingId;
      }

      id = R.id.supplierRatingView;
      SupplierRatingView supplierRatingView = ViewBindings.findChildViewById(rootView, id);
      if (supplierRatingView == null) {
        break missingId;
      }

      id = R.id.loyaltyContainer;
      FrameLayout loyaltyContainer = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyContainer == null) {
        break missingId;
      }

      id = R.id.loyaltyChip;
      ResultsLoyaltyChipView loyaltyChip = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyChip == null) {
        break missingId;
      }

      id = R.id.priceTitle;
      TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.priceSubtitle;
      TextView priceSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (priceSubtitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CtVehicleCarBlockBinding((LinearLayout) rootView, vehicleTitle, vehicleSubtitle, gtVehicleImage, specialOfferWrapper, specialOfferChip, cashOfferChip, percentageDiscountChip, supplierRatingView, loyaltyContainer, loyaltyChip, priceTitle, priceSubtitle);
    }
    // getResourceName gives the readable package:type/entry form of the id; it throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
