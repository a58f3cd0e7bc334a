/*
 * Binds the ct_user_page layout: a toolbar, a submit button and an included driver-fields section
 * that gets its own nested CtDriverFieldsBinding. inflate creates the view and calls bind. bind
 * finds the include root by id and hands it to CtDriverFieldsBinding.bind, then finds the toolbar
 * and the button. A view missing from this layout raises a NullPointerException naming its id.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binds the driver-details page.
 */
public final class CtUserPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included section; its views are reached through this object rather than
   * as fields of the page binding.
   */
  @NonNull
  public final CtDriverFieldsBinding driverFields;

  @NonNull
  public final Toolbar userPageFieldsToolbar;

  @NonNull
  public final MaterialButton userSubmit;

  private CtUserPageBinding(@NonNull LinearLayout rootView, @NonNull CtDriverFieldsBinding driverFields, @NonNull Toolbar userPageFieldsToolbar, @NonNull MaterialButton userSubmit) {
    this.rootView = rootView;
    this.driverFields = driverFields;
    this.userPageFieldsToolbar = userPageFieldsToolbar;
    this.userSubmit = userSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtUserPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtUserPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_user_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtUserPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.driverFields;
      View driverFields = ViewBindings.findChildViewById(rootView, id);
      if (driverFields == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar and button are checked. Any exception it throws
      // therefore comes out before a missing toolbar or button here would be reported.
      CtDriverFieldsBinding binding_driverFields = CtDriverFieldsBinding.bind(driverFields);

      id = R.id.userPageFieldsToolbar;
      Toolbar userPageFieldsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (userPageFieldsToolbar == null) {
        break missingId;
      }

      id = R.id.userSubmit;
      MaterialButton userSubmit = ViewBindings.findChildViewById(rootView, id);
      if (userSubmit == null) {
        break missingId;
      }

      return new CtUserPageBinding((LinearLayout) rootView, binding_driverFields, userPageFieldsToolbar, userSubmit);
    }
    // id holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
