/*
 * Binds the ct_insurance_premium_item layout: a MaterialCardView holding buttons, text, an image,
 * a nested card, a ViewStub and a nested layout with its own binding class. inflate produces the
 * root, and bind resolves every child by id in declaration order, giving up at the first absent
 * one with an exception that names it. The root card is exposed both through getRoot and as
 * insurancePremiumItem. The insurance_links subtree is wrapped in CtInsuranceLinksBinding rather
 * than kept as a plain View.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class CtInsurancePremiumItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final MaterialCardView freeCancellationBanner;

  /**
   * Holds a nested binding built from the insurance_links child, so its views are reached through
   * this object rather than looked up again.
   */
  @NonNull
  public final CtInsuranceLinksBinding insuranceLinks;

  /**
   * Holds the stub as it was at bind time. After ViewStub.inflate the stub leaves the hierarchy,
   * and the inflated content is not reachable through this field.
   */
  @NonNull
  public final ViewStub insurancePremiumBundle;

  /**
   * Same object as rootView, so getRoot and this field return the one card.
   */
  @NonNull
  public final MaterialCardView insurancePremiumItem;

  @NonNull
  public final TextView insuranceTitle;

  @NonNull
  public final TextView premiumDetailsText;

  @NonNull
  public final ImageView premiumLogo;

  @NonNull
  public final TextView priceDivider;

  @NonNull
  public final TextView pricePerDayText;

  @NonNull
  public final TextView priceTotalText;

  private CtInsurancePremiumItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton addButton, @NonNull View bottomBorder,
      @NonNull TextView descriptionText, @NonNull MaterialCardView freeCancellationBanner,
      @NonNull CtInsuranceLinksBinding insuranceLinks,
      @NonNull ViewStub insurancePremiumBundle,
      @NonNull MaterialCardView insurancePremiumItem, @NonNull TextView insuranceTitle,
      @NonNull TextView premiumDetailsText, @NonNull ImageView premiumLogo,
      @NonNull TextView priceDivider, @NonNull TextView pricePerDayText,
      @NonNull TextView priceTotalText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.bottomBorder = bottomBorder;
    this.descriptionText = descriptionText;
    this.freeCancellationBanner = freeCancellationBanner;
    this.insuranceLinks = insuranceLinks;
    this.insurancePremiumBundle = insurancePremiumBundle;
    this.insurancePremiumItem = insurancePremiumItem;
    this.insuranceTitle = insuranceTitle;
    this.premiumDetailsText = premiumDetailsText;
    this.premiumLogo = premiumLogo;
    this.priceDivider = priceDivider;
    this.pricePerDayText = pricePerDayText;
    this.priceTotalText = priceTotalText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtInsurancePremiumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtInsurancePremiumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the card, not the parent, is returned. addView then attaches it only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_insurance_premium_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtInsurancePremiumItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Twelve lookups run in order from addButton to priceTotalText. Each miss breaks out and
    // leaves id set to that view's id, so if both descriptionText and premiumLogo are absent, only
    // descriptionText is reported.
    missingId: {
      id = R.id.addButton;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.freeCancellationBanner;
      MaterialCardView freeCancellationBanner = ViewBindings.findChildViewById(rootView, id);
      if (freeCancellationBanner == null) {
        break missingId;
      }

      id = R.id.insurance_links;
      // Found as a plain View and converted in the next step. A null result is reported under
      // insurance_links, and the nested bind never runs.
      View insuranceLinks = ViewBindings.findChildViewById(rootView, id);
      if (insuranceLinks == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this bind unchanged, because it is raised
      // outside the break-based error path.
      CtInsuranceLinksBinding binding_insuranceLinks = CtInsuranceLinksBinding.bind(insuranceLinks);

      id = R.id.insurancePremiumBundle;
      ViewStub insurancePremiumBundle = ViewBindings.findChildViewById(rootView, id);
      if (insurancePremiumBundle == null) {
        break missingId;
      }

      // No lookup here: the item card is the root itself, so this step fails only with
      // ClassCastException when the root is not a MaterialCardView.
      MaterialCardView insurancePremiumItem = (MaterialCardView) rootView;

      id = R.id.insuranceTitle;
      TextView insuranceTitle = ViewBindings.findChildViewById(rootView, id);
      if (insuranceTitle == null) {
        break missingId;
      }

      id = R.id.premiumDetailsText;
      TextView premiumDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (premiumDetailsText == null) {
        break missingId;
      }

      id = R.id.premiumLogo;
      ImageView premiumLogo = ViewBindings.findChildViewById(rootView, id);
      if (premiumLogo == null) {
        break missingId;
      }

      id = R.id.priceDivider;
      TextView priceDivider = ViewBindings.findChildViewById(rootView, id);
      if (priceDivider == null) {
        break missingId;
      }

      id = R.id.pricePerDayText;
      TextView pricePerDayText = ViewBindings.findChildViewById(rootView, id);
      if (pricePerDayText == null) {
        break missingId;
      }

      id = R.id.priceTotalText;
      TextView priceTotalText = ViewBindings.findChildViewById(rootView, id);
      if (priceTotalText == null) {
        break missingId;
      }

      return new CtInsurancePremiumItemBinding((MaterialCardView) rootView, addButton, bottomBorder,
          descriptionText, freeCancellationBanner, binding_insuranceLinks, insurancePremiumBundle,
          insurancePremiumItem, insuranceTitle, premiumDetailsText, premiumLogo, priceDivider,
          pricePerDayText, priceTotalText);
    }
    // Resolves the int id of the first absent view into its resource name. For example, a missing
    // priceDivider yields a message ending in :id/priceDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
