package app.callbacks;

/**
 * The index picked in CarouselPickerDialog.
 */
public interface CarouselCallback {
    void onItemSelected(int index);
}
