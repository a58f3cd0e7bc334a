/*
 * Wraps the ct_vehicle_main layout, whose only bound child is an included section exposed as a
 * nested CtVehicleMainContentBinding. Inflating or binding this class therefore binds the whole
 * detail tree in one call. bind hands the include root to CtVehicleMainContentBinding.bind, which
 * in turn binds the car block. A missing view at any of these levels throws a NullPointerException
 * naming that view's id.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Vehicle detail view; its content is the include mainContentVehicle.
 */
public final class CtVehicleMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CtVehicleMainContentBinding mainContentVehicle;

  private CtVehicleMainBinding(@NonNull LinearLayout rootView, @NonNull CtVehicleMainContentBinding mainContentVehicle) {
    this.rootView = rootView;
    this.mainContentVehicle = mainContentVehicle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtVehicleMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtVehicleMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ct_vehicle_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtVehicleMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.mainContentVehicle;
      View mainContentVehicleRoot = ViewBindings.findChildViewById(rootView, id);
      if (mainContentVehicleRoot == null) {
        break missingId;
      }
      // A missing view inside the content layout is reported by the nested bind, so this method
      // itself only ever reports mainContentVehicle.
      CtVehicleMainContentBinding mainContentVehicle = CtVehicleMainContentBinding.bind(mainContentVehicleRoot);

      // The cast requires the layout root to be a LinearLayout.
      return new CtVehicleMainBinding((LinearLayout) rootView, mainContentVehicle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
