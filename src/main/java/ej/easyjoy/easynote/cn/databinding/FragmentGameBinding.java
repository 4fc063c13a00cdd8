/*
 * Binds the fragment_game layout, whose top view is a FrameLayout, to typed references for a
 * WebView and a CustomFrameLayout1 child. Both inflate overloads pass through bind. bind looks up
 * the two children in order and throws a NullPointerException that names the first one absent.
 */
package ej.easyjoy.easynote.cn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ej.easyjoy.easynote.cn.R;
import ej.easyjoy.screenlock.cn.amusement.CustomFrameLayout1;

public final class FragmentGameBinding {
  /**
   * The naming is inverted here. root is the top view returned by getRoot, while the public
   * rootView field holds whatever view carries the ID root_view.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final CustomFrameLayout1 rootView;

  @NonNull
  public final WebView webView;

  private FragmentGameBinding(@NonNull FrameLayout root,
      @NonNull CustomFrameLayout1 rootView, @NonNull WebView webView) {
    this.root = root;
    this.rootView = rootView;
    this.webView = webView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for its layout params without attaching. If attachToParent is
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameBinding bind(@NonNull View view) {
    String missingId;
    // missingId always names the lookup in progress, so a failed lookup reports that view and
    // skips the rest.
    missingId: {
      missingId = "rootView";
      CustomFrameLayout1 rootView = view.findViewById(R.id.root_view);
      if (rootView == null) {
        break missingId;
      }

      missingId = "webView";
      WebView webView = view.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // Both children were found. The given view itself must be a FrameLayout for this cast to
      // succeed.
      return new FragmentGameBinding((FrameLayout) view, rootView, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
