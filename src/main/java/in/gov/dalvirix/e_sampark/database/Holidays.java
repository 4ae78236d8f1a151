/*
 * Holds a fixed holiday calendar and daily hours used to decide whether a given type is open right
 * now. isOpen combines isTodayHoliday, which treats every Sunday and each listed month and day as
 * closed, with the hour-and-minute window for the type. getTimings maps a type to a string
 * resource that describes the hours.
 */
package in.gov.dalvirix.e_sampark.database;

import in.gov.dalvirix.e_sampark.R;
import in.gov.dalvirix.e_sampark.model.Holiday;
import in.gov.dalvirix.e_sampark.model.Sampark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class Holidays {
    /**
     * Months use the zero-based Calendar constants, matching Calendar.MONTH in isTodayHoliday. No
     * year is stored, so the same dates match in any year.
     */
    public static final ArrayList<Holiday> LIST =new ArrayList<Holiday>(Arrays.asList(new Holiday("Republic Day",Calendar.JANUARY,26 ),
            new Holiday("Guru Ravidas' Birthday",Calendar.FEBRUARY, 22),
            new Holiday("Maha Shivratri",Calendar.MARCH, 7),
            new Holiday("Holi",Calendar.MARCH, 24),
            new Holiday("Good Friday",Calendar.MARCH, 25),
            new Holiday("Annual Bank Closing",Calendar.APRIL, 1),
            new Holiday("Ram Navami",Calendar.APRIL, 15),
            new Holiday("Mahavir Jayanti",Calendar.APRIL, 20),
            new Holiday("Independence Day",Calendar.AUGUST, 15),
            new Holiday("Janamashtami",Calendar.AUGUST, 25),
            new Holiday("Id-ul-Zuha (Bakrid1)",Calendar.SEPTEMBER, 12),
            new Holiday("Gandhi Jayanti",Calendar.OCTOBER, 2),
            new Holiday("Dusshera",Calendar.OCTOBER, 11),
            new Holiday("Muharram",Calendar.OCTOBER, 12),
            new Holiday("Goverdhan Puja",Calendar.OCTOBER, 31),
            new Holiday("Guru Nanak's Birthday",Calendar.NOVEMBER, 14)));

    /**
     * Indexed by type minus 1, so types must be 1 to 3. Each pair is opening and closing time as
     * hour*100+minute; for example, 900 is 9:00 and 1800 is 18:00.
     */
    public final static int[][] TIMINGS={{800,2000},{900,1800},{900,1800}};

    public static boolean isTodayHoliday() {
        Calendar calendar = Calendar.getInstance();
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || LIST.contains(new Holiday(month, day));
    }

    public static boolean isOpen(int type) {
        Calendar calendar = Calendar.getInstance();
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        // For example, 14:35 gives 1435. Both comparisons are strict, so at exactly 9:00 (900) a
        // 900–1800 type is still closed, at 17:59 it is open, and at 18:00 it is closed again.
        int time=hour*100+minute;
        return !isTodayHoliday() && (time>TIMINGS[type-1][0]) && (time<TIMINGS[type-1][1]);
    }

    /**
     * Returns a string resource id, not text. Any type other than TYPE_GSAMP and TYPE_KIOSK gets
     * the holiday_esamptime resource.
     */
    public static int getTimings(int type) {
        int s;
        switch (type){
            case Sampark.TYPE_GSAMP:
                s=R.string.holiday_gsamptime;
                break;
            case Sampark.TYPE_KIOSK:
                s=R.string.holiday_kiosktime;
                break;
            default:
                s=R.string.holiday_esamptime;
        }
        return s;
    }
}
