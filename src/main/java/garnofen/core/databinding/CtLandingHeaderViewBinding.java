/*
 * Binds the ct_landing_header_view layout, a LinearLayout root holding two TextViews, landingTitle
 * and searchTv. Both inflate overloads send the inflated root into bind, which finds the two
 * children by id and returns a holder only when both exist.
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

public final class CtLandingHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landingTitle;

  @NonNull
  public final TextView searchTv;

  private CtLandingHeaderViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView landingTitle, @NonNull TextView searchTv) {
    this.rootView = rootView;
    this.landingTitle = landingTitle;
    this.searchTv = searchTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtLandingHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtLandingHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the LinearLayout itself. Attaching afterwards
    // with addView keeps that return value and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.ct_landing_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtLandingHeaderViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // landingTitle is checked before searchTv, so if both are absent the message names
    // landingTitle only.
    missingId: {
      id = R.id.landingTitle;
      TextView landingTitle = ViewBindings.findChildViewById(rootView, id);
      if (landingTitle == null) {
        break missingId;
      }

      id = R.id.searchTv;
      TextView searchTv = ViewBindings.findChildViewById(rootView, id);
      if (searchTv == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A root that is not a LinearLayout then
      // fails with ClassCastException rather than the missing-view error.
      return new CtLandingHeaderViewBinding((LinearLayout) rootView, landingTitle, searchTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
