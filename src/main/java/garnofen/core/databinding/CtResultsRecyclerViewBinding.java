/*
 * Wraps an already inflated results screen: a FrameLayout holding the car list, the filter and
 * sort controls, a progress bar and an included shimmer placeholder. bind looks up five plain
 * views, then finds the placeholder's root and passes it to CtResultsShimmerLoadingBinding.bind,
 * so the placeholder is exposed as its own binding. Any missing view stops bind with a
 * NullPointerException naming it. This class has no inflate method.
 */
package garnofen.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import garnofen.core.R;

public final class CtResultsRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView carBlockRecyclerView;

  @NonNull
  public final LinearLayout filtersContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resultsFiltersButton;

  @NonNull
  public final TextView resultsSortValue;

  /**
   * Nested binding whose root is the included shimmer view; reach the placeholder through this
   * field rather than by searching rootView.
   */
  @NonNull
  public final CtResultsShimmerLoadingBinding shimmerLoadingView;

  private CtResultsRecyclerViewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView carBlockRecyclerView, @NonNull LinearLayout filtersContainer, @NonNull ProgressBar progressBar, @NonNull TextView resultsFiltersButton, @NonNull TextView resultsSortValue, @NonNull CtResultsShimmerLoadingBinding shimmerLoadingView) {
    this.rootView = rootView;
    this.carBlockRecyclerView = carBlockRecyclerView;
    this.filtersContainer = filtersContainer;
    this.progressBar = progressBar;
    this.resultsFiltersButton = resultsFiltersButton;
    this.resultsSortValue = resultsSortValue;
    this.shimmerLoadingView = shimmerLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtResultsRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so on a break id names exactly the view that failed.
    // The order is list, filters container, progress bar, filters button, sort value, shimmer.
    missingId: {
      id = R.id.carBlockRecyclerView;
      RecyclerView carBlockRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carBlockRecyclerView == null) {
        break missingId;
      }

      id = R.id.filtersContainer;
      LinearLayout filtersContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtersContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resultsFiltersButton;
      TextView resultsFiltersButton = ViewBindings.findChildViewById(rootView, id);
      if (resultsFiltersButton == null) {
        break missingId;
      }

      id = R.id.resultsSortValue;
      TextView resultsSortValue = ViewBindings.findChildViewById(rootView, id);
      if (resultsSortValue == null) {
        break missingId;
      }

      id = R.id.shimmerLoadingView;
      // Fetched as a plain View because its typed wrapper is built on the next step; a null result
      // breaks out like the other lookups.
      View shimmerLoadingViewView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoadingViewView == null) {
        break missingId;
      }
      // The nested bind casts this view to LinearLayout, so the included layout's root must be a
      // LinearLayout or a ClassCastException escapes from here.
      CtResultsShimmerLoadingBinding shimmerLoadingView = CtResultsShimmerLoadingBinding.bind(shimmerLoadingViewView);

      // rootView is cast to FrameLayout, so binding a view of any other type throws
      // ClassCastException even when every child was found.
      return new CtResultsRecyclerViewBinding((FrameLayout) rootView, carBlockRecyclerView, filtersContainer, progressBar, resultsFiltersButton, resultsSortValue, shimmerLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
