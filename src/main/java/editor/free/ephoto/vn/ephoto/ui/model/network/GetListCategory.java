/*
 * Category and sticker listings. api/category is offered both as an Observable and as a Call,
 * whose callbacks AppClient posts on the main thread.
 */
package editor.free.ephoto.vn.ephoto.ui.model.network;

import editor.free.ephoto.vn.ephoto.ui.model.entity.CategoryData;
import editor.free.ephoto.vn.ephoto.ui.model.entity.StickerCatItem;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetListCategory {
    @GET("api/category")
    Observable<CategoryData> listCategory();

    @GET("api/category")
    Call<CategoryData> getCategoryList();

    @GET("api/sticker")
    Observable<ArrayList<StickerCatItem>> listSticker();
}
