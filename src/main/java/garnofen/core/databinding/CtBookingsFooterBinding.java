/*
 * Wraps the ct_bookings_footer layout: a FrameLayout root holding one expand/collapse arrow image.
 * inflate builds the views and hands the root to bind, which looks the arrow up by id and throws
 * with its resource name if it is absent.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

/**
 * Binds the bookings footer with its expand/collapse arrow.
 */
public final class CtBookingsFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnCollapseExpand;

  private CtBookingsFooterBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnCollapseExpand) {
    this.rootView = rootView;
    this.btnCollapseExpand = btnCollapseExpand;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtBookingsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtBookingsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here. Attachment is done just after, and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ct_bookings_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtBookingsFooterBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any failure always reports R.id.btnCollapseExpand.
    missingId: {
      id = R.id.btnCollapseExpand;
      ImageView btnCollapseExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnCollapseExpand == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. Any other view type throws ClassCastException after
      // the child was already found.
      return new CtBookingsFooterBinding((FrameLayout) rootView, btnCollapseExpand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
