/*
 * Binds the payment page, whose FrameLayout root stacks the payment form and a loading view. bind
 * finds the loading child and binds it, then finds payment_fields and binds it through
 * CtPaymentFieldsBinding. One call therefore validates the whole tree down to the pay-option radio
 * buttons. A failure anywhere in that chain leaves this bind as the exception thrown by the
 * innermost check.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Binding of the payment page: the payment form and the loading spinner over it.
 */
public final class CtPaymentPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CtPaymentPageLoadingViewBinding loading;

  @NonNull
  public final CtPaymentFieldsBinding paymentFields;

  private CtPaymentPageBinding(@NonNull FrameLayout rootView, @NonNull CtPaymentPageLoadingViewBinding loading, @NonNull CtPaymentFieldsBinding paymentFields) {
    this.rootView = rootView;
    this.loading = loading;
    this.paymentFields = paymentFields;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtPaymentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtPaymentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_payment_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtPaymentPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The loading view is bound here, before payment_fields is searched, so an error inside the
      // loading layout is reported even when payment_fields is also absent.
      CtPaymentPageLoadingViewBinding binding_loading = CtPaymentPageLoadingViewBinding.bind(loading);

      id = R.id.payment_fields;
      View paymentFields = ViewBindings.findChildViewById(rootView, id);
      if (paymentFields == null) {
        break missingId;
      }
      CtPaymentFieldsBinding binding_paymentFields = CtPaymentFieldsBinding.bind(paymentFields);

      // Both nested bindings are kept as fields, so callers reach form controls as
      // paymentFields.userSubmit and similar.
      return new CtPaymentPageBinding((FrameLayout) rootView, binding_loading, binding_paymentFields);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
