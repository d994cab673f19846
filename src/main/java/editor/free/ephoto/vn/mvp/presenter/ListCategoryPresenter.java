/*
 * Fetches the category list for the view: five null placeholders are shown first, then replaced
 * with the server list. That list is extended with a photo-editor entry, a sticker entry and, for
 * non-premium users with an ad ready, an ad entry. On failure the view gets an empty list.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import editor.free.ephoto.vn.ephoto.MainApplication;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryAdItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.PhotoEditorCategoryItem;
import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerCategoryManagerItem;
import editor.free.ephoto.vn.ephoto.ui.model.network.AppClient;
import editor.free.ephoto.vn.ephoto.ui.model.network.GetListCategory;
import editor.free.ephoto.vn.ephoto.usecase.AdmobNativeAdvancedUtils;
import editor.free.ephoto.vn.ephoto.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

public class ListCategoryPresenter extends BasePresenter<ListCategoryPresenter.View> {
    private final String tag = ListCategoryPresenter.class.getSimpleName();

    public ListCategoryPresenter(Context context) {
        super(context);
    }

    private void showPlaceholders() {
        ArrayList<CategoryItem> categoryItems = new ArrayList<>();
        int length = 5;
        for (int i = 0; i < length; i++) {
            categoryItems.add(null);
        }
        getView().showCategories(categoryItems);
    }

    public void loadCategories() {
        showPlaceholders();
        // observeOn comes before map, so the list is rebuilt on the main thread.
        addDisposable(
                AppClient.getClient(context).create(GetListCategory.class).listCategory()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .map(data -> {
                            // A null category array makes Arrays.asList throw, which sends the
                            // flow to the error handler.
                            ArrayList<CategoryItem> categories = new ArrayList<>(Arrays.asList(data.getCategory_list()));
                            // The two extra entries need more than four server categories:
                            // A,B,C,D,E becomes A,B,editor,sticker,C,D,E, and with an ad
                            // A,B,editor,sticker,ad,C,D,E.
                            if (categories.size() > 4) {
                                categories.add(2, new PhotoEditorCategoryItem());
                                categories.add(3, new StickerCategoryManagerItem());
                            }
                            if (!MainApplication.isPremium() && AdmobNativeAdvancedUtils.getInstance().hasAd()) {
                                CategoryAdItem adItem = CategoryAdItem.instanceAdCategoryBigFB();
                                // After the two inserts the list has at least seven items, so this
                                // check passes whenever the inserts happened and never otherwise.
                                if (categories.size() > 6) {
                                    categories.add(4, adItem);
                                }
                            }
                            return categories;
                        })
                        .subscribe(categories -> {
                            getView().showCategories(categories);
                        }, error -> {
                            LogUtils.debug(tag, "ex: " + error.getMessage());
                            Crashlytics.logException(error);
                            // An empty list is sent in place of the placeholders.
                            getView().showCategories(new ArrayList<>());
                        }));
    }

    public interface View extends BasePresenter.View {
        void showCategories(ArrayList<CategoryItem> categories);
    }
}
