/*
 * Base activity for the app's screens that sets up the window's system bars. On each creation it
 * loads two palette colors into static fields and compares the screen's height-to-width ratio
 * against 1.85 to decide whether the screen counts as tall. Screens that are not tall go
 * fullscreen and skip status bar coloring, while the navigation bar is colored either way. The
 * static applyBarColors lets any activity draw its content behind both bars with chosen colors,
 * and onStart/onStop keep a foreground flag.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity;

import util.DensityUtil;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every BaseActivity subclass overwrites these same values each time one of them
     * runs onCreate.
     */
    public static int mainBlackColor;
    public static int darkGrayColor;
    public static int defaultStatusColor;
    private boolean isForeground;
    private boolean isTallScreen;

    /**
     * Translucent-bar flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, because
     * the window only paints the solid status and navigation colors set below when it draws the
     * bar backgrounds itself; the layout flags let content extend under both bars.
     */
    public static void applyBarColors(Activity activity, int statusBarColor, int navBarColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navBarColor);
    }

    protected boolean isAndroid15OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
    }

    public void setNavBarColor(int color) {
        getWindow().setNavigationBarColor(color);
    }

    /**
     * Only acts on tall screens; on other screens onCreate has made the window fullscreen, so the
     * status bar is hidden and its color is left alone.
     */
    public void applyStatusBarColor(int color) {
        if (isTallScreen) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Same steps as applyBarColors, but it leaves out LAYOUT_HIDE_NAVIGATION and never touches the
     * navigation bar color.
     */
    public void applyStatusBarStyle(Activity activity, int statusBarColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainBlackColor = getResources().getColor(R.color.main_color_black);
        darkGrayColor = getResources().getColor(R.color.main_color_dark_gray);
        // Width is a float, so the ratio below is a real division: 1080x2160 gives 2.0 (tall),
        // while 1080x1920 gives about 1.78 and goes fullscreen.
        float screenWidth = DensityUtil.getScreenWidth(this);
        // screens with an aspect ratio of at least 1.85 keep the status bar, others go fullscreen
        isTallScreen = DensityUtil.getScreenHeight(this) / screenWidth >= 1.85D;
        if (!isTallScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Must come after isTallScreen is computed, since applyStatusBarColor reads it.
        applyStatusBarColor(darkGrayColor);
        setNavBarColor(darkGrayColor);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // True only between onStart and onStop.
        this.isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.isForeground = false;
    }
}
