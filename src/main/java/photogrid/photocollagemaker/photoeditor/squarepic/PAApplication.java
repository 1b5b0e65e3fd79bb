package photogrid.photocollagemaker.photoeditor.squarepic;

import android.app.Application;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

/**
 * Connects billing and reads the saved VIP state once per process, before any screen asks for it.
 */
public class PAApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so every screen finds the VIP state
        // loaded.
        VipManager.init(this);
    }
}
