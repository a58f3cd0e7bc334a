/*
 * Inflates or wraps the supplier benefits block: a button to add promo discounts, two LinearLayout
 * sections, a RecyclerView of benefit codes, an apply-discounts switch and two text views. bind
 * finds all seven children and exposes them as public final fields. inflate reaches bind after
 * inflating, and CtSearchModuleBinding calls bind on the view it finds under
 * R.id.includeSupplierBenefits. The first missing child ends binding with a NullPointerException
 * naming it.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binds the supplier-benefit block of the search form.
 */
public final class CtSupplierBenefitsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field is set once in the constructor and never reassigned; the binding only holds
   * references and does not configure these views.
   */
  @NonNull
  public final MaterialButton btnSupplierBenefitsAddPromoDiscounts;

  /**
   * These sections are exposed as LinearLayouts, so the views under their IDs must be
   * LinearLayouts or subclasses.
   */
  @NonNull
  public final LinearLayout lnlAddCode;

  @NonNull
  public final LinearLayout lnlAutoApply;

  @NonNull
  public final RecyclerView rcvBenefitCodes;

  @NonNull
  public final SwitchMaterial swtSupplierBenefitsApplyDiscounts;

  @NonNull
  public final TextView txtSupplierBenefitsApplyDiscountsText;

  @NonNull
  public final TextView txtSupplierBenefitsTextInfo;

  private CtSupplierBenefitsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSupplierBenefitsAddPromoDiscounts, @NonNull LinearLayout lnlAddCode, @NonNull LinearLayout lnlAutoApply, @NonNull RecyclerView rcvBenefitCodes, @NonNull SwitchMaterial swtSupplierBenefitsApplyDiscounts, @NonNull TextView txtSupplierBenefitsApplyDiscountsText, @NonNull TextView txtSupplierBenefitsTextInfo) {
    this.rootView = rootView;
    this.btnSupplierBenefitsAddPromoDiscounts = btnSupplierBenefitsAddPromoDiscounts;
    this.lnlAddCode = lnlAddCode;
    this.lnlAutoApply = lnlAutoApply;
    this.rcvBenefitCodes = rcvBenefitCodes;
    this.swtSupplierBenefitsApplyDiscounts = swtSupplierBenefitsApplyDiscounts;
    this.txtSupplierBenefitsApplyDiscountsText = txtSupplierBenefitsApplyDiscountsText;
    this.txtSupplierBenefitsTextInfo = txtSupplierBenefitsTextInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtSupplierBenefitsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtSupplierBenefitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // root is always this block because the inflater is not asked to attach; the addView below
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ct_supplier_benefits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtSupplierBenefitsBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups in order: button, add-code section, auto-apply section, code list, switch,
    // apply-discounts text, info text. Example: if lnlAutoApply is absent, id equals
    // R.id.lnlAutoApply at the break, the message names it, and the four later lookups never run.
    missingId: {
      id = R.id.btnSupplierBenefitsAddPromoDiscounts;
      MaterialButton btnSupplierBenefitsAddPromoDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (btnSupplierBenefitsAddPromoDiscounts == null) {
        break missingId;
      }

      id = R.id.lnlAddCode;
      LinearLayout lnlAddCode = ViewBindings.findChildViewById(rootView, id);
      if (lnlAddCode == null) {
        break missingId;
      }

      id = R.id.lnlAutoApply;
      LinearLayout lnlAutoApply = ViewBindings.findChildViewById(rootView, id);
      if (lnlAutoApply == null) {
        break missingId;
      }

      id = R.id.rcvBenefitCodes;
      RecyclerView rcvBenefitCodes = ViewBindings.findChildViewById(rootView, id);
      if (rcvBenefitCodes == null) {
        break missingId;
      }

      id = R.id.swtSupplierBenefitsApplyDiscounts;
      SwitchMaterial swtSupplierBenefitsApplyDiscounts = ViewBindings.findChildViewById(rootView, id);
      if (swtSupplierBenefitsApplyDiscounts == null) {
        break missingId;
      }

      id = R.id.txtSupplierBenefitsApplyDiscountsText;
      TextView txtSupplierBenefitsApplyDiscountsText = ViewBindings.findChildViewById(rootView, id);
      if (txtSupplierBenefitsApplyDiscountsText == null) {
        break missingId;
      }

      id = R.id.txtSupplierBenefitsTextInfo;
      TextView txtSupplierBenefitsTextInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtSupplierBenefitsTextInfo == null) {
        break missingId;
      }

      // The cast to LinearLayout is the last check; a root of another type throws
      // ClassCastException here.
      return new CtSupplierBenefitsBinding((LinearLayout) rootView, btnSupplierBenefitsAddPromoDiscounts, lnlAddCode, lnlAutoApply, rcvBenefitCodes, swtSupplierBenefitsApplyDiscounts, txtSupplierBenefitsApplyDiscountsText, txtSupplierBenefitsTextInfo);
    }
    // When bind is reached through CtSearchModuleBinding, this message names the missing child of
    // this block, not the includeSupplierBenefits include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
