/*
 * Gives typed access to a layout whose root view is itself a TextView, so the root and
 * freeCancellationText are one object. Both inflate overloads end in bind, which null-checks and
 * casts the root and does no lookups by id that could fail.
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

public final class CtCarBlockFreeCancellationBannerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView freeCancellationText;

  private CtCarBlockFreeCancellationBannerBinding(@NonNull TextView rootView, @NonNull TextView freeCancellationText) {
    this.rootView = rootView;
    this.freeCancellationText = freeCancellationText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtCarBlockFreeCancellationBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtCarBlockFreeCancellationBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout parameters. The addView below does
    // the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_car_block_free_cancellation_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtCarBlockFreeCancellationBannerBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than TextView fails here with ClassCastException.
    TextView freeCancellationText = (TextView) rootView;
    return new CtCarBlockFreeCancellationBannerBinding((TextView) rootView, freeCancellationText);
  }
}
