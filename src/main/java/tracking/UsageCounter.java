package tracking;

/**
 * How many times this process has sent a user from an AI screen to the VIP page; the count picks
 * the page's source tag.
 */
public class UsageCounter {
    /**
     * Static, so it resets with the process and is never stored.
     */
    public static int clickCount;
}
