/*
 * onCreate sets up a vertical list and requests the sticker packs on an IO thread, handling the
 * result on the main thread. Success and failure both end in showStickers; a failure is reported
 * to Crashlytics and shown as an empty list. showStickers hides the spinner, shows or hides the
 * empty view, inserts the ad row, and builds the adapter with the pack ids PrefUtils has stored.
 * onDestroy disposes the request.
 */
package editor.free.ephoto.vn.ephoto.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.ui.adapter.ListStickerAdapter;
import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerCatItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListCategory;
import editor.free.ephoto.vn.ephoto.usecase.AdmobNativeAdvancedUtils;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The sticker packs of the server; the user chooses the packs the editor offers (kept in
 * PrefUtils).
 */
public class ListStickerActivity extends FragmentActivity {
    private RecyclerView recyclerView;
    private View progressBar;
    private View emptyView;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sticker);
        recyclerView = findViewById(R.id.sticker_recycler);
        progressBar = findViewById(R.id.sticker_progress);
        emptyView = findViewById(R.id.sticker_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadStickers();
    }

    private void loadStickers() {
        disposable = AppClient.getClient(this).create(GetListCategory.class)
                .listSticker()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showStickers, error -> {
                    Crashlytics.logException(error);
                    // A failed load looks like an empty server list: the empty view shows and no
                    // ad row is added.
                    showStickers(new ArrayList<>());
                });
    }

    private void showStickers(ArrayList<StickerCatItem> items) {
        progressBar.setVisibility(View.GONE);
        // Decided from the server's packs before any ad row is inserted.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // One ad row after the first pack, for a user who is not premium, once a native ad is stored.
        if (!items.isEmpty() && !MainApplication.isPremium() && AdmobNativeAdvancedUtils.getInstance().hasAd()) {
            StickerCatItem adItem = new StickerCatItem();
            adItem.setType(2);
            // Index 1 puts the ad after the first pack: packs A, B become A, ad, B, and a single
            // pack A becomes A, ad.
            items.add(1, adItem);
        }
        // The stored ids tell the adapter which packs are already chosen.
        recyclerView.setAdapter(new ListStickerAdapter(items, PrefUtils.getInstance(this).getStickerCatIds()));
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a pending result, so showStickers never runs on a destroyed screen.
        if (disposable != null) disposable.dispose();
        super.onDestroy();
    }
}
