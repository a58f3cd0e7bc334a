/*
 * Binds the price range section and exposes four text views and a Material RangeSlider as typed,
 * final fields. The inflate overloads create the tree and delegate to bind, and bind can wrap an
 * existing tree. bind fills the fields only after every lookup succeeds. Otherwise it stops at the
 * first missing id and throws. The binding holds no state of its own beyond these references, so
 * slider values and labels live in the views.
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

import com.google.android.material.slider.RangeSlider;
import garnofen.core.R;

/**
 * Price range section: average price, clear link, the two limits and the range slider.
 */
public final class CtFiltersPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView averageCarPriceTv;

  @NonNull
  public final TextView clearPriceRangeTv;

  @NonNull
  public final TextView startPriceRangeTv;

  @NonNull
  public final TextView endPriceRangeTv;

  /**
   * The Material range slider. Its values and listeners are not touched by this binding.
   */
  @NonNull
  public final RangeSlider priceRangeSlider;

  private CtFiltersPriceBinding(@NonNull LinearLayout rootView, @NonNull TextView averageCarPriceTv, @NonNull TextView clearPriceRangeTv, @NonNull TextView startPriceRangeTv, @NonNull TextView endPriceRangeTv, @NonNull RangeSlider priceRangeSlider) {
    this.rootView = rootView;
    this.averageCarPriceTv = averageCarPriceTv;
    this.clearPriceRangeTv = clearPriceRangeTv;
    this.startPriceRangeTv = startPriceRangeTv;
    this.endPriceRangeTv = endPriceRangeTv;
    this.priceRangeSlider = priceRangeSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtFiltersPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtFiltersPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is always the layout's root.
    View root = inflater.inflate(R.layout.ct_filters_price, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtFiltersPriceBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Five lookups run in field order: average price, clear, start, end, slider. For example, with
    // both startPriceRangeTv and priceRangeSlider missing, the third lookup breaks and the message
    // names startPriceRangeTv.
    missingId: {
      id = R.id.averageCarPriceTv;
      TextView averageCarPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (averageCarPriceTv == null) {
        break missingId;
      }

      id = R.id.clearPriceRangeTv;
      TextView clearPriceRangeTv = ViewBindings.findChildViewById(rootView, id);
      if (clearPriceRangeTv == null) {
        break missingId;
      }

      id = R.id.startPriceRangeTv;
      TextView startPriceRangeTv = ViewBindings.findChildViewById(rootView, id);
      if (startPriceRangeTv == null) {
        break missingId;
      }

      id = R.id.endPriceRangeTv;
      TextView endPriceRangeTv = ViewBindings.findChildViewById(rootView, id);
      if (endPriceRangeTv == null) {
        break missingId;
      }

      id = R.id.priceRangeSlider;
      // The generic lookup casts to RangeSlider. A different widget under this id throws
      // ClassCastException at this assignment.
      RangeSlider priceRangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (priceRangeSlider == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a LinearLayout.
      return new CtFiltersPriceBinding((LinearLayout) rootView, averageCarPriceTv, clearPriceRangeTv, startPriceRangeTv, endPriceRangeTv, priceRangeSlider);
    }
    // The name comes from the app's resources, so the message shows a readable id instead of an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
