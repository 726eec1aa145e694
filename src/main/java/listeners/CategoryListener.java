package listeners;

/**
 * Told when an item of a category list is tapped, by position.
 */
public interface CategoryListener {
    void onItemClick(int position);
}
