/*
 * Birthday picker that limits the selectable range to between 100 years ago, from start of day,
 * and 18 years ago, up to end of day. It opens on the Date passed as "DATE_BUNDLE_KEY", or
 * otherwise on January 1st of the year 25 years back. onDateSet formats the picked date as
 * yyyy-MM-dd and as a display string into fields, clamping to the limits itself on platforms below
 * API 11 where the picker cannot. It then notifies the listener set through setDateListener. The
 * bounds are computed in createDatePickerDialog, so they stay null until the dialog has been
 * created.
 */
package de.sybelor.app.fragments.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment used for choosing the birthday date
 */
@Instrumented
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Log tag used by the debug output in onDateSet.
     */
    final static String TAG = DatePickerFragment.class.getName();

    /**
     * Bounds set in createDatePickerDialog; they are null before then, which is why onDateSet
     * checks them.
     */
    Calendar minDate;
    Calendar maxDate;
    DateListener listener;
    /**
     * Last accepted date as yyyy-MM-dd and in the display format, written by onDateSet.
     */
    String isoDate;
    String displayDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDatePickerDialog();
    }

    DatePickerDialog createDatePickerDialog() {

        final Calendar defaultCalendar = Calendar.getInstance();
        final int curYear = defaultCalendar.get(Calendar.YEAR);
        final int curMonth = defaultCalendar.get(Calendar.MONTH);
        final int curDay = defaultCalendar.get(Calendar.DAY_OF_MONTH);
        int minYear;
        int minDay;
        int minMonth;

        maxDate = Calendar.getInstance();
        minDate = Calendar.getInstance();
        // Upper bound is today minus 18 years at 23:59:59.999; a birthday exactly 18 years ago is
        // allowed, and on February 29th the year arithmetic lands on February 28th.
        maxDate.set(curYear, curMonth, curDay);
        maxDate.add(Calendar.YEAR, -18);
        maxDate.set(Calendar.HOUR_OF_DAY, maxDate.getMaximum(Calendar.HOUR_OF_DAY));
        maxDate.set(Calendar.MINUTE, maxDate.getMaximum(Calendar.MINUTE));
        maxDate.set(Calendar.SECOND, maxDate.getMaximum(Calendar.SECOND));
        maxDate.set(Calendar.MILLISECOND, maxDate.getMaximum(Calendar.MILLISECOND));

        Calendar defaultDate = Calendar.getInstance();
        // The argument must hold a java.util.Date under "DATE_BUNDLE_KEY".
        if (getArguments() != null && getArguments().containsKey(
                "DATE_BUNDLE_KEY")) {
            // Use the date in the argument
            defaultDate.setTime((Date) getArguments().getSerializable("DATE_BUNDLE_KEY"));
        } else {
            // Default to January 1st, 25 years ago
            defaultDate.set(curYear, Calendar.JANUARY, 1);
            defaultDate.add(Calendar.YEAR, -25);
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this,
                maxDate.get(Calendar.YEAR),
                maxDate.getMaximum(Calendar.MONTH),
                maxDate.getMaximum(Calendar.DAY_OF_MONTH));

        // The picker only supports setMaxDate from API 11; older devices rely on the clamp in
        // onDateSet.
        if (Build.VERSION.SDK_INT >= 11) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
        // Lower bound ends up as today minus 100 years at 00:00:00.000, because the date fields
        // come from today and the time fields are reset below.
        minDate.setTimeInMillis(defaultCalendar.getTimeInMillis() - 1000);
        minYear = defaultCalendar.get(Calendar.YEAR);
        minMonth = defaultCalendar.get(Calendar.MONTH);
        minDay = defaultCalendar.get(Calendar.DAY_OF_MONTH);
        minDate.set(minYear, minMonth, minDay);
        minDate.add(Calendar.YEAR, -100);
        minDate.set(Calendar.HOUR_OF_DAY, minDate.getMinimum(Calendar.HOUR_OF_DAY));
        minDate.set(Calendar.MINUTE, minDate.getMinimum(Calendar.MINUTE));
        minDate.set(Calendar.SECOND, minDate.getMinimum(Calendar.SECOND));
        minDate.set(Calendar.MILLISECOND, minDate.getMinimum(Calendar.MILLISECOND));
        if (Build.VERSION.SDK_INT >= 11) {
            datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }
        // Moves the picker off the constructor's initial position, which is maxDate's year with
        // month 11 and day 31, onto the default date.
        datePickerDialog.updateDate(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH), defaultDate.get(Calendar.DAY_OF_MONTH));

        return datePickerDialog;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Any exception is only printed, and the listener is then not called.
        try {
            Calendar chosenDate = Calendar.getInstance();
            // Only year, month and day are set, so the time of day stays at "now"; this is why
            // maxDate is pushed to end of day and minDate to start of day.
            chosenDate.set(year, monthOfYear, dayOfMonth);


            SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Display format comes from DateUtils, while the ISO format is fixed to yyyy-MM-dd.
            DateFormat displayDateFormat = DateUtils.getDateFormat();

            // Older platforms have no min/max date on the picker, so clamp manually
            if (android.os.Build.VERSION.SDK_INT < 11) {
                // Example below API 11: a pick 101 years back is before minDate, so isoDate and
                // displayDate take minDate's date instead.
                if (minDate != null && minDate.after(chosenDate)) {
                    isoDate = isoDateFormat.format(minDate.getTime());
                    displayDate = displayDateFormat.format(minDate.getTime());
                    cLog.debug(DatePickerFragment.TAG, "onDateSet after " + displayDate);
                } else if (maxDate != null && maxDate.before(chosenDate)) {
                    isoDate = isoDateFormat.format(maxDate.getTime());
                    displayDate = displayDateFormat.format(maxDate.getTime());
                    cLog.debug(DatePickerFragment.TAG, "onDateSet before " + displayDate);
                } else {
                    isoDate = isoDateFormat.format(chosenDate.getTime());
                    displayDate = displayDateFormat.format(chosenDate.getTime());
                    cLog.debug(DatePickerFragment.TAG, "onDateSet _ " + displayDate);
                }
            } else {
                isoDate = isoDateFormat.format(chosenDate.getTime());
                displayDate = displayDateFormat.format(chosenDate.getTime());
            }

            // The listener is optional, and it receives chosenDate itself; the clamping above
            // changes only isoDate and displayDate.
            if (listener != null) {
                listener.onDateSelected(chosenDate.getTime());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setDateListener(DateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    /**
     * Implemented by the caller and registered through setDateListener.
     */
    public interface DateListener {
        public void onDateSelected(Date date);
    }
}
