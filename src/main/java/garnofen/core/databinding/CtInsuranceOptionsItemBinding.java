/*
 * Binds the ct_insurance_options_item layout, a MaterialCardView root holding twelve required
 * child views: two buttons, six TextViews, a plain chip view, a logo image and the custom
 * InsuranceBundleView and InsuranceLinksView. inflate creates the tree and calls bind, which
 * resolves the children by ID in a fixed order. bind builds the holder only when all twelve exist;
 * otherwise it throws and names the first missing ID.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import garnofen.core.ui.modules.insurance.options.view.customview.InsuranceBundleView;
import garnofen.core.ui.modules.insurance.options.view.customview.InsuranceLinksView;

/**
 * Binds one cover row of the insurance options list.
 */
public final class CtInsuranceOptionsItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView descriptionText;

  /**
   * Typed only as View, so callers get no widget-specific methods; it is still required, and bind
   * fails if it is absent.
   */
  @NonNull
  public final View includedChip;

  @NonNull
  public final InsuranceBundleView insuranceBundleView;

  @NonNull
  public final TextView ipidText;

  @NonNull
  public final InsuranceLinksView linksView;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView premiumLogo;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final TextView underWriterText;

  private CtInsuranceOptionsItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton addButton, @NonNull MaterialButton continueButton, @NonNull TextView descriptionText, @NonNull View includedChip, @NonNull InsuranceBundleView insuranceBundleView, @NonNull TextView ipidText, @NonNull InsuranceLinksView linksView, @NonNull TextView name, @NonNull ImageView premiumLogo, @NonNull TextView subTitleText, @NonNull TextView totalPriceText, @NonNull TextView underWriterText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.continueButton = continueButton;
    this.descriptionText = descriptionText;
    this.includedChip = includedChip;
    this.insuranceBundleView = insuranceBundleView;
    this.ipidText = ipidText;
    this.linksView = linksView;
    this.name = name;
    this.premiumLogo = premiumLogo;
    this.subTitleText = subTitleText;
    this.totalPriceText = totalPriceText;
    this.underWriterText = underWriterText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtInsuranceOptionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtInsuranceOptionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build the card's layout
    // params from it. The card is then added by addView only if attachToParent is true, and that
    // case needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_insurance_options_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtInsuranceOptionsItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is a single error exit: id is rewritten before every lookup, so on break
    // it holds the ID that failed. Example: if add_button and continue_button resolve but
    // description_text does not, id is R.id.description_text and the exception names that entry.
    missingId: {
      id = R.id.add_button;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.included_chip;
      View includedChip = ViewBindings.findChildViewById(rootView, id);
      if (includedChip == null) {
        break missingId;
      }

      id = R.id.insurance_bundle_view;
      // findChildViewById is generic, so the cast to InsuranceBundleView happens at this
      // assignment; the check below handles only null, and a view of another class under this ID
      // throws ClassCastException instead.
      InsuranceBundleView insuranceBundleView = ViewBindings.findChildViewById(rootView, id);
      if (insuranceBundleView == null) {
        break missingId;
      }

      id = R.id.ipid_text;
      TextView ipidText = ViewBindings.findChildViewById(rootView, id);
      if (ipidText == null) {
        break missingId;
      }

      id = R.id.links_view;
      InsuranceLinksView linksView = ViewBindings.findChildViewById(rootView, id);
      if (linksView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.premium_logo;
      ImageView premiumLogo = ViewBindings.findChildViewById(rootView, id);
      if (premiumLogo == null) {
        break missingId;
      }

      id = R.id.sub_title_text;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.total_price_text;
      TextView totalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceText == null) {
        break missingId;
      }

      id = R.id.under_writer_text;
      TextView underWriterText = ViewBindings.findChildViewById(rootView, id);
      if (underWriterText == null) {
        break missingId;
      }

      // All twelve children are present at this point, and the cast of the root to
      // MaterialCardView is the last thing that can fail.
      return new CtInsuranceOptionsItemBinding((MaterialCardView) rootView, addButton, continueButton, descriptionText, includedChip, insuranceBundleView, ipidText, linksView, name, premiumLogo, subTitleText, totalPriceText, underWriterText);
    }
    // The message carries the resource name from getResourceName rather than the raw integer, so
    // it shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
