/*
 * Represents one calendar month, moved to its first day, and derives month, year, largest weekday
 * value, length and start instant from a calendar copied in the constructor. The factories build
 * it from a year and month or from an instant, starting from CalendarUtils.utcCalendar. Equality
 * and hashing use only year and month, while ordering compares the stored calendars. The label is
 * formatted on first request and cached, and only year and month go into a parcel.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class CalendarMonth implements Comparable, Parcelable {
   public final Calendar calendar;
   public final int month;
   public final int year;
   public final int maxDayOfWeek;
   public final int daysInMonth;
   public final long timeInMillis;
   public static final Parcelable.Creator<CalendarMonth> CREATOR = new ParcelCreator(15);
   public String cachedLabel;

   /**
    * Sets the passed calendar's day of month to 1 before copying it, so the caller's calendar is
    * changed as well. Field 5 is DAY_OF_MONTH, 2 is MONTH (zero-based), 1 is YEAR and 7 is
    * DAY_OF_WEEK.
    */
   public CalendarMonth(Calendar rawCalendar) {
      int dayOfMonth = 1;
      rawCalendar.set(5, dayOfMonth);
      this.calendar = CalendarUtils.dayCopy(rawCalendar);
      this.month = this.calendar.get(2);
      this.year = this.calendar.get(1);
      this.maxDayOfWeek = this.calendar.getMaximum(7);
      this.daysInMonth = this.calendar.getActualMaximum(5);
      this.timeInMillis = this.calendar.getTimeInMillis();
   }

   /**
    * Month is zero-based as in Calendar, so of(y, 0) is January of y.
    */
   public static CalendarMonth of(int year, int month) {
      Calendar utcCalendar = CalendarUtils.utcCalendar(null);
      utcCalendar.set(1, year);
      utcCalendar.set(2, month);
      return new CalendarMonth(utcCalendar);
   }

   public static CalendarMonth fromMillis(long timeInMillis) {
      Calendar calendar = CalendarUtils.utcCalendar(null);
      calendar.setTimeInMillis(timeInMillis);
      return new CalendarMonth(calendar);
   }

   /**
    * The first call builds an ICU formatter for the year plus full month name in the default
    * locale and pins it to UTC. Later calls return the cached string, even if the default locale
    * has changed since.
    */
   public final String getLabel() {
      if (this.cachedLabel == null) {
         long timeInMillis = this.calendar.getTimeInMillis();
         Locale locale = Locale.getDefault();
         AtomicReference timeSource = CalendarUtils.timeSource;
         DateFormat format = DateFormat.getInstanceForSkeleton("yMMMM", locale);
         TimeZone utc = TimeZone.getTimeZone("UTC");
         format.setTimeZone(utc);
         format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
         this.cachedLabel = format.format(new Date(timeInMillis));
      }
      return this.cachedLabel;
   }

   @Override
   public final int compareTo(Object other) {
      CalendarMonth otherMonth = (CalendarMonth) other;
      return this.calendar.compareTo(otherMonth.calendar);
   }

   /**
    * Counts whole months from this month to other and is negative when other is earlier. Example:
    * this is month 10 of year Y and other is month 1 of Y+1, giving 12 * 1 + (1 - 10) = 3. A
    * non-Gregorian calendar goes to Checks.fail.
    */
   public final int monthsUntil(CalendarMonth other) {
      if (this.calendar instanceof GregorianCalendar) {
         return (other.year - this.year) * 12 + (other.month - this.month);
      }
      Checks.fail("Only Gregorian calendars are supported.");
      return 0;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof CalendarMonth)) {
         return false;
      } else {
         CalendarMonth that = (CalendarMonth) o;
         if (this.month == that.month && this.year == that.year) {
            return true;
         } else {
            return false;
         }
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(new Object[]{ this.month, this.year });
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      // Only year, then month, are written, so the reader must take them back in that order.
      dest.writeInt(this.year);
      dest.writeInt(this.month);
   }
}
