/*
 * Wraps a layout whose root view is a TextView and exposes it twice, as the root and as
 * cashBannerText; bind sets both to the same object.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import garnofen.core.R;

public final class CtCashBannerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView cashBannerText;

  private CtCashBannerItemBinding(@NonNull TextView rootView, @NonNull TextView cashBannerText) {
    this.rootView = rootView;
    this.cashBannerText = cashBannerText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtCashBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtCashBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_cash_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtCashBannerItemBinding bind(@NonNull View rootView) {
    // This run-time check is needed because @NonNull is only an annotation. A null root fails with
    // the message rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is done. A root of another class throws ClassCastException here.
    TextView cashBannerText = (TextView) rootView;
    return new CtCashBannerItemBinding((TextView) rootView, cashBannerText);
  }
}
