/*
 * Keeps a static, shared list of frame definitions. loadFrames fills it only while the list is
 * null or empty, so calls after the first keep the existing entries. Each real frame takes its
 * icon and eight border-piece images from its own asset folder, and runs of adjacent frames share
 * one FrameGroup instance that has a key and a span count. Until loadFrames runs, getFrames
 * returns the initial empty list.
 */
package app.collage.presets;

import java.util.ArrayList;
import java.util.List;

import groups.FrameGroup;
import resource.FrameItem;

public abstract class FramePresets {
    /**
     * Starts as an empty list, so getFrames returns an empty list rather than null before loading.
     */
    private static List frames = new ArrayList();

    private static void addFrame(int i, boolean locked, FrameGroup frameGroup) {
        FrameItem frameItem = new FrameItem();
        String dir = "file:///android_asset/frame/F" + i + "/";
        frameItem.setIcon(dir + "icon.png");
        frameItem.setName("F-" + i);
        frameItem.setLocked(locked);
        frameItem.setGroup(frameGroup);
        frameItem.setLeftTop(dir + "l_t.png");
        frameItem.setLeftBottom(dir + "l_b.png");
        frameItem.setRightTop(dir + "r_t.png");
        frameItem.setRightBottom(dir + "r_b.png");
        frameItem.setTopCenter(dir + "t_c.png");
        frameItem.setBottomCenter(dir + "b_c.png");
        frameItem.setTopFit(dir + "t_f.png");
        frameItem.setBottomFit(dir + "b_f.png");
        frames.add(frameItem);
    }

    public static List getFrames() {
        return frames;
    }

    public static void loadFrames() {
        List list = frames;
        if (list == null || list.size() <= 0) {
            // A fresh list replaces the empty one before any addFrame call, because addFrame
            // appends to the current value of frames.
            frames = new ArrayList();
            // Blank entry at index 0, so frame Fn sits at index n and the finished list has 37
            // entries.
            frames.add(new FrameItem());
            addFrame(1, false, null);
            addFrame(2, false, null);
            addFrame(3, false, null);
            addFrame(4, false, null);
            addFrame(5, false, null);
            // Frames 6 to 9 all reference this one group object. The six groups have 4, 4, 4, 5, 5
            // and 3 members, with span counts 4, 4, 4, 5, 5 and 4; every frame has locked set to
            // false.
            FrameGroup frameGroup = new FrameGroup();
            frameGroup.setKey("frame_group1");
            frameGroup.setSpanCount(4);
            addFrame(6, false, frameGroup);
            addFrame(7, false, frameGroup);
            addFrame(8, false, frameGroup);
            addFrame(9, false, frameGroup);
            addFrame(10, false, null);
            FrameGroup frameGroup1 = new FrameGroup();
            frameGroup1.setKey("frame_group2");
            frameGroup1.setSpanCount(4);
            addFrame(11, false, frameGroup1);
            addFrame(12, false, frameGroup1);
            addFrame(13, false, frameGroup1);
            addFrame(14, false, frameGroup1);
            addFrame(15, false, null);
            FrameGroup frameGroup2 = new FrameGroup();
            frameGroup2.setKey("frame_group3");
            frameGroup2.setSpanCount(4);
            addFrame(16, false, frameGroup2);
            addFrame(17, false, frameGroup2);
            addFrame(18, false, frameGroup2);
            addFrame(19, false, frameGroup2);
            addFrame(20, false, null);
            FrameGroup frameGroup3 = new FrameGroup();
            frameGroup3.setKey("frame_group4");
            frameGroup3.setSpanCount(5);
            addFrame(21, false, frameGroup3);
            addFrame(22, false, frameGroup3);
            addFrame(23, false, frameGroup3);
            addFrame(24, false, frameGroup3);
            addFrame(25, false, frameGroup3);
            addFrame(26, false, null);
            addFrame(27, false, null);
            FrameGroup frameGroup4 = new FrameGroup();
            frameGroup4.setKey("frame_group5");
            frameGroup4.setSpanCount(5);
            addFrame(28, false, frameGroup4);
            addFrame(29, false, frameGroup4);
            addFrame(30, false, frameGroup4);
            addFrame(31, false, frameGroup4);
            addFrame(32, false, frameGroup4);
            addFrame(33, false, null);
            FrameGroup frameGroup5 = new FrameGroup();
            frameGroup5.setKey("frame_group6");
            frameGroup5.setSpanCount(4);
            addFrame(34, false, frameGroup5);
            addFrame(35, false, frameGroup5);
            addFrame(36, false, frameGroup5);
        }
    }
}
