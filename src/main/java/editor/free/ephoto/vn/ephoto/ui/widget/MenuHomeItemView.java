/*
 * Builds a drawer row from the shared menu_item_view layout with the home icon and label. A tap
 * unwraps the view's context to its hosting activity through AndroidUtils.getActivity and asks
 * that activity to close its drawer only when it is a TimelineActivity.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.TimelineActivity;
import editor.free.ephoto.vn.ephoto.utils.AndroidUtils;

/**
 * Drawer row "Home": closes the drawer of the main screen.
 */
public class MenuHomeItemView extends FrameLayout {

    public MenuHomeItemView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.menu_item_view, this);
        ((ImageView) findViewById(R.id.menuIcon)).setImageResource(R.drawable.menu_ic_home);
        ((TextView) findViewById(R.id.menuText)).setText(R.string.menu_home);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper, so it is unwrapped first; in any other host
                // activity, or with none, the tap does nothing.
                Context activity = AndroidUtils.getActivity(getContext());
                if (activity instanceof TimelineActivity) {
                    ((TimelineActivity) activity).closeDrawer();
                }
            }
        });
    }
}
