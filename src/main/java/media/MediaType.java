package media;

/** The kind of picture a screen works on: the home page's tab, the share screen's result. */
public enum MediaType {
    PHOTO,
    GIF,
    VIDEO
}
