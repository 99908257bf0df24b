package app.alerts;

import java.util.Calendar;
import java.util.Date;

/**
 * Due dates and labels of tasks. A task's "when" is 0 daily, 1 weekly, 2 monthly; its status is
 * 0 not submitted, 1 waiting for approval, 2 approved.
 */
public class DateRanges {

    /** Milliseconds from now until the end of the task's current cycle (day, week or month). */
    public long rangeFor(int when, long nowMillis) {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(nowMillis);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 0);
        if (when == 1) {
            end.set(Calendar.DAY_OF_WEEK, end.getFirstDayOfWeek());
            end.add(Calendar.DATE, 6);
        } else if (when == 2) {
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return end.getTimeInMillis() - nowMillis;
    }

    /** The moment the given number of milliseconds from now. */
    public Date addToNow(long millis) {
        return new Date(System.currentTimeMillis() + millis);
    }

    public long getDueTime(int when, long nowMillis) {
        return rangeFor(when, nowMillis);
    }

    public Date toDate(long millis) {
        return addToNow(millis);
    }

    public String periodLabel(int when) {
        switch (when) {
            case 0:
                return "Daily";
            case 1:
                return "Weekly";
            case 2:
                return "Monthly";
            default:
                return "";
        }
    }

    public String getWhenText(int when) {
        return periodLabel(when);
    }

    public String statusLabel(int status) {
        switch (status) {
            case 1:
                return "Pending Approval";
            case 2:
                return "Approved";
            default:
                return "Not Submitted";
        }
    }

    public String getStatusText(int status) {
        return statusLabel(status);
    }
}
