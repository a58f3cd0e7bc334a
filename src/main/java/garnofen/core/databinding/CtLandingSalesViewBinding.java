/*
 * Binds ct_landing_sales_view, a LinearLayout root with heading, sub-heading and terms TextViews.
 * inflate creates the tree, adds it to a parent if asked, and calls bind. bind checks the three
 * IDs in order and returns a holder only when every one is found.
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

/**
 * Binds the generic sales banner.
 */
public final class CtLandingSalesViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView salesBannerHeadingTv;

  @NonNull
  public final TextView salesBannerSubHeadingTv;

  /**
   * This view is required like the other text fields; a layout without it makes bind throw rather
   * than return a partial binding.
   */
  @NonNull
  public final TextView salesTermsAndConditionsTv;

  private CtLandingSalesViewBinding(@NonNull LinearLayout rootView, @NonNull TextView salesBannerHeadingTv, @NonNull TextView salesBannerSubHeadingTv, @NonNull TextView salesTermsAndConditionsTv) {
    this.rootView = rootView;
    this.salesBannerHeadingTv = salesBannerHeadingTv;
    this.salesBannerSubHeadingTv = salesBannerSubHeadingTv;
    this.salesTermsAndConditionsTv = salesTermsAndConditionsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtLandingSalesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtLandingSalesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attachToRoot false lets the root keep the layout params from its XML;
    // the root is then attached only by the explicit addView below, so it is never added twice.
    View root = inflater.inflate(R.layout.ct_landing_sales_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtLandingSalesViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it on the failing view. Example: a missing
    // salesTermsAndConditionsTv exits with id equal to R.id.salesTermsAndConditionsTv, after the
    // first two lookups succeeded.
    missingId: {
      id = R.id.salesBannerHeadingTv;
      TextView salesBannerHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (salesBannerHeadingTv == null) {
        break missingId;
      }

      id = R.id.salesBannerSubHeadingTv;
      TextView salesBannerSubHeadingTv = ViewBindings.findChildViewById(rootView, id);
      if (salesBannerSubHeadingTv == null) {
        break missingId;
      }

      id = R.id.salesTermsAndConditionsTv;
      TextView salesTermsAndConditionsTv = ViewBindings.findChildViewById(rootView, id);
      if (salesTermsAndConditionsTv == null) {
        break missingId;
      }

      return new CtLandingSalesViewBinding((LinearLayout) rootView, salesBannerHeadingTv, salesBannerSubHeadingTv, salesTermsAndConditionsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
