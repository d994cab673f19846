/*
 * Effect listings, all answered as EffectData. page is a string, so callers pass "1" for the first
 * page, and Retrofit leaves a null query value out of the URL.
 */
package editor.free.ephoto.vn.ephoto.ui.model.network;

import editor.free.ephoto.vn.ephoto.ui.model.entity.EffectData;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Effect lists. Pages are numbered from 1.
 */
public interface GetListEffect {
    @GET("api/effect")
    Observable<EffectData> getListEffects(@Query("category_id") String categoryId, @Query("page") String page);

    /**
     * Same query shape as getListEffects, against the other_apps path.
     */
    @GET("api/effect/other_apps")
    Observable<EffectData> getListEffectOtherApps(@Query("category_id") String categoryId, @Query("page") String page);

    @GET("api/effect/new")
    Observable<EffectData> listNewEffect(@Query("category_id") String categoryId, @Query("page") String page);

    @GET("api/effect/popular")
    Observable<EffectData> listPopularEffect(@Query("page") String page);

    /**
     * Call form of listPopularEffect, for callers that enqueue and want main-thread callbacks.
     */
    @GET("api/effect/popular")
    Call<EffectData> getListPopularEffect(@Query("page") String page);

    @GET("api/effect/event")
    Observable<EffectData> getListEventEffect(@Query("page") String page);

    /**
     * Effects related to effectId, one page at a time.
     */
    @GET("api/effect/related")
    Call<EffectData> relationEffect(@Query("page") String page, @Query("effect_id") String effectId);

    /**
     * Takes no page, so the reply holds the whole popup list for that effect.
     */
    @GET("api/effect/popup")
    Observable<EffectData> popupEffectList(@Query("effect_id") String effectId);
}
