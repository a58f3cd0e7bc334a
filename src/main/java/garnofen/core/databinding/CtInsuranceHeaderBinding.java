/*
 * Wraps the ct_insurance_header layout: the static factories either inflate it or take a tree that
 * is already inflated. In both cases bind looks up the title, limited and premium TextViews under
 * the root and passes them, with the root LinearLayout, to the private constructor. The resulting
 * object only holds final references, so callers reach the views through its fields and getRoot.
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

/**
 * Binds the header of an insurer's own insurance page.
 */
public final class CtInsuranceHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView insuranceOptionsTitle;

  @NonNull
  public final TextView limitedText;

  @NonNull
  public final TextView premiumText;

  private CtInsuranceHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView insuranceOptionsTitle, @NonNull TextView limitedText, @NonNull TextView premiumText) {
    this.rootView = rootView;
    this.insuranceOptionsTitle = insuranceOptionsTitle;
    this.limitedText = limitedText;
    this.premiumText = premiumText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtInsuranceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtInsuranceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it;
    // attaching is left to the next step, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.ct_insurance_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtInsuranceHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break out of this labelled block leaves id
    // naming the first view that was not found; the IDs after it are never checked.
    missingId: {
      id = R.id.insurance_options_title;
      TextView insuranceOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (insuranceOptionsTitle == null) {
        break missingId;
      }

      id = R.id.limited_text;
      TextView limitedText = ViewBindings.findChildViewById(rootView, id);
      if (limitedText == null) {
        break missingId;
      }

      id = R.id.premium_text;
      TextView premiumText = ViewBindings.findChildViewById(rootView, id);
      if (premiumText == null) {
        break missingId;
      }

      return new CtInsuranceHeaderBinding((LinearLayout) rootView, insuranceOptionsTitle, limitedText, premiumText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
