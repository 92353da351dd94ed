/*
 * Supplies day cells for a one-month grid. Positions before the month's first weekday and after
 * its last day are blanks, and positions inside the month map to day numbers. The count of leading
 * blanks comes from getFirstDayOffset, which getItem, getLastPositionInMonth and getView each
 * recompute on every call from month and constraints. Every month uses the same grid size, the
 * static TOTAL_GRID_SIZE.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetec.ioliving.wastescale.R;

import java.util.Calendar;
import java.util.Locale;

public final class CalendarDayAdapter extends BaseAdapter {
    public static final int MAX_WEEK_FIELD;
    public static final int TOTAL_GRID_SIZE;
    public final CalendarMonth month;
    public final CalendarConstraints constraints;
    public CellDrawable cellDrawable;

    static {
        MAX_WEEK_FIELD = CalendarUtils.calendarFor(null).getMaximum(4);
        int maxDays = CalendarUtils.calendarFor(null).getMaximum(5);
        // Fields 5 and 7 are Calendar.DAY_OF_MONTH and DAY_OF_WEEK. With maxima of 31 and 7 the
        // grid holds 37 cells, enough for a 31-day month that starts on the last weekday.
        TOTAL_GRID_SIZE = maxDays + CalendarUtils.calendarFor(null).getMaximum(7) - 1;
    }

    public CalendarDayAdapter(CalendarMonth month, CalendarConstraints constraints) {
        this.month = month;
        this.constraints = constraints;
        throw null;
    }

    public final int getFirstDayOffset() {

        int i = constraints.firstDayOfWeek;

        // A configured first day that is not positive means none was set, so the calendar's own
        // first weekday is used.
        if (i <= 0) {
            i = month.calendar.getFirstDayOfWeek();
        }

        int i2 = month.calendar.get(7) - i;
        // Wraps the difference back into range. For example, day-of-week 4 with first day 7 gives
        // -3, and adding a maxDayOfWeek of 7 gives 4 blank cells.
        if (i2 < 0) {
            i2 += month.maxDayOfWeek;
        }
        return i2;
    }

    @Override
    public final Long getItem(int position) {
        int firstDayOffset = getFirstDayOffset();
        if (position < firstDayOffset || position > getLastPositionInMonth()) {
            return null;
        }

        int day = 1 + (position - firstDayOffset);
        // Works on a copy so that setting the day leaves month.calendar unchanged for later calls.
        // For example, offset 2 and position 2 give day 1.
        Calendar calendar = CalendarUtils.copyOf(month.calendar);

        calendar.set(5, day);
        return calendar.getTimeInMillis();
    }

    public final int getLastPositionInMonth() {
        return (month.daysInMonth + getFirstDayOffset()) - 1;
    }

    @Override
    public final int getCount() {
        return TOTAL_GRID_SIZE;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row index, so every cell in one week shares an id. With 7 days per week,
        // positions 7 to 13 all return 1.
        return position / month.maxDayOfWeek;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView dayTextView;
        Context context = parent.getContext();

        if (cellDrawable == null) {
            cellDrawable = new CellDrawable(context, 12);
        }

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.mtrl_calendar_day, parent, false);
        }
        dayTextView = (TextView) convertView;

        int dayOffset = position - getFirstDayOffset();
        if (dayOffset >= 0 && dayOffset < month.daysInMonth) {
            dayTextView.setTag(this.month);
            Locale locale = dayTextView.getResources().getConfiguration().locale;
            dayTextView.setText(String.format(locale, "", dayOffset + 1));
            dayTextView.setVisibility(View.VISIBLE);
            dayTextView.setEnabled(true);
        } else {
            dayTextView.setVisibility(View.GONE);
            dayTextView.setEnabled(false);
        }

        Long dateMillis = getItem(position);
        if (dateMillis != null && dayTextView != null) {
            dayTextView.getContext();
            CalendarUtils.today().getTimeInMillis();

            throw null;
        } else {
            return dayTextView;
        }
    }
}
