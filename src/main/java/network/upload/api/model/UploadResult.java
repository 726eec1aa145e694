package network.upload.api.model;

/**
 * An uploaded image, as the image host describes it: the link where it can be seen.
 */
public class UploadResult {
    private String link;

    public String getLink() {
        return link;
    }
}
