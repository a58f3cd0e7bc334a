/*
 * Holds the TextView that forms the whole ct_insurance_explained_paragraph_warning layout,
 * reachable through getRoot and as paragraphWarningTv. The single-argument inflate produces a
 * detached view by delegating with a null parent and false.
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

public final class CtInsuranceExplainedParagraphWarningBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView paragraphWarningTv;

  private CtInsuranceExplainedParagraphWarningBinding(@NonNull TextView rootView,
      @NonNull TextView paragraphWarningTv) {
    this.rootView = rootView;
    this.paragraphWarningTv = paragraphWarningTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtInsuranceExplainedParagraphWarningBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtInsuranceExplainedParagraphWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps the returned root pointing at the
    // TextView; letting the inflater attach would hand back the parent instead.
    View root = inflater.inflate(R.layout.ct_insurance_explained_paragraph_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtInsuranceExplainedParagraphWarningBinding bind(@NonNull View rootView) {
    // This explicit check throws an NPE named rootView before the cast, since the annotation alone
    // does not stop a null argument at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView paragraphWarningTv = (TextView) rootView;

    return new CtInsuranceExplainedParagraphWarningBinding((TextView) rootView,
        paragraphWarningTv);
  }
}
