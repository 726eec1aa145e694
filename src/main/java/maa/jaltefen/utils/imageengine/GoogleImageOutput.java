/*
 * Holds one image search result as a thumbnail URL and a full-size URL. The no-argument
 * constructor leaves both null. The search code creates each item with both fields set to the
 * thumbnail and may later replace the full URL.
 */
package maa.jaltefen.utils.imageengine;

public class GoogleImageOutput {
    private String thumbnailImageURL;
    private String fullImageURL;

    public GoogleImageOutput() {
    }

    public String getFullImageURL() {
        return fullImageURL;
    }

    public String getThumbnailImageURL() {
        return thumbnailImageURL;
    }

    public void setFullImageURL(String fullImageURL) {
        this.fullImageURL = fullImageURL;
    }

    public void setThumbnailImageURL(String thumbnailImageURL) {
        this.thumbnailImageURL = thumbnailImageURL;
    }

    public GoogleImageOutput(String thumbnailImageURL, String fullImageURL) {
        this.thumbnailImageURL = thumbnailImageURL;
        this.fullImageURL = fullImageURL;
    }
}
