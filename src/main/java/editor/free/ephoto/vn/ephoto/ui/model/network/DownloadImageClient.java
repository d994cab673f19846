/*
 * @Url takes a full URL that replaces the client's base URL, so a Retrofit built for any base can
 * serve this call.
 */
package editor.free.ephoto.vn.ephoto.ui.model.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Downloads a file by its URL; the body is read whole before it is handed on.
 */
public interface DownloadImageClient {
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
