package listeners;

import types.Category;

/**
 * Told when a category of the filter list is tapped.
 */
public interface FilterTypeListener {
    void onFilterTypeSelected(Category type, int position);
}
