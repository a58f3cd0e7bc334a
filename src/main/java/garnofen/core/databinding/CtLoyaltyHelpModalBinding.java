/*
 * Binds the ct_loyalty_help_modal layout into a caller-supplied parent, exposing cancelBtn and
 * helpTextTv. Its only inflate requires a parent, inflates the layout straight into it and then
 * binds the parent itself. As a result, getRoot returns that parent rather than a view created
 * from the layout.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.button.MaterialButton;

public final class CtLoyaltyHelpModalBinding implements ViewBinding {
  /**
   * Declared as a plain View because bind stores the given root without any cast, so it may be any
   * view type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final TextView helpTextTv;

  private CtLoyaltyHelpModalBinding(@NonNull View rootView, @NonNull MaterialButton cancelBtn,
      @NonNull TextView helpTextTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.helpTextTv = helpTextTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CtLoyaltyHelpModalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent and returns parent, so the layout's
    // views become children of parent. The return value is ignored and parent is bound instead.
    inflater.inflate(R.layout.ct_loyalty_help_modal, parent);
    return bind(parent);
  }

  @NonNull
  public static CtLoyaltyHelpModalBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.helpTextTv;
      TextView helpTextTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTextTv == null) {
        break missingId;
      }

      // The root is stored as passed, so binding a parent that also holds other views succeeds as
      // long as both ids are found beneath it.
      return new CtLoyaltyHelpModalBinding(rootView, cancelBtn, helpTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
