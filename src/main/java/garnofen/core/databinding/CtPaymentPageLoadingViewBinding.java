/*
 * Binds the payment-page loading layout, whose root is a LinearLayout that is also exposed as
 * userSpinner; inflate builds the tree and bind only casts the root, with no child lookups.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import garnofen.core.R;

public final class CtPaymentPageLoadingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout userSpinner;

  private CtPaymentPageLoadingViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout userSpinner) {
    this.rootView = rootView;
    this.userSpinner = userSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtPaymentPageLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtPaymentPageLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params; attaching happens in the next step, and a true
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.ct_payment_page_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtPaymentPageLoadingViewBinding bind(@NonNull View rootView) {
    // Explicit check despite the annotation, so a null root fails here with the message rootView
    // instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout userSpinner = (LinearLayout) rootView;

    return new CtPaymentPageLoadingViewBinding((LinearLayout) rootView, userSpinner);
  }
}
