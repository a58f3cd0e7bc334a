/*
 * Binds the LinearLayout root of R.layout.ct_base_activity and three of its children: two
 * TextViews and a FragmentContainerView. Both inflate overloads end in bind, which looks up each
 * child by id in a fixed order. It builds the holder only when all three are found, and otherwise
 * throws with the resource name of the first missing id.
 */
package garnofen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garnofen.core.R;

public final class CtBaseActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView implementationIDError;

  @NonNull
  public final FragmentContainerView mobileContent;

  @NonNull
  public final TextView testEnvironmentTv;

  private CtBaseActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView implementationIDError, @NonNull FragmentContainerView mobileContent,
      @NonNull TextView testEnvironmentTv) {
    this.rootView = rootView;
    this.implementationIDError = implementationIDError;
    this.mobileContent = mobileContent;
    this.testEnvironmentTv = testEnvironmentTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtBaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CtBaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, then adds it by hand
    // only when asked. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ct_base_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtBaseActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first miss. When several children are absent,
    // only the earliest (implementationIDError, then mobile_content, then testEnvironmentTv)
    // appears in the message.
    missingId: {
      id = R.id.implementationIDError;
      TextView implementationIDError = ViewBindings.findChildViewById(rootView, id);
      if (implementationIDError == null) {
        break missingId;
      }

      id = R.id.mobile_content;
      FragmentContainerView mobileContent = ViewBindings.findChildViewById(rootView, id);
      if (mobileContent == null) {
        break missingId;
      }

      id = R.id.testEnvironmentTv;
      TextView testEnvironmentTv = ViewBindings.findChildViewById(rootView, id);
      if (testEnvironmentTv == null) {
        break missingId;
      }

      return new CtBaseActivityBinding((LinearLayout) rootView, implementationIDError,
          mobileContent, testEnvironmentTv);
    }
    // getResourceName turns the int id into its full resource name. For example, a missing
    // mobile_content gives a message ending in :id/mobile_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
