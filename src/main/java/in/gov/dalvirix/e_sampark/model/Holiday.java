package in.gov.dalvirix.e_sampark.model;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * A holiday on a fixed day of the year; the month is a Calendar month (0 for January).
 */
public class Holiday {
    /**
     * This stays empty when the two-argument constructor is used.
     */
    private String name = "";
    private int month, day;

    public Holiday(String name, int month, int day) {
        this(month, day);
        this.name = name;
    }

    public Holiday(int month, int day) {
        this.month = month;
        this.day = day;
    }

    public String getName() {
        return name;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getMonthFormatted() {
        // The month must be 0 to 11; a larger value is outside the month names.
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month];
    }

    /**
     * Two holidays are the same day when month and day match, whatever their names.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Holiday && ((Holiday) o).month == month && ((Holiday) o).day == day;
    }

    @Override
    public int hashCode() {
        // Days never exceed 31, so distinct dates never collide. For example, 8 March (month 2)
        // gives 2 * 32 + 8 = 72. The name is ignored, matching equals.
        return month * 32 + day;
    }
}
