/*
 * Builds and shows a bottom sheet with a date picker and, on confirm, passes the chosen day to the
 * caller's DateSelectionListener as a zero-padded day/month/year string. Each call to show
 * replaces dialog and binding. dismissDialog and isDialogShowing act on that latest dialog, and
 * only while the activity is still usable.
 */
package app.dialogs;

import app.ui.binding.DatePickerBinding;

import android.app.Activity;
import android.app.Dialog;

import listeners.DateSelectionListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.jaltefen.utils.Fonts;

public class DatePickerDialogHelper {
    
    private final Activity activity;
    private Dialog dialog;
    private DatePickerBinding binding;
    private String selectedDate;

    public DatePickerDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * False when the activity is null, finishing or destroyed; dismissDialog and isDialogShowing
     * check it before touching the dialog.
     */
    public boolean isActivityValid() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    public void dismissDialog() {
        if (isActivityValid() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        if (isActivityValid() && dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show(DateSelectionListener listener) {
        dialog = new BottomSheetDialog(activity);
        binding = DatePickerBinding.inflate(activity.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);

        binding.headerText.setTypeface(Fonts.loadTahomaBoldFont(activity.getApplicationContext()));

        binding.confirmButton.setOnClickListener(v -> {
            // DatePicker months are zero-based, hence the +1. Single digits get a leading zero, so
            // day 5 with month index 2 becomes 05/03/ followed by the year.
            String str = "" + (binding.datePicker.getMonth() + 1);
            String str2 = "" + binding.datePicker.getDayOfMonth();

            if (str2.length() == 1) {
                str2 = "0" + str2;
            }
            if (str.length() == 1) {
                str = "0" + str;
            }

            selectedDate = str2 + "/" + str + "/" + binding.datePicker.getYear();
            listener.onDateSelected(selectedDate);
            // Dismisses only after the listener has received the date.
            dismissDialog();
        });

        binding.cancelButton.setOnClickListener(v -> dismissDialog());

        // The dialog is shown only while the activity is not finishing.
        if (!activity.isFinishing() && !isDialogShowing()) {
            dialog.show();
        }
    }
}
