/*
 * The relative path json resolves against the location base URL, which therefore has to end in a
 * slash.
 */
package editor.free.ephoto.vn.ephoto.ui.model.network;

import editor.free.ephoto.vn.ephoto.ui.model.entity.LocationItem;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * The location service, reached at the location_url setting.
 */
public interface GetLocationClient {
    @GET("json")
    Observable<LocationItem> getLocation();
}
