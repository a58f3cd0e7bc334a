/*
 * Binds ct_loyalty_basket_view, a FrameLayout root whose children include a LinearLayout, a
 * LoyaltyLightChipView, a chip ImageView and a points TextView. inflate produces the tree and
 * hands it to bind, which requires all four children and returns a holder of final references.
 * Nothing here switches between the forms; callers do that through the fields.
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

import garnofen.core.ui.views.loyalty.LoyaltyLightChipView;

/**
 * Binds the basket loyalty view in its dark and light forms.
 */
public final class CtLoyaltyBasketViewBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so bind only accepts trees whose root is a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView loyaltyChipImage;

  @NonNull
  public final LinearLayout loyaltyDarkView;

  @NonNull
  public final LoyaltyLightChipView loyaltyLightView;

  @NonNull
  public final TextView loyaltyPointsText;

  private CtLoyaltyBasketViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView loyaltyChipImage, @NonNull LinearLayout loyaltyDarkView, @NonNull LoyaltyLightChipView loyaltyLightView, @NonNull TextView loyaltyPointsText) {
    this.rootView = rootView;
    this.loyaltyChipImage = loyaltyChipImage;
    this.loyaltyDarkView = loyaltyDarkView;
    this.loyaltyLightView = loyaltyLightView;
    this.loyaltyPointsText = loyaltyPointsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtLoyaltyBasketViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtLoyaltyBasketViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only for layout params; the root is attached next, only
    // when attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.ct_loyalty_basket_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtLoyaltyBasketViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches all views below the root's children, not only the direct children, so
      // a view nested inside loyaltyDarkView is still found.
      id = R.id.loyaltyChipImage;
      ImageView loyaltyChipImage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyChipImage == null) {
        break missingId;
      }

      id = R.id.loyaltyDarkView;
      LinearLayout loyaltyDarkView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyDarkView == null) {
        break missingId;
      }

      id = R.id.loyaltyLightView;
      LoyaltyLightChipView loyaltyLightView = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyLightView == null) {
        break missingId;
      }

      id = R.id.loyaltyPointsText;
      TextView loyaltyPointsText = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyPointsText == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the FrameLayout cast is the last
      // check.
      return new CtLoyaltyBasketViewBinding((FrameLayout) rootView, loyaltyChipImage, loyaltyDarkView, loyaltyLightView, loyaltyPointsText);
    }
    // id still holds the lookup that broke out, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
