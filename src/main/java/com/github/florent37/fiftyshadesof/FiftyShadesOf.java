package com.github.florent37.fiftyshadesof;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.florent37.fiftyshadesof.viewstate.ImageViewState;
import com.github.florent37.fiftyshadesof.viewstate.TextViewState;
import com.github.florent37.fiftyshadesof.viewstate.ViewState;

import java.util.HashMap;

/**
 * Covers registered views with pulsing grey placeholders and later restores them; create one
 * through a(Context).
 */
public class FiftyShadesOf {

    private final Context b;

    /**
     * Keyed by view, so registering a view again replaces its state with one captured at that
     * moment.
     */
    private HashMap<View, ViewState> c;

    boolean a = true;

    private FiftyShadesOf(Context context) {
        this.b = context;
        this.c = new HashMap<>();
    }

    public static FiftyShadesOf a(Context context) {
        final FiftyShadesOf fragmentVanille = new FiftyShadesOf(context);

        return fragmentVanille;
    }

    /**
     * Only TextView and ImageView leaves are recorded; groups are walked recursively and every
     * other view is ignored.
     */
    private void a(final View v) {
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            c.put(v, new TextViewState(textView));
        } else if (v instanceof ImageView) {
            final ImageView imageView = (ImageView) v;
            c.put(v, new ImageViewState(imageView));
        } else if (v instanceof ViewGroup) {
            ViewGroup myParent = (ViewGroup) v;
            int numOfChild = myParent.getChildCount();
            for (int i = 0; i < numOfChild; i++) {
                a(myParent.getChildAt(i));
            }
        }
    }

    public final FiftyShadesOf a(final View... views) {
        for (final View v : views) {
            a(v);
        }
        return this;
    }

    /**
     * Every state gets field a, which is true unless changed, so c() later fades whole views out.
     */
    public final FiftyShadesOf a() {
        for (final ViewState v : c.values()) {
            v.a(a);
        }
        return this;
    }

    /**
     * States stay in the map after restoring, so a() can be called again on the same views.
     */
    public final FiftyShadesOf b() {
        for (final ViewState v : c.values()) {
            v.c();
        }
        return this;
    }
}
