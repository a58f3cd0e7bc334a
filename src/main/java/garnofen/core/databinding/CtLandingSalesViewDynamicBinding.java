/*
 * Binds ct_landing_sales_view_dynamic, whose root is a MaterialCardView holding an image and four
 * TextViews. bind looks up the children by ID but takes salesBannerView from the root itself, so
 * the same card is exposed twice: through getRoot and through that field. The factories follow the
 * usual path: inflate, attach if asked, then bind.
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
 * Binds the dynamic sales banner; salesBannerView is the root card.
 */
public final class CtLandingSalesViewDynamicBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imgSale;

  /**
   * Refers to the same card object as rootView, because bind assigns it from the root.
   */
  @NonNull
  public final MaterialCardView salesBannerView;

  @NonNull
  public final TextView txtSaleCaption;

  @NonNull
  public final TextView txtSaleDescription;

  @NonNull
  public final TextView txtSaleTitle;

  @NonNull
  public final TextView txtTermsAndConditions;

  private CtLandingSalesViewDynamicBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imgSale, @NonNull MaterialCardView salesBannerView, @NonNull TextView txtSaleCaption, @NonNull TextView txtSaleDescription, @NonNull TextView txtSaleTitle, @NonNull TextView txtTermsAndConditions) {
    this.rootView = rootView;
    this.imgSale = imgSale;
    this.salesBannerView = salesBannerView;
    this.txtSaleCaption = txtSaleCaption;
    this.txtSaleDescription = txtSaleDescription;
    this.txtSaleTitle = txtSaleTitle;
    this.txtTermsAndConditions = txtTermsAndConditions;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtLandingSalesViewDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtLandingSalesViewDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only gives the inflater layout params for the root; attaching is done explicitly
    // below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.ct_landing_sales_view_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtLandingSalesViewDynamicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgSale;
      ImageView imgSale = ViewBindings.findChildViewById(rootView, id);
      if (imgSale == null) {
        break missingId;
      }

      // findChildViewById searches only the views below the root, so the root card is taken by
      // cast rather than by ID lookup. A root that is not a card throws ClassCastException here,
      // before the remaining lookups run.
      MaterialCardView salesBannerView = (MaterialCardView) rootView;

      // Lookups resume on the children; id is updated first so that a missing view is named
      // correctly in the exception below.
      id = R.id.txtSaleCaption;
      TextView txtSaleCaption = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleCaption == null) {
        break missingId;
      }

      id = R.id.txtSaleDescription;
      TextView txtSaleDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleDescription == null) {
        break missingId;
      }

      id = R.id.txtSaleTitle;
      TextView txtSaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSaleTitle == null) {
        break missingId;
      }

      id = R.id.txtTermsAndConditions;
      TextView txtTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (txtTermsAndConditions == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object as salesBannerView.
      return new CtLandingSalesViewDynamicBinding((MaterialCardView) rootView, imgSale, salesBannerView, txtSaleCaption, txtSaleDescription, txtSaleTitle, txtTermsAndConditions);
    }
    // Converts the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
