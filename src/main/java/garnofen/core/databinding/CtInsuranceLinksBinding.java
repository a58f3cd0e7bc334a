/*
 * Binds the ct_insurance_links layout to its two link TextViews: inflate builds the view tree and
 * then calls bind, which finds both children by ID and only then constructs the holder, so every
 * instance has both fields set.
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
 * Binds the primary (IPID or terms) and secondary links of a cover.
 */
public final class CtInsuranceLinksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ipidLink;

  @NonNull
  public final TextView secondaryLink;

  private CtInsuranceLinksBinding(@NonNull LinearLayout rootView, @NonNull TextView ipidLink, @NonNull TextView secondaryLink) {
    this.rootView = rootView;
    this.ipidLink = ipidLink;
    this.secondaryLink = secondaryLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtInsuranceLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtInsuranceLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but a non-null parent keeps the parent-derived layout
    // params on the root without adding it twice; it is attached below only when asked.
    View root = inflater.inflate(R.layout.ct_insurance_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtInsuranceLinksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ipid_link;
      TextView ipidLink = ViewBindings.findChildViewById(rootView, id);
      if (ipidLink == null) {
        break missingId;
      }

      id = R.id.secondary_link;
      TextView secondaryLink = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLink == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so binding a tree whose root is another view type
      // throws ClassCastException even if both links were found.
      return new CtInsuranceLinksBinding((LinearLayout) rootView, ipidLink, secondaryLink);
    }
    // getResourceName turns the failing ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
