/*
 * Keeps a per-day request counter in the "doubao_model" preferences so callers can cap how many
 * requests run in one calendar day. isDailyLimitReached only checks the count and rolls the day
 * over; it never counts, so each request sent needs its own incrementRequestCount call.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.PrefsHelper;
import util.VipLogger;

import android.content.Context;

import java.util.Calendar;

public abstract class DoubaoRequestLimit {
    public static boolean isDailyLimitReached(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The key is built from local time with no zero padding, and the month gets +1 because
        // Calendar months start at 0; any mismatch with the stored string, not just a later day,
        // starts a new count.
        String currentDate = year + "-" + month + "-" + day;
        VipLogger.log("AD_TEST", "current date is: " + currentDate);
        String date = PrefsHelper.getString(context, "doubao_model", "request_date");
        // over one day
        if (date == null || date.isEmpty() || !currentDate.equals(date)) {
            // reset count
            PrefsHelper.putInt(context, "doubao_model", "request_count", 0);
            //save currentDate
            PrefsHelper.putString(context, "doubao_model", "request_date", currentDate);
            VipLogger.log("AD_TEST", "doubao model-->exceed one day");
            return false;
        } else {
            // The check is >=, so once 50 requests are counted for the day, every later check
            // returns true until the date changes.
            final int MAX_REQUEST = 50;
            int dayRequest = PrefsHelper.getInt(context, "doubao_model", "request_count");
            boolean exceedMaxReq = false;
            if (dayRequest >= MAX_REQUEST) {
                exceedMaxReq = true;
                VipLogger.log("AD_TEST", "doubao_model-->exceed max request");
            }
            return exceedMaxReq;
        }
    }

    public static void incrementRequestCount(Context context) {
        int requestCount = PrefsHelper.getInt(context, "doubao_model", "request_count");
        // A stored -1 is treated as zero, so the first increment writes 1.
        if (requestCount == -1) {
            requestCount = 0;
        }
        requestCount++;
        PrefsHelper.putInt(context, "doubao_model", "request_count", requestCount);
        VipLogger.log("AD_TEST", "doubao model-->request count " + requestCount);
    }
}
