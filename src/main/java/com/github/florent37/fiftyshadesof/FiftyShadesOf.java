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
 * through with(Context).
 */
public class FiftyShadesOf {

    private final Context context;

    /**
     * Keyed by view, so registering a view again replaces its state with one captured at that
     * moment.
     */
    private HashMap<View, ViewState> states;

    boolean animate = true;

    private FiftyShadesOf(Context context) {
        this.context = context;
        this.states = new HashMap<>();
    }

    public static FiftyShadesOf with(Context context) {
        return new FiftyShadesOf(context);
    }

    /**
     * Only TextView and ImageView leaves are recorded; groups are walked recursively and every
     * other view is ignored.
     */
    private void add(final View v) {
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            states.put(v, new TextViewState(textView));
        } else if (v instanceof ImageView) {
            final ImageView imageView = (ImageView) v;
            states.put(v, new ImageViewState(imageView));
        } else if (v instanceof ViewGroup) {
            ViewGroup myParent = (ViewGroup) v;
            int numOfChild = myParent.getChildCount();
            for (int i = 0; i < numOfChild; i++) {
                add(myParent.getChildAt(i));
            }
        }
    }

    public final FiftyShadesOf on(final View... views) {
        for (final View v : views) {
            add(v);
        }
        return this;
    }

    /**
     * Every state gets field animate, which is true unless changed, so stop() later fades whole
     * views out.
     */
    public final FiftyShadesOf start() {
        for (final ViewState v : states.values()) {
            v.start(animate);
        }
        return this;
    }

    /**
     * States stay in the map after restoring, so start() can be called again on the same views.
     */
    public final FiftyShadesOf stop() {
        for (final ViewState v : states.values()) {
            v.stop();
        }
        return this;
    }
}
