/*
 * Holds typed references to the three children of the ct_supplier_benefits_code layout, whose root
 * is a LinearLayout. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or pass an already inflated view straight to bind. bind looks up each
 * child by id in a fixed order. It returns a binding only when all three are found, and otherwise
 * throws naming the first id it could not find.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the membership code field and its validation message.
 */
public final class CtSupplierBenefitsCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText txtSupplierBenefitsCode;

  @NonNull
  public final TextView txtSupplierBenefitsCodeValidationMessage;

  @NonNull
  public final TextInputLayout txtSupplierBenefitsInput;

  private CtSupplierBenefitsCodeBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText txtSupplierBenefitsCode, @NonNull TextView txtSupplierBenefitsCodeValidationMessage, @NonNull TextInputLayout txtSupplierBenefitsInput) {
    this.rootView = rootView;
    this.txtSupplierBenefitsCode = txtSupplierBenefitsCode;
    this.txtSupplierBenefitsCodeValidationMessage = txtSupplierBenefitsCodeValidationMessage;
    this.txtSupplierBenefitsInput = txtSupplierBenefitsInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtSupplierBenefitsCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtSupplierBenefitsCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false, so the inflater returns the layout root
    // rather than the parent, and bind gets the view it expects. When attachToParent is true the
    // root is then added by hand, and a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.ct_supplier_benefits_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtSupplierBenefitsCodeBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path while id still
    // holds the id that was being sought.
    missingId: {
      id = R.id.txtSupplierBenefitsCode;
      TextInputEditText txtSupplierBenefitsCode = ViewBindings.findChildViewById(rootView, id);
      if (txtSupplierBenefitsCode == null) {
        break missingId;
      }

      id = R.id.txtSupplierBenefitsCodeValidationMessage;
      TextView txtSupplierBenefitsCodeValidationMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtSupplierBenefitsCodeValidationMessage == null) {
        break missingId;
      }

      id = R.id.txtSupplierBenefitsInput;
      TextInputLayout txtSupplierBenefitsInput = ViewBindings.findChildViewById(rootView, id);
      if (txtSupplierBenefitsInput == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new CtSupplierBenefitsCodeBinding((LinearLayout) rootView, txtSupplierBenefitsCode, txtSupplierBenefitsCodeValidationMessage, txtSupplierBenefitsInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
