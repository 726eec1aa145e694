/*
 * Formats the current time and dd/MM/yyyy date strings into VHS-style labels. Each time getter
 * builds a fresh Calendar, and formatTime joins them with zero padding. The two date formatters
 * parse input with their own SimpleDateFormat and fall back to fixed strings when parsing fails,
 * while getMonthName and abbreviateMonth turn a zero-based month index into an uppercase short
 * name.
 */
package app.jaltefen.utils;

import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class VhsDate {

    private static String getAmPm() {
        return isPm() ? "PM" : "AM";
    }

    /**
     * Uses the same dd/MM/yyyy pattern that formatVhsDate and formatDateLabel parse.
     */
    public static String getTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        return sdf.format(new Date());
    }

    public static String getTodayLabel() {
        Calendar calendar = Calendar.getInstance();

        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        String month = getMonthName(calendar.get(Calendar.MONTH));
        String year = calendar.get(Calendar.YEAR) + "";

        // Joins the month abbreviation, a dot, the unpadded day, a space and the four-digit year,
        // e.g. MAR.5 followed by the year.
        return month + "." + day.trim() + " " + year;
    }

    public static String formatVhsDate(String input) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Calendar calendar1;

        try {
            // parse updates the formatter's own calendar, which getCalendar reads afterwards;
            // parsing is lenient, so a day of 32 rolls into the next month.
            inputFormat.parse(input);
        } catch (ParseException e) {
            return "14 1 '95";
        }

        calendar1 = inputFormat.getCalendar();
        String day = DateFormat.format("dd", calendar1).toString();
        String month = DateFormat.format("MM", calendar1).toString();
        String year = DateFormat.format("yyyy", calendar1).toString();
        // Splitting after every character turns "1995" into four single digits; indices 2 and 3
        // are the last two year digits.
        String[] separated = year.split("(?<=.)");

        String yearAbb1 = separated[2];
        String yearAbb2 = separated[3];

        // Drop only the leading zero so that days 10, 20 and 30 stay intact
        if (day.startsWith("0")) {
            day = day.substring(1);
        }

        // Removing every zero turns 03 into 3, while 11 and 12 have none; 10 is excluded because
        // it would become 1.
        if (!month.equals("10")) {
            month = month.replace("0", "");
        }

        // Input 07/03/1995 gives 7, two spaces, 3, two spaces, then ’9 5.
        String formattedDate = day + "  " + month + "  ’" + yearAbb1 + " " + yearAbb2;

        return formattedDate;
    }

    private static int getHour12() {
        return Calendar.getInstance().get(Calendar.HOUR);
    }

    private static int getHour24() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public static String getMonthName(int month) {
        Calendar calendar = Calendar.getInstance();
        String monthUpper = "";
        final String monthFinalUpper;
        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMMM", Locale.US);

        // Day 1 exists in every month, so a later day of today's month can't roll into the next.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // month is zero-based as in Calendar.MONTH; a value past 11 rolls into a later year, so 12
        // gives JAN.
        calendar.set(Calendar.MONTH, month);

        try {
            monthUpper = monthDateFormat.format(calendar.getTime()).toUpperCase();
            abbreviateMonth(monthUpper);
        } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
            Log.e("VHSDATE", "StringIndexOutOfBoundsException");
        }

        monthFinalUpper = abbreviateMonth(monthDateFormat.format(calendar.getTime()).toUpperCase());

        return monthFinalUpper;
    }

    private static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public static String formatTime(String timePunct, boolean use12H, boolean includeSeconds) {
        StringBuilder timeBuilder = new StringBuilder();

        if (use12H)
            timeBuilder.append(getAmPm()).append(" ");

        // Calendar.HOUR runs 0 to 11, so in 12-hour mode 14:07 prints as PM 02:07 and noon as PM
        // 00.
        timeBuilder.append(twoDigits(use12H ? getHour12() : getHour24()))
                .append(timePunct)
                .append(twoDigits(getMinute()));

        if (includeSeconds)
            timeBuilder
                    .append(timePunct)
                    .append(twoDigits(getSecond()));

        return timeBuilder.toString();
    }

    public static String formatDateLabel(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Calendar calendar1;

        try {
            inputFormat.parse(inputDate);
        } catch (ParseException e) {
            return "JAN. 14 2025";
        }

        calendar1 = inputFormat.getCalendar();

        String day = calendar1.get(Calendar.DAY_OF_MONTH) + "";
        String month = getMonthName(calendar1.get(Calendar.MONTH));
        String year = calendar1.get(Calendar.YEAR) + "";

        return month + "." + day.trim() + " " + year;
    }

    private static boolean isPm() {
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM;
    }

    private static String twoDigits(int value) {
        // Pads to at least two digits: 7 becomes 07, and values of 10 or more are unchanged.
        return String.format("%02d", value);
    }

    private static String abbreviateMonth(String monthUpperCase) {
        String month = monthUpperCase;

        // MAY already has three letters and is returned unchanged.
        if (month.equals("MAY")) {
            return month;
        }

        // SEPTEMBER keeps four letters as SEPT; every other month is cut to three, so JUNE gives
        // JUN.
        if (month.equals("SEPTEMBER")) {
            month = month.substring(0, 4); //SEPT instead of SEP
        } else {
            month = month.substring(0, 3);
        }

        return month;
    }
}
