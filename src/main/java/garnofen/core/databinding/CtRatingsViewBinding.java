/*
 * Gives typed access to a supplier ratings panel: logo image, rating and review-count texts, a
 * RecyclerView of rating rows and the waiting-time text. bind looks up the five children in a
 * fixed order. It either returns a binding holding all of them or throws a NullPointerException
 * naming the first missing id. The inflate overloads inflate ct_ratings_view and delegate to bind.
 * The binding holds only view references, so filling the texts and supplying the list's rows are
 * left to the caller.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Supplier ratings panel: logo, overall score, review count, the rating rows and waiting time.
 */
public final class CtRatingsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView supplierLogoRating;

  @NonNull
  public final TextView supplierRatingTv;

  @NonNull
  public final TextView supplierScoreReviews;

  /**
   * Only the RecyclerView reference is kept here; nothing in this class sets its adapter.
   */
  @NonNull
  public final RecyclerView ratingsRecyclerView;

  @NonNull
  public final TextView waitingTimeTv;

  private CtRatingsViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView supplierLogoRating, @NonNull TextView supplierRatingTv, @NonNull TextView supplierScoreReviews, @NonNull RecyclerView ratingsRecyclerView, @NonNull TextView waitingTimeTv) {
    this.rootView = rootView;
    this.supplierLogoRating = supplierLogoRating;
    this.supplierRatingTv = supplierRatingTv;
    this.supplierScoreReviews = supplierScoreReviews;
    this.ratingsRecyclerView = ratingsRecyclerView;
    this.waitingTimeTv = waitingTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtRatingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtRatingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the panel's own root, which bind needs; the
    // parent is still used for its layout parameters.
    View root = inflater.inflate(R.layout.ct_ratings_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtRatingsViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.supplierLogoRating;
      ImageView supplierLogoRating = ViewBindings.findChildViewById(rootView, id);
      if (supplierLogoRating == null) {
        break missingId;
      }

      id = R.id.supplierRatingTv;
      TextView supplierRatingTv = ViewBindings.findChildViewById(rootView, id);
      if (supplierRatingTv == null) {
        break missingId;
      }

      id = R.id.supplierScoreReviews;
      TextView supplierScoreReviews = ViewBindings.findChildViewById(rootView, id);
      if (supplierScoreReviews == null) {
        break missingId;
      }

      // The list is checked after both score texts, so a layout missing ratingsRecyclerView and
      // waitingTimeTv reports ratingsRecyclerView.
      id = R.id.ratingsRecyclerView;
      RecyclerView ratingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ratingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.waitingTimeTv;
      TextView waitingTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (waitingTimeTv == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null, which makes every @NonNull field
      // true for the object built here.
      return new CtRatingsViewBinding((LinearLayout) rootView, supplierLogoRating, supplierRatingTv, supplierScoreReviews, ratingsRecyclerView, waitingTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
