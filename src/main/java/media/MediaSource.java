package media;

/** What MediaPickerHelper.setMediaType asks the user to pick. */
public enum MediaSource {
    PICTURES,
    VIDEOS
}
