/*
 * Supplies shared date and time formats and turns a Date into display text. formatRelative picks a
 * localized today or yesterday string from the injected Context, or else falls back to the
 * platform's date formatting. The yesterday test compares the date's year, month and day with the
 * day before the current moment. The formats are static, created once per class load, and only
 * formatRelative needs the Context.
 */
package de.sybelor.app.tools;

import android.content.Context;

import de.sybelor.app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class DateUtils {

    /**
     * Takes the default locale at class loading, so a later locale change does not reach this
     * instance or the other default-locale formats.
     */
    protected static final DateFormat dateFormat = DateFormat.getDateInstance();
    protected static final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    protected static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

    private static final DateFormat germanDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.GERMANY);
    private static final DateFormat germanTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.GERMANY);

    private static final DateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private Context context;

    @Inject
    public DateUtils(Context context) {
        this.context = context;
    }

    public static DateFormat getDateFormat() {
        return dateFormat;
    }

    public static DateFormat getIsoDateFormat() {
        return isoDateFormat;
    }

    public static DateFormat getGermanDateFormat() {
        return germanDateFormat;
    }

    public static DateFormat getGermanTimeFormat() {
        return germanTimeFormat;
    }

    public static CharSequence formatTime(Date date) {
        return timeFormat.format(date);
    }

    public CharSequence formatRelative(Date date) {
        CharSequence relative;
        // A date that is today never reaches the yesterday check, and any other date, past or
        // future, ends up as a platform-formatted date.
        if (android.text.format.DateUtils.isToday(date.getTime())) {
            relative = context.getString(R.string.today);
        } else if (isYesterday(date)) {
            relative = context.getString(R.string.yesterday);
        } else {
            relative = android.text.format.DateUtils.formatDateTime(context, date.getTime(),
                    android.text.format.DateUtils.FORMAT_SHOW_DATE);
        }
        return relative;
    }

    protected boolean isYesterday(Date date) {
        // Passes the current moment, so isSameDay tests whether date lies on the calendar day
        // before today.
        return isSameDay(date, new Date());
    }

    // True if dateToCheck falls on the day before dateToTestAgainst.
    public static boolean isSameDay(Date dateToCheck, Date dateToTestAgainst) {
        Calendar gregorianCalendarDate = Calendar.getInstance();
        gregorianCalendarDate.setTime(dateToCheck);

        Calendar gregorianCalendarTestAgainst = Calendar.getInstance();
        gregorianCalendarTestAgainst.setTime(dateToTestAgainst);
        // Calendar.add rolls month and year as needed, so the first day of a month compares
        // against the last day of the previous month, even across a year boundary. Time of day is
        // ignored because only year, month and day are compared.
        gregorianCalendarTestAgainst.add(Calendar.DATE, -1);
        return gregorianCalendarDate.get(Calendar.YEAR) == gregorianCalendarTestAgainst.get(Calendar.YEAR) &&
                gregorianCalendarDate.get(Calendar.MONTH) == gregorianCalendarTestAgainst.get(Calendar.MONTH) &&
                gregorianCalendarDate.get(Calendar.DAY_OF_MONTH) == gregorianCalendarTestAgainst.get(Calendar.DAY_OF_MONTH);
    }

}
