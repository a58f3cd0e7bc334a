/*
 * Inflates or wraps the sales banner layout, a LinearLayout with a title TextView and a body
 * TextView. The two inflate overloads end in bind, which finds both text views and builds the
 * binding. If either is missing, bind throws a NullPointerException that names it.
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

public final class CtResultsSalesBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView salesBannerText;

  @NonNull
  public final TextView salesBannerTitle;

  private CtResultsSalesBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView salesBannerText, @NonNull TextView salesBannerTitle) {
    this.rootView = rootView;
    this.salesBannerText = salesBannerText;
    this.salesBannerTitle = salesBannerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtResultsSalesBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtResultsSalesBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is always the banner itself. Attaching happens below
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ct_results_sales_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtResultsSalesBannerBinding bind(@NonNull View rootView) {
    int id;
    // Checks salesBannerText first, then salesBannerTitle; if both are missing, only
    // salesBannerText is reported.
    missingId: {
      id = R.id.salesBannerText;
      TextView salesBannerText = ViewBindings.findChildViewById(rootView, id);
      if (salesBannerText == null) {
        break missingId;
      }

      id = R.id.salesBannerTitle;
      TextView salesBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (salesBannerTitle == null) {
        break missingId;
      }

      return new CtResultsSalesBannerBinding((LinearLayout) rootView, salesBannerText, salesBannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
