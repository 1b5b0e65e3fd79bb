/*
 * Light-effect panel. Picking an item in the list makes it current at full intensity, shows the
 * intensity seek bar and the compare button, and notifies the listener. Picking null hides those
 * controls and notifies the listener with null to drop the effect. Dragging the seek bar scales
 * the current item's intensity, and touching the compare button forwards the raw touch events.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.LightItem;

import app.editor.adapter.LightAdapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget.PACountSingleDirectShadowSeekBar;

public class LightFuncView extends FuncView {
    private LightAdapter lightAdapter;
    private LightListener lightListener;
    private View contrastButton;
    private PACountSingleDirectShadowSeekBar lightSeekBar;
    private LightItem currentLight;

    public LightFuncView(Context context) {
        super(context);
    }

    /**
     * Seek bar visibility stands for both controls, since the two are always shown and hidden
     * together here; the early return makes repeated hides do nothing.
     */
    private void hideLightControls() {
        if (lightSeekBar.getVisibility() != View.VISIBLE) {
            return;
        }
        lightSeekBar.setVisibility(View.INVISIBLE);
        contrastButton.setVisibility(View.INVISIBLE);
    }

    private void setCurrentLight(LightItem lightItem) {
        currentLight = lightItem;
        if (lightItem != null) {
            // Each new pick restarts at intensity 1.0, which matches the seek bar being reset to
            // 100 in showLightControls.
            lightItem.setIntensity(1.0f);
        }

        if (lightItem == null) {
            hideLightControls();
        } else {
            showLightControls();
        }

        // The listener is called after the controls are updated, and it is also called with null.
        if (lightListener != null) {
            lightListener.onLightUpdated(lightItem);
        }
    }

    private boolean onContrastTouch(View view, MotionEvent motionEvent) {
        if (lightListener != null) {
            lightListener.onCompareTouch(motionEvent);
        }
        // Returning true consumes the whole gesture, so the button keeps receiving move and up
        // events and the listener sees each of them.
        return true;
    }

    private void showLightControls() {
        // The progress is reset even when the bar is already visible, because a new item starts at
        // full strength. This call is not from the user, so onProgressChanged ignores it.
        lightSeekBar.setProgress(100);

        if (lightSeekBar.getVisibility() == View.VISIBLE) {
            return;
        }
        lightSeekBar.setVisibility(View.VISIBLE);
        contrastButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_light;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = findViewById(R.id.list_light);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        this.lightAdapter = new LightAdapter();
        recyclerView.setAdapter(lightAdapter);

        lightAdapter.setOnLightSelectListener(item -> setCurrentLight(item));

        this.lightSeekBar = findViewById(R.id.seekbar_adjust_light_progress);
        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check filters out the programmatic reset; for example, a drag to 40
                // sets the intensity to 0.4 and reports 40.
                if (lightListener != null && fromUser && currentLight != null) {
                    currentLight.setIntensity(progress / 100.0f);
                    lightListener.onLightSelected(currentLight, progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        this.contrastButton = findViewById(R.id.btn_contrast);
        contrastButton.setOnTouchListener((view, motionEvent) -> onContrastTouch(view, motionEvent));
    }

    public interface LightListener {
        /**
         * 光效生效/失效
         * @param lightItem null为取消光效
         */
        void onLightUpdated(LightItem lightItem);

        /**
         * 查看对比原图
         */
        void onCompareTouch(MotionEvent motionEvent);

        /**
         * 光效强度调节
         */
        void onLightSelected(LightItem lightItem, int progress);
    }

    public void setOnLightListener(LightListener listener) {
        lightListener = listener;
    }
}
