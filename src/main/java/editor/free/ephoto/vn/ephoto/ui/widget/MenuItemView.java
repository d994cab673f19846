/*
 * Builds a category row from the shared menu_item_view layout. initView keeps the icon and text
 * views, and setCategoryItem fills them and stores the item that the click listener reads. A tap
 * logs the category name to analytics and then starts ListEffectActivity with that item.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.ListEffectActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.utils.FacebookAnalyticsUtils;

/**
 * Drawer row of one category: its image and name; a tap opens the category's effects.
 */
public class MenuItemView extends FrameLayout {

    private ImageView mIconView;
    private TextView mTextView;
    /**
     * Null until setCategoryItem is called, and a tap before then is ignored.
     */
    private CategoryItem categoryItem;

    public MenuItemView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.menu_item_view, this);
        mIconView = findViewById(R.id.menuIcon);
        mTextView = findViewById(R.id.menuText);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryItem == null) return;
                FacebookAnalyticsUtils.logCategoryDrawerAction(getContext(), categoryItem.getName());
                ListEffectActivity.start(getContext(), categoryItem);
            }
        });
    }

    /**
     * The item must not be null, because its getName is read right away.
     */
    public void setCategoryItem(CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
        mTextView.setText(categoryItem.getName());
        // Glide shows the generic category icon in mIconView until the category's image has
        // loaded.
        Glide.with(getContext()).load(categoryItem.getImage()).placeholder(R.drawable.menu_ic_category).into(mIconView);
    }
}
