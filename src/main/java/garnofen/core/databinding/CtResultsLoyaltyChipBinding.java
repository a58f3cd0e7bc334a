/*
 * Binds a loyalty chip whose LinearLayout root holds an icon and an earning-unit text. bind looks
 * up the text first, then the image, and throws a NullPointerException naming the first one
 * missing. The root itself is exposed twice, through getRoot and as loyaltyChipView. The inflate
 * overloads inflate ct_results_loyalty_chip and pass the root to bind.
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

public final class CtResultsLoyaltyChipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loyaltyChipEarningUnitTv;

  @NonNull
  public final ImageView loyaltyChipIv;

  /**
   * Same object as the root, not a separate child, so changes to one are changes to the other.
   */
  @NonNull
  public final LinearLayout loyaltyChipView;

  private CtResultsLoyaltyChipBinding(@NonNull LinearLayout rootView, @NonNull TextView loyaltyChipEarningUnitTv, @NonNull ImageView loyaltyChipIv, @NonNull LinearLayout loyaltyChipView) {
    this.rootView = rootView;
    this.loyaltyChipEarningUnitTv = loyaltyChipEarningUnitTv;
    this.loyaltyChipIv = loyaltyChipIv;
    this.loyaltyChipView = loyaltyChipView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtResultsLoyaltyChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtResultsLoyaltyChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; adding happens below when attachToParent is
    // true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.ct_results_loyalty_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtResultsLoyaltyChipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loyaltyChipEarningUnitTv;
      TextView loyaltyChipEarningUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyChipEarningUnitTv == null) {
        break missingId;
      }

      id = R.id.loyaltyChipIv;
      ImageView loyaltyChipIv = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyChipIv == null) {
        break missingId;
      }

      // No lookup is needed for the chip view because it is the root; the cast throws
      // ClassCastException if the layout's root is another type.
      LinearLayout loyaltyChipView = (LinearLayout) rootView;
      return new CtResultsLoyaltyChipBinding((LinearLayout) rootView, loyaltyChipEarningUnitTv, loyaltyChipIv, loyaltyChipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
