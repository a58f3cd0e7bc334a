/*
 * Binds the insurance bundle layout, exposing eleven text views and two lists as typed, final
 * fields on a LinearLayout root. The inflate overloads create the tree and delegate to bind, and
 * bind also wraps an existing tree. bind runs thirteen lookups, one per field, stopping at the
 * first that returns null. It then throws NullPointerException naming that id, so a returned
 * binding always has every field set. The binding only holds references, and showing, hiding and
 * filling these views happens in the caller.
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

/**
 * Binds the checklist rows of a cover; every row starts hidden.
 */
public final class CtInsuranceBundleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each text field maps to an underscore-style id, such as creditCardText to credit_card_text.
   * Renaming an id in the layout changes both the field name and the lookup.
   */
  @NonNull
  public final TextView creditCardText;

  @NonNull
  public final TextView depositText;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final TextView excessAmountText;

  /**
   * One of two lists in this layout. Adapters and layout managers are not set up here.
   */
  @NonNull
  public final RecyclerView extrasRecyclerView;

  /**
   * Its id is camelCase, unlike the other ids, so the field keeps the id's own spelling.
   */
  @NonNull
  public final RecyclerView insuranceBundleUSView;

  @NonNull
  public final TextView liabilityText;

  @NonNull
  public final TextView limitedDamageProtection;

  @NonNull
  public final TextView limitedTheftProtection;

  @NonNull
  public final TextView personalProtectionText;

  @NonNull
  public final TextView premiumDamageTheftText;

  @NonNull
  public final TextView premiumTheftProtectionText;

  @NonNull
  public final TextView windowsProtectionText;

  /**
   * Private and called only from bind. The argument order must match the field order because all
   * parameters of the same type are interchangeable here.
   */
  private CtInsuranceBundleViewBinding(@NonNull LinearLayout rootView, @NonNull TextView creditCardText, @NonNull TextView depositText, @NonNull TextView disclaimerText, @NonNull TextView excessAmountText, @NonNull RecyclerView extrasRecyclerView, @NonNull RecyclerView insuranceBundleUSView, @NonNull TextView liabilityText, @NonNull TextView limitedDamageProtection, @NonNull TextView limitedTheftProtection, @NonNull TextView personalProtectionText, @NonNull TextView premiumDamageTheftText, @NonNull TextView premiumTheftProtectionText, @NonNull TextView windowsProtectionText) {
    this.rootView = rootView;
    this.creditCardText = creditCardText;
    this.depositText = depositText;
    this.disclaimerText = disclaimerText;
    this.excessAmountText = excessAmountText;
    this.extrasRecyclerView = extrasRecyclerView;
    this.insuranceBundleUSView = insuranceBundleUSView;
    this.liabilityText = liabilityText;
    this.limitedDamageProtection = limitedDamageProtection;
    this.limitedTheftProtection = limitedTheftProtection;
    this.personalProtectionText = personalProtectionText;
    this.premiumDamageTheftText = premiumDamageTheftText;
    this.premiumTheftProtectionText = premiumTheftProtectionText;
    this.windowsProtectionText = windowsProtectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtInsuranceBundleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtInsuranceBundleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout's root is what bind receives.
    View root = inflater.inflate(R.layout.ct_insurance_bundle_view, parent, false);
    // Needs a non-null parent, otherwise parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtInsuranceBundleViewBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so the code after the labelled block knows which
    // view was missing.
    int id;
    // Lookups run in the order the fields are declared. For example, if deposit_text and
    // liability_text are both missing, the second lookup breaks and only deposit_text is reported.
    missingId: {
      id = R.id.credit_card_text;
      TextView creditCardText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardText == null) {
        break missingId;
      }

      id = R.id.deposit_text;
      TextView depositText = ViewBindings.findChildViewById(rootView, id);
      if (depositText == null) {
        break missingId;
      }

      id = R.id.disclaimer_text;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.excess_amount_text;
      TextView excessAmountText = ViewBindings.findChildViewById(rootView, id);
      if (excessAmountText == null) {
        break missingId;
      }

      // The generic lookup casts to RecyclerView. A view of another class under this id throws
      // ClassCastException here.
      id = R.id.extras_recycler_view;
      RecyclerView extrasRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (extrasRecyclerView == null) {
        break missingId;
      }

      // The second list, looked up after extras_recycler_view, so a missing first list hides a
      // missing second one in the message.
      id = R.id.insuranceBundleUSView;
      RecyclerView insuranceBundleUSView = ViewBindings.findChildViewById(rootView, id);
      if (insuranceBundleUSView == null) {
        break missingId;
      }

      id = R.id.liability_text;
      TextView liabilityText = ViewBindings.findChildViewById(rootView, id);
      if (liabilityText == null) {
        break missingId;
      }

      id = R.id.limited_damage_protection;
      TextView limitedDamageProtection = ViewBindings.findChildViewById(rootView, id);
      if (limitedDamageProtection == null) {
        break missingId;
      }

      id = R.id.limited_theft_protection;
      TextView limitedTheftProtection = ViewBindings.findChildViewById(rootView, id);
      if (limitedTheftProtection == null) {
        break missingId;
      }

      id = R.id.personal_protection_text;
      TextView personalProtectionText = ViewBindings.findChildViewById(rootView, id);
      if (personalProtectionText == null) {
        break missingId;
      }

      id = R.id.premium_damage_theft_text;
      TextView premiumDamageTheftText = ViewBindings.findChildViewById(rootView, id);
      if (premiumDamageTheftText == null) {
        break missingId;
      }

      id = R.id.premium_theft_protection_text;
      TextView premiumTheftProtectionText = ViewBindings.findChildViewById(rootView, id);
      if (premiumTheftProtectionText == null) {
        break missingId;
      }

      id = R.id.windows_protection_text;
      TextView windowsProtectionText = ViewBindings.findChildViewById(rootView, id);
      if (windowsProtectionText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new CtInsuranceBundleViewBinding((LinearLayout) rootView, creditCardText, depositText, disclaimerText, excessAmountText, extrasRecyclerView, insuranceBundleUSView, liabilityText, limitedDamageProtection, limitedTheftProtection, personalProtectionText, premiumDamageTheftText, premiumTheftProtectionText, windowsProtectionText);
    }
    // Runs only after a break. Its message names the single id stored when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
