/*
 * Binds a search result row whose layout is a single MaterialTextView; rootView and
 * residencyNameTv are the same view, and bind needs no lookups because there are no children to
 * find.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import garnofen.core.R;

import com.google.android.material.textview.MaterialTextView;

public final class CtSearchViewItemBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView residencyNameTv;

  private CtSearchViewItemBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView residencyNameTv) {
    this.rootView = rootView;
    this.residencyNameTv = residencyNameTv;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtSearchViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtSearchViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached but with the parent's layout params, then added by hand if requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.ct_search_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtSearchViewItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so the cast itself is the binding; a root of another type throws
    // ClassCastException.
    MaterialTextView residencyNameTv = (MaterialTextView) rootView;

    return new CtSearchViewItemBinding((MaterialTextView) rootView, residencyNameTv);
  }
}
