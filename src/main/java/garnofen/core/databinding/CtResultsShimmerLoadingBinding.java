/*
 * Wraps the shimmer placeholder layout and also exposes its root LinearLayout as shimmerLoading.
 * It has no child views to look up, and CtResultsRecyclerViewBinding builds it from the view it
 * finds for the placeholder.
 */
package garnofen.core.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CtResultsShimmerLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout shimmerLoading;

  private CtResultsShimmerLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout shimmerLoading) {
    this.rootView = rootView;
    this.shimmerLoading = shimmerLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtResultsShimmerLoadingBinding bind(@NonNull View rootView) {
    // With no child lookups there is no ID to report, so a null root gets its own
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout shimmerLoading = (LinearLayout) rootView;
    return new CtResultsShimmerLoadingBinding((LinearLayout) rootView, shimmerLoading);
  }
}
