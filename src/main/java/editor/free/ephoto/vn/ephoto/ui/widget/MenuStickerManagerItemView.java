/*
 * Builds a drawer row from the shared menu_item_view layout with the sticker icon and label. The
 * constructor runs initView, and each tap starts ListStickerActivity through an explicit intent
 * from the view's context.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.ListStickerActivity;

/**
 * Drawer row of the sticker packs: opens the list of packs.
 */
public class MenuStickerManagerItemView extends FrameLayout {

    public MenuStickerManagerItemView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.menu_item_view, this);
        ((ImageView) findViewById(R.id.menuIcon)).setImageResource(R.drawable.menu_ic_sticker);
        ((TextView) findViewById(R.id.menuText)).setText(R.string.menu_sticker_manager);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras and no flags, so ListStickerActivity starts without
                // any data from this row.
                getContext().startActivity(new Intent(getContext(), ListStickerActivity.class));
            }
        });
    }
}
