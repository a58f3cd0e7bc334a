/*
 * Binds ct_merchandise_container, a layout whose root is a single FrameLayout exposed both as
 * getRoot and as container. inflate produces a detached root or attaches it to a given parent, and
 * bind wraps any view whose runtime type is FrameLayout.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import garnofen.core.R;

public final class CtMerchandiseContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  private CtMerchandiseContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtMerchandiseContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtMerchandiseContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the FrameLayout itself is returned; addView then attaches it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_merchandise_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtMerchandiseContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // container and rootView refer to one FrameLayout, so views added to container go directly
    // into the layout root.
    FrameLayout container = (FrameLayout) rootView;

    return new CtMerchandiseContainerBinding((FrameLayout) rootView, container);
  }
}
