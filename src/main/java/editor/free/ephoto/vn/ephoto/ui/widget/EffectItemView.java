/*
 * Shows one effect as a card: bindItem fills the inflated effect_item_widget children from an
 * EffectItem, or hides the content and starts a grey placeholder when the item is null. The child
 * fields are set by ButterKnife in initView, which each constructor calls, so bindItem can only
 * work after construction. A tap on the root opens the effect's detail screen after a short delay.
 * The face and video badges are set on every non-null bind, and the pro and upcoming labels follow
 * the item's classify value.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.activity.EffectDetailActivity;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.PictureItem;
import editor.free.ephoto.vn.ephoto.utils.UriUtils;

import com.github.florent37.fiftyshadesof.GreyDrawable;

public class EffectItemView extends FrameLayout {

    public View faceDetect;

    public View layoutContent;

    public EphotoImageView mHeaderView;

    public View mRootView;

    public TextView mTextView;

    public View proText;

    public View upcomingText;

    public View videoEffectIndicate;

    public EffectItemView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.effect_item_widget, this);
        ButterKnife.bind(this);
    }

    public EffectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A null item means there is nothing to show yet: the content is hidden with INVISIBLE, which
     * keeps its space in the layout, and the image is cleared with resource 0.
     */
    public void bindItem(final EffectItem item) {
        if (item == null) {
            layoutContent.setVisibility(INVISIBLE);
            mHeaderView.setImageResource(0);
            setLoading(true);
        } else {
            layoutContent.setVisibility(VISIBLE);
            setLoading(false);
            String image = item.getImage();
            // Image strings that UriUtils accepts as a URI load through loadUri; anything else is
            // treated as a file path.
            if (UriUtils.isUri(image)) {
                mHeaderView.loadUri(Uri.parse(image));
            } else {
                mHeaderView.loadPath(item.getImage());
            }

            mTextView.setText(item.getName());
            // The listener is replaced on every bind, so a tap opens the item that was bound last.
            mRootView.setOnClickListener(view -> {
                // The detail screen starts 200 ms after the tap, posted to a Handler on the looper
                // of the thread that handles the click.
                new Handler().postDelayed(() -> {
                    EffectDetailActivity.start(getContext(), item);
                }, 200);
            });
            // Classify 1 shows the pro label, 3 shows the upcoming label and 2 shows neither. Any
            // other value leaves both labels as the previous bind left them.
            switch (item.getEffect_classify()) {
                case 1:
                    proText.setVisibility(VISIBLE);
                    upcomingText.setVisibility(GONE);
                    break;

                case 2:
                    proText.setVisibility(GONE);
                    upcomingText.setVisibility(GONE);
                    break;

                case 3:
                    proText.setVisibility(GONE);
                    upcomingText.setVisibility(VISIBLE);
                    break;
            }
            PictureItem[] pictureInput = item.getPicture_input();
            boolean isFace_detect = false;
            // The flag becomes true if at least one input picture asks for face detection. A null
            // array or null entry throws, and the catch hides the badge. The next line then sets
            // the badge again from whatever the flag held when the loop stopped.
            try {
                for (int i = 0; i < pictureInput.length; i++) {
                    if (pictureInput[i].isFace_detect()) {
                        isFace_detect = true;
                    }
                }
            } catch (Exception e) {
                faceDetect.setVisibility(GONE);
            }
            faceDetect.setVisibility(isFace_detect ? VISIBLE : GONE);
            videoEffectIndicate.setVisibility(item.isIs_video() ? VISIBLE : GONE);
        }

    }

    public EffectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // Shows a placeholder background while no item is bound
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            GreyDrawable drawable = new GreyDrawable();
            setBackground(drawable);
            drawable.start(this, true);
        } else {
            // Passing null removes the placeholder drawable set by the loading branch.
            setBackground(null);
        }
    }
}
