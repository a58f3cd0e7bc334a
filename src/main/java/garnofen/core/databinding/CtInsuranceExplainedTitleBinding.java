/*
 * Binds ct_insurance_explained_title, a layout made of one TextView that serves as both root and
 * title. Callers reach it through inflate, which may attach it to a parent, or through bind for a
 * view they already hold.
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

public final class CtInsuranceExplainedTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private CtInsuranceExplainedTitleBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtInsuranceExplainedTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtInsuranceExplainedTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout parameters only. When attachToParent is true, the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.ct_insurance_explained_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtInsuranceExplainedTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title and rootView are the same TextView; a root of any other type throws
    // ClassCastException.
    TextView title = (TextView) rootView;

    return new CtInsuranceExplainedTitleBinding((TextView) rootView, title);
  }
}
