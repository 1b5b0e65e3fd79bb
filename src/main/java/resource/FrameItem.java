/*
 * Holds the eight piece URLs of a frame and the group it belongs to. Each accessor stores or
 * returns the string as given, without loading or checking it, so a piece that was never set stays
 * null. Nothing here ties the pieces together or checks that all eight are present, so callers
 * must handle any null piece when the frame is drawn.
 */
package resource;

import groups.FrameGroup;

/**
 * A frame built from eight pieces, each an asset URL: four corners, the centres of the top and
 * bottom edges, and two strips stretched along those edges.
 */
public class FrameItem extends BaseRes {
    private FrameGroup group;
    /**
     * Corner names give the horizontal side first and the vertical side second; for example,
     * rightBottom is the lower right corner.
     */
    private String leftTop;
    private String leftBottom;
    private String rightTop;
    private String rightBottom;
    private String topCenter;
    private String bottomCenter;
    private String topFit;
    private String bottomFit;

    public void setGroup(FrameGroup group) {
        this.group = group;
    }

    public String getLeftTop() {
        return leftTop;
    }

    public void setLeftTop(String leftTop) {
        this.leftTop = leftTop;
    }

    public String getLeftBottom() {
        return leftBottom;
    }

    public void setLeftBottom(String leftBottom) {
        this.leftBottom = leftBottom;
    }

    public String getRightTop() {
        return rightTop;
    }

    public void setRightTop(String rightTop) {
        this.rightTop = rightTop;
    }

    public String getRightBottom() {
        return rightBottom;
    }

    public void setRightBottom(String rightBottom) {
        this.rightBottom = rightBottom;
    }

    public String getTopCenter() {
        return topCenter;
    }

    public void setTopCenter(String topCenter) {
        this.topCenter = topCenter;
    }

    public String getBottomCenter() {
        return bottomCenter;
    }

    public void setBottomCenter(String bottomCenter) {
        this.bottomCenter = bottomCenter;
    }

    public String getTopFit() {
        return topFit;
    }

    public void setTopFit(String topFit) {
        this.topFit = topFit;
    }

    public String getBottomFit() {
        return bottomFit;
    }

    public void setBottomFit(String bottomFit) {
        this.bottomFit = bottomFit;
    }
}
