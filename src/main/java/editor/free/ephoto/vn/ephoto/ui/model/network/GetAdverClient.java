/*
 * Fetches the app config from api/config, parsed by Gson into an AdvertiseModel.
 */
package editor.free.ephoto.vn.ephoto.ui.model.network;

import editor.free.ephoto.vn.ephoto.ui.model.entity.AdvertiseModel;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface GetAdverClient {
    @GET("api/config")
    Observable<AdvertiseModel> getAdvertise();
}
