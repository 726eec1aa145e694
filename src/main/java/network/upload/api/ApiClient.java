package network.upload.api;

import com.blankj.utilcode.util.SPUtils;

import network.upload.api.model.ApiResponse;
import network.upload.api.model.UploadResult;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * The app's client of the image host that the user's frames are uploaded to (Retrofit 1). The
 * host's address is the preference "uploadUrl"; the default is the image host whose API answers
 * uploads in this shape ({"data": {"link": ...}}).
 */
public class ApiClient {

    public interface UploadService {
        // The callback runs on the main thread.
        @Multipart
        @POST("/3/image")
        void uploadImage(@Part("image") TypedFile image, @Part("title") String title,
                         @Part("description") String description, Callback<ApiResponse<UploadResult>> callback);
    }

    public static UploadService getService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(SPUtils.getInstance().getString("uploadUrl", "https://api.imgur.com"))
                .build();
        return restAdapter.create(UploadService.class);
    }
}
