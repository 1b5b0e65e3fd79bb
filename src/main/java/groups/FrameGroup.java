package groups;

/**
 * Items sharing one FrameGroup form one group in a panel's grid, laid out spanCount to a row.
 */
public class FrameGroup {
    private String key;
    /**
     * Zero until setSpanCount is called; the grid lays this many per row.
     */
    private int spanCount;

    public void setKey(String key) {
        this.key = key;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
