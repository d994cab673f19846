/*
 * One form field carries the whole base64 picture. Form encoding turns its plus and slash
 * characters into escapes, so the body grows beyond the base64 length.
 */
package editor.free.ephoto.vn.ephoto.ui.model.network;

import editor.free.ephoto.vn.ephoto.ui.model.entity.UploadImageEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UploadImageToServer {
    /**
     * image is the picture's bytes in base64.
     */
    @FormUrlEncoded
    @POST("api/upload")
    Observable<UploadImageEntity> uploadImageV2(@Field("image") String image);
}
