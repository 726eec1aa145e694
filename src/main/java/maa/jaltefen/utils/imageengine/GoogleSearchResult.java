/*
 * Serializable, mutable record for one image search hit, holding URLs, pixel size, format and
 * naming details, plus a file extension guessed from the original URL. Every field is public and
 * also has a plain getter and setter, so callers can use either route.
 */
package maa.jaltefen.utils.imageengine;

import java.io.Serializable;

public class GoogleSearchResult implements Serializable {
    public String thumbnail;
    public int width;
    public int height;
    public String originalURL;
    public String format;
    public String sourceName;
    public String sourceUrl;
    public String websiteUrl;
    /**
     * Starts empty rather than null, so getTitle and toString give an empty title until one is
     * set.
     */
    public String title = "";

    public GoogleSearchResult() {
    }

    public String getExtension() {
        // Fallback used when the URL is null or when neither test below matches.
        String extension = "jpg";
        // Checks for substrings anywhere in the URL, not only at its end; a URL containing both
        // .png and .gif yields png because that test comes first.
        if (originalURL != null && originalURL.contains(".png")) {
            extension = "png";
        } else if (originalURL != null && (originalURL.contains(".gif") || originalURL.contains("miro.medium"))) {
            extension = "gif";
        }
        return extension;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public String getFormat() {
        return this.format;
    }

    public int getHeight() {
        return this.height;
    }

    public String getOriginalURL() {
        return this.originalURL;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getTitle() {
        return this.title;
    }

    public String getWebsiteUrl() {
        return this.websiteUrl;
    }

    public int getWidth() {
        return this.width;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Omits sourceName and sourceUrl; null fields print as the word null.
        return "title: " + this.title + " thumbnailUrl: " + this.thumbnail + " originalUrl: " + this.originalURL + " websiteUrl: " + this.websiteUrl + " width: " + this.width + " height: " + this.height + " format: " + this.format + " ";
    }
}
