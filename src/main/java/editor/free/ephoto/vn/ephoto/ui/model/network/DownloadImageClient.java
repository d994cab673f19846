package editor.free.ephoto.vn.ephoto.ui.model.network;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadImageClient {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
