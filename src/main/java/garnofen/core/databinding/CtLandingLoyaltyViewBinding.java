/*
 * Binds the ct_landing_loyalty_view layout, a LinearLayout root with a heading TextView, a
 * sub-heading TextView and an ImageView. Both inflate overloads lead to bind, which resolves the
 * three children by ID and constructs the holder only when all of them are found.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Binds the landing loyalty banner.
 */
public final class CtLandingLoyaltyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loyaltyBannerHeadingTv;

  @NonNull
  public final TextView loyaltyBannerSubHeadingTv;

  @NonNull
  public final ImageView loyaltyIv;

  private CtLandingLoyaltyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView loyaltyBannerHeadingTv, @NonNull TextView loyaltyBannerSubHeadingTv, @NonNull ImageView loyaltyIv) {
    this.rootView = rootView;
    this.loyaltyBannerHeadingTv = loyaltyBannerHeadingTv;
    this.loyaltyBannerSubHeadingTv = loyaltyBannerSubHeadingTv;
    this.loyaltyIv = loyaltyIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtLandingLoyaltyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtLandingLoyaltyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only supplies layout params here; the root is added to it on the
    // next lines, and only for attachToParent true.
    View root = inflater.inflate(R.layout.ct_landing_loyalty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtLandingLoyaltyViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block with id still holding its ID, and the lookups after
    // it are skipped, so only the first missing view is reported.
    missingId: {
      id = R.id.loyaltyBannerHeadingTv;
      TextView loyaltyBannerHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBannerHeadingTv == null) {
        break missingId;
      }

      id = R.id.loyaltyBannerSubHeadingTv;
      TextView loyaltyBannerSubHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyBannerSubHeadingTv == null) {
        break missingId;
      }

      id = R.id.loyaltyIv;
      ImageView loyaltyIv = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyIv == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout throws ClassCastException if bind is given a
      // different root type.
      return new CtLandingLoyaltyViewBinding((LinearLayout) rootView, loyaltyBannerHeadingTv, loyaltyBannerSubHeadingTv, loyaltyIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
