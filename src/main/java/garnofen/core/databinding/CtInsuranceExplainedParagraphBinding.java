/*
 * Wraps the ct_insurance_explained_paragraph layout, whose root is one TextView, exposing it both
 * as getRoot and as paragraphTv. inflate either leaves the view detached or attaches it to the
 * given parent, then hands it to bind.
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

public final class CtInsuranceExplainedParagraphBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView paragraphTv;

  private CtInsuranceExplainedParagraphBinding(@NonNull TextView rootView,
      @NonNull TextView paragraphTv) {
    this.rootView = rootView;
    this.paragraphTv = paragraphTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CtInsuranceExplainedParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtInsuranceExplainedParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent throws at addView. With false, parent may be null
    // and the view stays detached.
    View root = inflater.inflate(R.layout.ct_insurance_explained_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtInsuranceExplainedParagraphBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the paragraph view, so a root that is not a TextView fails this cast.
    TextView paragraphTv = (TextView) rootView;

    return new CtInsuranceExplainedParagraphBinding((TextView) rootView, paragraphTv);
  }
}
