/*
 * Lazily fills a static shared list, only while it is null or empty, with a blank LightItem at
 * index 0 followed by sixteen entries from "L-1" to "L-16".
 */
package app.collage.presets;

import resource.LightItem;

import java.util.ArrayList;
import java.util.List;

public abstract class LightPresets {
    private static List lights = new ArrayList();

    public static List getLights() {
        return lights;
    }

    public static void loadLights() {
        List list = lights;
        if (list == null || list.isEmpty()) {
            lights = new ArrayList();
            lights.add(new LightItem());

            for (int i = 1; i <= 16; i++) {
                LightItem item = new LightItem();
                item.setIcon("file:///android_asset/light/" + i + ".png");

                item.setActiveIcon("file:///android_asset/light/" + i + ".png");
                item.setName("L-" + i);
                item.setIntensity(1.0f);
                lights.add(item);
            }
        }
    }
}
