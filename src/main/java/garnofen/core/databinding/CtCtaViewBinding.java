/*
 * Binds a FrameLayout root holding a single MaterialButton, ctaBtn. inflate delegates to bind,
 * which finds the button by id and throws a NullPointerException naming it if it is absent.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binds the call-to-action view with its one button.
 */
public final class CtCtaViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton ctaBtn;

  private CtCtaViewBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton ctaBtn) {
    this.rootView = rootView;
    this.ctaBtn = ctaBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtCtaViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtCtaViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used here only for layout parameters. Attaching happens in the next step
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ct_cta_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtCtaViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ctaBtn;
      MaterialButton ctaBtn = ViewBindings.findChildViewById(rootView, id);
      if (ctaBtn == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the button lookup, so a wrong root type shows up as
      // ClassCastException only when the button exists.
      return new CtCtaViewBinding((FrameLayout) rootView, ctaBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
