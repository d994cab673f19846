/*
 * Builds a drawer row from the shared menu_item_view layout with the pro icon and label. The
 * constructor runs initView, and the click listener hands the view's own context to
 * EphotoProSubscribeActivity.start, which opens the subscription screen.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.EphotoProSubscribeActivity;

/**
 * Drawer row of the pro version: opens the subscription offer.
 */
public class MenuProVersionItemView extends FrameLayout {

    public MenuProVersionItemView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.menu_item_view, this);
        ((ImageView) findViewById(R.id.menuIcon)).setImageResource(R.drawable.menu_ic_pro);
        ((TextView) findViewById(R.id.menuText)).setText(R.string.menu_pro_version);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row keeps no state and makes no check, so every tap opens the offer again.
                EphotoProSubscribeActivity.start(getContext());
            }
        });
    }
}
