/*
 * Exposes the two payment radio buttons and their group from the ct_payment_options layout as
 * typed fields. bind checks three ids in the order pay-later, pay-today, group, and throws a
 * NullPointerException naming the first one it cannot find. The inflate overloads just inflate the
 * layout and pass its root to bind. CtPaymentFieldsBinding calls bind directly on the included
 * options view, so these checks also guard that form.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Binding of the pay today / pay later choice (included in ct_payment_fields).
 */
public final class CtPaymentOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rdbPayLater;

  @NonNull
  public final RadioButton rdbPayToday;

  /**
   * The group holding both buttons; which button is checked is read from the views themselves,
   * since this binding keeps no selection state.
   */
  @NonNull
  public final RadioGroup rdgPaymentOptions;

  private CtPaymentOptionsBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rdbPayLater, @NonNull RadioButton rdbPayToday, @NonNull RadioGroup rdgPaymentOptions) {
    this.rootView = rootView;
    this.rdbPayLater = rdbPayLater;
    this.rdbPayToday = rdbPayToday;
    this.rdgPaymentOptions = rdgPaymentOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_payment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtPaymentOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error: a layout missing both rdbPayToday and rdgPaymentOptions
    // reports rdbPayToday.
    missingId: {
      id = R.id.rdbPayLater;
      RadioButton rdbPayLater = ViewBindings.findChildViewById(rootView, id);
      if (rdbPayLater == null) {
        break missingId;
      }

      id = R.id.rdbPayToday;
      RadioButton rdbPayToday = ViewBindings.findChildViewById(rootView, id);
      if (rdbPayToday == null) {
        break missingId;
      }

      id = R.id.rdgPaymentOptions;
      RadioGroup rdgPaymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (rdgPaymentOptions == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to succeed; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new CtPaymentOptionsBinding((LinearLayout) rootView, rdbPayLater, rdbPayToday, rdgPaymentOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
