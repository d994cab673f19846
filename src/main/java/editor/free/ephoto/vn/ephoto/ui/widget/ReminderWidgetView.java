/*
 * Each time the view is attached, it asks the effect list service for new effects on an io thread
 * and handles the answer on the main thread, taking the first effect's id as the newest. The badge
 * shows only when that id differs from the one PrefUtils stores. markAsSeen writes the id back,
 * and detaching disposes of a pending request.
 */
package editor.free.ephoto.vn.ephoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListEffect;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * "New" in the main screen's toolbar: its badge shows while the newest effect of the server is not
 * the one PrefUtils keeps as seen; markAsSeen keeps it.
 */
public class ReminderWidgetView extends FrameLayout {

    private View badgeView;
    /**
     * Null until the first answer that holds at least one effect arrives.
     */
    private String newestEffectId;
    private Disposable disposable;

    public ReminderWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.reminder_widget, this);
        badgeView = findViewById(R.id.reminderBadge);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        disposable = AppClient.getClient(getContext()).create(GetListEffect.class)
                .listNewEffect("", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    EffectItem[] items = data.getEffect_list();
                    // A missing or empty list leaves both the badge and newestEffectId as they
                    // were.
                    if (items == null || items.length == 0) return;
                    newestEffectId = items[0].getId();
                    boolean seen = newestEffectId.equals(PrefUtils.getInstance(getContext()).getNewestEffectId());
                    badgeView.setVisibility(seen ? View.GONE : View.VISIBLE);
                }, Crashlytics::logException);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing keeps a late answer from touching the badge after the view has left the
        // window.
        if (disposable != null) disposable.dispose();
    }

    /**
     * Keeps the newest effect as seen and hides the badge.
     */
    public void markAsSeen() {
        // Before any answer arrives there is no id to store. The badge is hidden, but the stored
        // id stays as it was, so the next answer can show the badge again.
        if (newestEffectId != null) {
            PrefUtils.getInstance(getContext()).setNewestEffectId(newestEffectId);
        }
        badgeView.setVisibility(View.GONE);
    }
}
