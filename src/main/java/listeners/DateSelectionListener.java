package listeners;

/**
 * The date picked in DatePickerDialogHelper, as "DD/MM/YYYY".
 */
public interface DateSelectionListener {
    void onDateSelected(String date);
}
