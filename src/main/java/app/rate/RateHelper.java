/*
 * Decides when to show RateDialog, using counters and done flags kept in one preferences file.
 * checkAndShowRateDialog counts an entry with recordEnter first. It then shows the dialog only
 * when neither done flag is set, the entry count passes the interval rule and fewer than two shows
 * are stored. showRateDialog skips these checks and only increments the show count. A stored count
 * of -1 is read as zero.
 */
package app.rate;

import util.PrefsHelper;

import android.app.Activity;
import android.content.Context;

public abstract class RateHelper {
    public static final String RATE_SP = "square_photo_rate";
    public static final String KEY_FEEDBACK_DONE = "square_photo_key_feedback";
    public static final String KEY_RATE_DONE = "square_photo_key_rate";
    public static final String KEY_SHOW_COUNT = "square_photo_key_rate_dialog_show_count";
    public static final String KEY_ENTER_COUNT = "square_photo_key_enter_count";
    public final static String ACTION_CLOSE_RATE_DIALOG = "android.close.rate.dialog";
    /**
     * Mutable gap read by isIntervalReached; with the default of 1, automatic shows fall on
     * entries 1, 3, 5 and so on.
     */
    public static int showInterval=1;

    public static boolean isFeedbackDone(Context context) {
        return PrefsHelper.getBoolean(context, RATE_SP, KEY_FEEDBACK_DONE);
    }

    public static boolean isRated(Context context) {
        return PrefsHelper.getBoolean(context, RATE_SP, KEY_RATE_DONE);
    }


    /**
     * Shows the dialog regardless of flags or counts. It increments the show count even when
     * showDialog returned early for a finishing activity, and any exception is swallowed.
     */
    public static void showRateDialog(Activity activity) {
        try {
            int showCount = PrefsHelper.getInt(activity, RATE_SP, KEY_SHOW_COUNT);

            if (showCount == -1) {
                showCount = 0;
            }

            showDialog(activity);
            showCount++;
            PrefsHelper.putInt(activity, RATE_SP, KEY_SHOW_COUNT, showCount);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean tryShowRateDialog(Activity activity, int firstCount) {
        int enterCount = PrefsHelper.getInt(activity, RATE_SP, KEY_ENTER_COUNT);

        int showCount = PrefsHelper.getInt(activity, RATE_SP, KEY_SHOW_COUNT);
        if (showCount == -1) {
            showCount = 0;
        }


        // The cap of two shows, combined with interval 1 and first count 1, limits automatic shows
        // to entries 1 and 3 at most.
        if (!isFeedbackDone(activity) && !isRated(activity) && isIntervalReached(enterCount,firstCount,showInterval) && showCount < 2) {
            showDialog(activity);

            PrefsHelper.putInt(activity, RATE_SP, KEY_SHOW_COUNT, showCount + 1);
            return true;
        }

        return false;
    }

    public static boolean checkAndShowRateDialog(Activity activity) {
        try {
            recordEnter(activity);
            // Recording first means the current entry is already counted, so with first count 1
            // the very first entry can show the dialog.
            return tryShowRateDialog(activity,1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public static void recordEnter(Context context) {
        //B、评价过
        if (isRated(context)) {
            return;
        }
        //A、反馈过
        if (isFeedbackDone(context)) {
            return;
        }



        // Counting stops once more than two shows are stored, which leaves the entry count frozen.
        int showCount = PrefsHelper.getInt(context, RATE_SP, KEY_SHOW_COUNT);
        if (showCount > 2) {
            return;
        }

        int enterCount = PrefsHelper.getInt(context, RATE_SP, KEY_ENTER_COUNT);
        if (enterCount == -1) {
            enterCount = 0;
        }

        enterCount++;

        PrefsHelper.putInt(context,  RATE_SP, KEY_ENTER_COUNT, enterCount);
    }

    /**
     * True when enterCount equals firstCount, or when it is past firstCount by a multiple of
     * interval + 1. With firstCount 1 and interval 1, entries 1, 3, 5 pass and 2, 4 fail.
     */
    private static boolean isIntervalReached(int enterCount, int firstCount, int interval) {
        if (enterCount == firstCount) {
            return true;
        }

        if (enterCount > firstCount) {
            if (((enterCount - firstCount) % (interval + 1)) == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Showing a dialog on an activity that is finishing or destroyed fails, so both cases return
     * without showing anything.
     */
    private static void showDialog(Activity activity) {


        if (activity.isFinishing()) {
            return;
        }


        if (activity.isDestroyed()) {
            return;
        }
        RateDialog rateDialog = new RateDialog(activity);
        rateDialog.show();


    }
}
