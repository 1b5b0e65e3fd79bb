/*
 * Animation resource IDs, passed as ints to calls such as Activity.overridePendingTransition.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon;

public final class R$anim {
    public static int main_activity_close = 2130772007;
    public static int vip_activity_close = 2130772011;
    public static int vip_activity_open = 2130772012;
}
