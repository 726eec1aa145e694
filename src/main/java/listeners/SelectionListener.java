package listeners;

/**
 * A tapped row of FontAdapter or IconAdapter: its name and position.
 */
public interface SelectionListener {
    void onItemSelected(String item, int position);
}
