/*
 * Wraps a quick-filter layout whose root is itself a Chip, so bind needs no child search and only
 * checks for null and casts.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.chip.Chip;
import garnofen.core.R;

public final class CtQuickFilterItemBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  @NonNull
  public final Chip chipQuickFilter;

  private CtQuickFilterItemBinding(@NonNull Chip rootView, @NonNull Chip chipQuickFilter) {
    this.rootView = rootView;
    this.chipQuickFilter = chipQuickFilter;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static CtQuickFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtQuickFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the chip the parent's layout parameters
    // without adding it; attaching happens next, and only when requested.
    View root = inflater.inflate(R.layout.ct_quick_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtQuickFilterItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check is what stops a binding with null fields
    // from being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // chipQuickFilter and the root are the same object; any root view that is not a Chip throws
    // ClassCastException here.
    Chip chipQuickFilter = (Chip) rootView;
    return new CtQuickFilterItemBinding((Chip) rootView, chipQuickFilter);
  }
}
