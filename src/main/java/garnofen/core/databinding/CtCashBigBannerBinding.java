/*
 * Binds a LinearLayout holding two TextViews and an ImageView for the cash widget. Both inflate
 * overloads end in bind, which resolves the three children in the order text 1, text 2, logo. It
 * returns a binding only if none of them is missing.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Binds the cash banner: a logo, a title and a message.
 */
public final class CtCashBigBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cashWidgetConfirmationText1;

  @NonNull
  public final TextView cashWidgetConfirmationText2;

  @NonNull
  public final ImageView cashWidgetLogoImage;

  private CtCashBigBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView cashWidgetConfirmationText1, @NonNull TextView cashWidgetConfirmationText2, @NonNull ImageView cashWidgetLogoImage) {
    this.rootView = rootView;
    this.cashWidgetConfirmationText1 = cashWidgetConfirmationText1;
    this.cashWidgetConfirmationText2 = cashWidgetConfirmationText2;
    this.cashWidgetLogoImage = cashWidgetLogoImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtCashBigBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtCashBigBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies layout parameters. addView below
    // attaches the root, and for that the parent must be non-null.
    View root = inflater.inflate(R.layout.ct_cash_big_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtCashBigBannerBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so a break leaves it naming the child that was not found.
    int id;
    missingId: {
      id = R.id.cashWidgetConfirmationText1;
      // A view with this id but of another class throws ClassCastException at this assignment, not
      // the missing-view exception.
      TextView cashWidgetConfirmationText1 = ViewBindings.findChildViewById(rootView, id);
      if (cashWidgetConfirmationText1 == null) {
        break missingId;
      }

      id = R.id.cashWidgetConfirmationText2;
      TextView cashWidgetConfirmationText2 = ViewBindings.findChildViewById(rootView, id);
      if (cashWidgetConfirmationText2 == null) {
        break missingId;
      }

      id = R.id.cashWidgetLogoImage;
      ImageView cashWidgetLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (cashWidgetLogoImage == null) {
        break missingId;
      }

      return new CtCashBigBannerBinding((LinearLayout) rootView, cashWidgetConfirmationText1, cashWidgetConfirmationText2, cashWidgetLogoImage);
    }
    // The message is the fixed prefix plus the full resource name. When only the logo is absent,
    // it ends in id/cashWidgetLogoImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
