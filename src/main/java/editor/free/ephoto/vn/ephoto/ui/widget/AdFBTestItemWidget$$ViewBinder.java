/*
 * Sets the widget's mDivider field from the finder's result for a fixed view id in bind, and sets
 * it back to null in unbind so the widget stops holding that view.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$ViewBinder;

public class AdFBTestItemWidget$$ViewBinder<T extends AdFBTestItemWidget> implements ButterKnife$ViewBinder<T> {
  @Override
  public void bind(ButterKnife$Finder finder, final T target, Object source) {
    target.mDivider = (View) finder.a(source, 2131230892, "field 'mDivider'");
  }

  @Override
  public void unbind(T target) {
   target.mDivider = null;
  }
}
