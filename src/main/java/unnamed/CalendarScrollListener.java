/*
 * Keeps a month calendar's header in step with scrolling. On each scroll it finds the month
 * position now in view, stores that month on the fragment, sets the label text, and passes the
 * month offset to setMonth.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class CalendarScrollListener
        extends RecyclerOnScrollListener {
    public final CalendarFragment calendar;
    public final com.google.android.material.datepicker.c dataProvider;

    public CalendarScrollListener(CalendarFragment calendarFragment, com.google.android.material.datepicker.c dataProvider) {
        this.calendar = calendarFragment;
        this.dataProvider = dataProvider;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // start.firstDay is the first month of the range, and each position is counted in months
        // from it.
        CalendarBounds calendarBounds = this.dataProvider.c;
        CalendarFragment calendarFragment = this.calendar;
        RecyclerView monthsRecyclerView = calendarFragment.monthsRecyclerView;
        int position;
        // When scrolling left (dx < 0), the position comes from the child N0 returns over all
        // children, or -1 when N0 returns null. Other scrolls use L0.
        if (dx < 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) monthsRecyclerView.getLayoutManager();
            View child = layoutManager.N0(0, layoutManager.v(), false);
            position = child == null ? -1 : RecyclerViewUtils.getPosition(child);
        } else {
            position = ((LinearLayoutManager) monthsRecyclerView.getLayoutManager()).L0();
        }
        Calendar monthCalendar = CalendarUtils.copyOf(calendarBounds.start.firstDay);
        // Field 2 is Calendar.MONTH. A January start with position 3 gives April, and position -1
        // gives the month before the start.
        monthCalendar.add(2, position);
        MonthData month = calendarFragment.currentMonth = new MonthData(monthCalendar);
        TextView monthLabel = calendarFragment.monthLabel;
        Calendar firstOfMonth = CalendarUtils.copyOf(calendarBounds.start.firstDay);
        firstOfMonth.add(2, position);
        // Field 5 is Calendar.DAY_OF_MONTH, so the label is formatted from the first day of that
        // month.
        firstOfMonth.set(5, 1);
        Calendar utcCalendar = CalendarUtils.copyOf(firstOfMonth);
        utcCalendar.get(2);
        utcCalendar.get(1);
        utcCalendar.getMaximum(7);
        utcCalendar.getActualMaximum(5);
        utcCalendar.getTimeInMillis();
        long timeInMillis = utcCalendar.getTimeInMillis();
        Locale locale = Locale.getDefault();
        AtomicReference timeSource = CalendarUtils.timeSource;
        // Uses the month-name-and-year skeleton in the default locale, formatted in UTC with
        // standalone capitalization.
        DateFormat format = DateFormat.getInstanceForSkeleton("yMMMM", locale);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
        monthLabel.setText(format.format(new Date(timeInMillis)));
        // setMonth receives the number of months from the range start to the month in view.
        calendarFragment.setMonth(calendarBounds.start.monthsUntil(month));
    }
}
