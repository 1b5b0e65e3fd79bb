/*
 * Shows a horizontal list of AI effects in groups above a row of group indicators, and when an
 * effect is picked opens a modal dialog that previews it and, for VIP users, sends currentBitmap
 * with the effect's prompt to DoubaoImageService. The two adapters stay in step: scrolling the
 * effect list moves the indicator selection, and tapping an indicator scrolls the effect list.
 * Every service callback logs an analytics event and reposts its work to the main looper, where
 * success closes the dialog and hands the bitmap to the listener while each failure puts the
 * dialog into a retry state. A null selection skips processing and returns currentBitmap.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.DensityUtil;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

public class AiEffectView extends FuncView {
    /**
     * Used to open the VIP page and to check, before dismissing the dialog, whether the activity
     * is finishing or destroyed.
     */
    private final Activity activity;
    /**
     * Passed with the bitmap to processImage on every request.
     */
    private final Uri imageUri;
    /**
     * The image each effect is applied to, and the one returned unchanged on a null selection;
     * replaced by setSrc.
     */
    private Bitmap currentBitmap;
    /**
     * Only given to EffectAdapter; it is never sent for processing.
     */
    private final Bitmap originalBitmap;
    private EffectAdapter effectAdapter;
    private EffectGroupAdapter indicatorAdapter;
    /**
     * May be null; every call through it is checked first.
     */
    private AiEffectListener effectListener;
    /**
     * Null while no dialog is open; set by showProcessDialog and cleared by dismissProcessDialog,
     * and onShown uses it as the "dialog open" test.
     */
    private Dialog processDialog;
    /**
     * These four views belong to the most recent dialog and are reassigned on each
     * showProcessDialog; they stay null until the first dialog, which is why showErrorToast checks
     * each one.
     */
    private TextView continueButton;
    private PAAnimImageView previewImage;
    private View closeButton;
    private View loadingView;

    /**
     * initLayout runs last because it reads originalBitmap for the adapter.
     */
    public AiEffectView(Activity activity, Uri imgUri, Bitmap bitmap, Bitmap originBmp) {
        super(activity);
        this.activity = activity;
        this.imageUri = imgUri;
        this.currentBitmap = bitmap;
        this.originalBitmap = originBmp;
        initLayout();
    }

    @Override
    protected int getLayoutId() {
        // The layout must hold the list_ai_effect and indicator_ai_effect lists that initLayout
        // looks up.
        return R.layout.abc_view_func_aieffect;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops result delivery.
     */
    public void setOnAIEffectListener(AiEffectListener listener) {
        effectListener = listener;
    }

    /**
     * Both adapters get the same groups list, so a group index from one matches the other.
     */
    private void initLayout() {
        EffectCatalog catalog = new EffectCatalog();
        // Called before getGroups so the returned groups reflect it.
        catalog.enableNoneFilter();
        List<EffectGroup> groups = catalog.getGroups();

        RecyclerView effectList = findViewById(R.id.list_ai_effect);
        effectList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        effectAdapter = new EffectAdapter(getContext(), groups, originalBitmap);
        indicatorAdapter = new EffectGroupAdapter(groups);

        effectAdapter.setOnEffectSelectListener(new EffectAdapter.OnEffectSelectListener() {
            @Override
            public void onItemSelected(EffectAdapter adapter, AiEffect effect, int position) {
                // A null effect needs no network call: the listener gets currentBitmap as is and
                // no dialog opens.
                if (effect == null) {
                    if (effectListener != null) {
                        effectListener.onEffectResult(currentBitmap);
                    }
                    return;
                }
                showProcessDialog(effect, position);
            }

            @Override
            public void onGroupChanged(EffectAdapter adapter, EffectGroup group, int selectedPosition) {
                // Keeps the highlighted indicator in step with the group under the scroll.
                indicatorAdapter.setSelectedPosition(selectedPosition);
            }
        });

        effectList.setAdapter(effectAdapter);

        RecyclerView indicatorList = findViewById(R.id.indicator_ai_effect);
        // Turning off change animations stops the crossfade when setSelectedPosition rebinds an
        // indicator item.
        if (indicatorList.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) indicatorList.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        indicatorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        indicatorList.setAdapter(indicatorAdapter);
        indicatorAdapter.setOnGroupClickListener((group, index) -> {
            scrollToGroup(group, index);
        });
    }

    /**
     * Builds a fresh dialog on each call and points the view fields at its children. Width is 65%
     * of the screen, truncated: a 1080 px screen gives (int)(0.65 * 1080) = 702 px.
     */
    private void showProcessDialog(AiEffect effect, int index) {
        processDialog = new Dialog(getContext(), R.style.DarkDialogTheme);
        processDialog.setContentView(R.layout.abc_dialog_aieffect);
        View dialogRoot = processDialog.findViewById(R.id.dlg_root_view);
        ViewGroup.LayoutParams params = dialogRoot.getLayoutParams();
        params.width = (int) (0.65F * DensityUtil.getScreenWidth(getContext()));
        dialogRoot.setLayoutParams(params);
        processDialog.show();

        // With both turned off, back and outside taps cannot close the dialog; only the close
        // button or a successful result does.
        processDialog.setCancelable(false);
        processDialog.setCanceledOnTouchOutside(false);

        loadingView = processDialog.findViewById(R.id.view_load);
        ImageView originIcon = processDialog.findViewById(R.id.icon_effect_ori);
        // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache, so each dialog
        // fetches them again.
        Glide.with(getContext()).load(effect.getOriginalUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(originIcon);

        previewImage = processDialog.findViewById(R.id.icon_effect_preview);
        Glide.with(getContext()).load(effect.getPreviewUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(previewImage);
        // The pulse marks the preview as waiting; onContinueClicked and dismissProcessDialog stop
        // it and showErrorToast restarts it.
        previewImage.startPulse();

        // The label falls back from the effect name to its group name; with neither it goes
        // INVISIBLE, which keeps its space in the layout, unlike GONE.
        TextView effectName = processDialog.findViewById(R.id.name_effect);
        if (effect.getName() != null) {
            effectName.setVisibility(VISIBLE);
            effectName.setText(effect.getName());
        } else {
            EffectGroup group = effect.getGroup();
            if (group != null && group.getGroupName() != null) {
                effectName.setVisibility(VISIBLE);
                effectName.setText(group.getGroupName());
            } else {
                effectName.setVisibility(INVISIBLE);
            }
        }

        closeButton = processDialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this::onCloseClicked);

        continueButton = processDialog.findViewById(R.id.btn_continue);

        // Non-VIP users keep the layout's default button text; only VIP users see the apply-now
        // label.
        if (VipManager.isVip()) {
            continueButton.setText(R.string.effect_apply_now);
        }

        // The effect and index are captured so a later success can select that same position.
        continueButton.setOnClickListener(v -> {
            onContinueClicked(effect, index, v);
        });
    }

    private void scrollToGroup(EffectGroup group, int index) {
        effectAdapter.scrollToGroup(group);
    }

    private void onCloseClicked(View view) {
        dismissProcessDialog();
    }

    /**
     * The enabled check stops a second tap from sending a second request while one is in flight.
     * VIP status is checked again at tap time, so a user who became VIP after the dialog opened
     * can proceed; a non-VIP tap opens the VIP page and leaves the dialog open.
     */
    private void onContinueClicked(AiEffect effect, int index, View view) {
        if (!continueButton.isEnabled()) {
            return;
        }

        if (VipManager.isVip()) {
            previewImage.stopPulse();
            // Alpha is set to 0 first so the loading view fades in from invisible over 300 ms
            // instead of popping in.
            loadingView.setAlpha(0F);
            loadingView.animate().alpha(1F).setDuration(300L).start();
            loadingView.setVisibility(VISIBLE);

            // Hiding both buttons keeps the user from closing the dialog or resending while the
            // request runs; showErrorToast brings them back.
            continueButton.setEnabled(false);
            continueButton.setVisibility(INVISIBLE);
            closeButton.setVisibility(INVISIBLE);
            processEffect(effect, index);
        } else {
            VipManager.openVipNewPage(activity, "app_squa");
        }
    }

    private void processEffect(AiEffect aiEffect, int index) {
        if (aiEffect == null) {
            return;
        }
        DoubaoImageService.Callback callback = new DoubaoImageService.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Each outcome logs an event with a name only and no parameters before switching
                // threads.
                FirebaseAnalytics.getInstance(getContext()).logEvent("doubao_suc", null);
                runOnMainThread(() -> onProcessSuccess(bitmap, index));
            }

            @Override
            public void onFailure(String errorMessage) {
                FirebaseAnalytics.getInstance(getContext()).logEvent("doubao_fail", null);
                runOnMainThread(() -> showFailureMessage(errorMessage));
            }

            @Override
            public void onDownloadFailed() {
                FirebaseAnalytics.getInstance(getContext()).logEvent("doubao_donfail", null);
                runOnMainThread(this::showNetworkErrorTip);
            }

            @Override
            public void onImageFailed(String errorMessage) {
                FirebaseAnalytics.getInstance(getContext()).logEvent("doubao_imgfail", null);
                runOnMainThread(() -> showFailureMessage(errorMessage));
            }

            @Override
            public void onNetworkError() {
                FirebaseAnalytics.getInstance(getContext()).logEvent("doubao_neterr", null);
                runOnMainThread(this::showNetworkErrorTip);
            }

            @Override
            public void onMaxRequestExceeded() {
                FirebaseAnalytics.getInstance(getContext()).logEvent("daubao_maxrequ", null);
                runOnMainThread(this::showMaxUseTip);
            }

            // Runs on the main thread. The dialog closes first, then the listener gets the bitmap,
            // then the list selection moves, so the list marks an effect only once its result is
            // delivered. A null bitmap counts as a failure and leaves the dialog open in the retry
            // state.
            private void onProcessSuccess(Bitmap bitmap, int position) {
                if (bitmap != null) {
                    dismissProcessDialog();
                    if (effectListener != null) {
                        effectListener.onEffectResult(bitmap);
                    }
                    if (effectAdapter != null) {
                        effectAdapter.selectPosition(position);
                    }
                } else {
                    showErrorToast(getContext().getResources().getText(R.string.effect_process_fail_tip));
                }
            }

            private void showFailureMessage(String message) {
                showErrorToast(message);
            }

            private void showMaxUseTip() {
                showErrorToast(getContext().getResources().getText(R.string.effect_process_exceed_max_use_count_tip));
            }

            private void showNetworkErrorTip() {
                showErrorToast(getContext().getResources().getText(R.string.effect_process_network_error_tip));
            }
        };
        // A new service object per request; nothing is reused between effects.
        DoubaoImageService processor = new DoubaoImageService();
        // Sends currentBitmap, not originalBitmap, with the effect's prompt resource id.
        processor.processImage(getContext(), aiEffect.getPromptResId(), currentBitmap, imageUri, callback);
    }

    /**
     * Creates a Handler on the main looper each time; post queues the task even when already on
     * the main thread, so it always runs later, never inline.
     */
    private void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Puts the open dialog into a retry state: hides the loader, restarts the pulse, re-enables
     * the continue button with retry text and shows the close button, then shows the message as a
     * long toast.
     */
    private void showErrorToast(CharSequence message) {
        if (loadingView != null) {
            loadingView.setVisibility(INVISIBLE);
        }
        if (previewImage != null) {
            previewImage.startPulse();
        }
        if (continueButton != null) {
            continueButton.setEnabled(true);
            continueButton.setVisibility(VISIBLE);
            continueButton.setText(R.string.effect_retry);
        }
        if (closeButton != null) {
            closeButton.setVisibility(VISIBLE);
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The pulse stops even when the dialog is left alone. Once the activity is finishing or
     * destroyed the dismiss is skipped so its window is not touched; otherwise the field is
     * cleared so onShown sees no open dialog.
     */
    private void dismissProcessDialog() {
        if (previewImage != null) {
            previewImage.stopPulse();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (processDialog != null) {
            processDialog.dismiss();
            processDialog = null;
        }
    }

    @Override
    public void onShown() {
        if (processDialog != null && continueButton != null) {
            if (VipManager.isVip()) {
                continueButton.setText(R.string.effect_apply_now);
            }
        }
    }

    /**
     * Moves the list selection to position 0 without calling the listener or opening a dialog.
     */
    public void resetSelection() {
        if (effectAdapter != null) {
            effectAdapter.selectPosition(0);
        }
    }

    /**
     * Later effects are applied to this bitmap; an open dialog and originalBitmap are not touched.
     */
    public void setSrc(Bitmap bitmap) {
        this.currentBitmap = bitmap;
    }

    /**
     * Receives either a processed bitmap or, for a null selection, currentBitmap unchanged.
     */
    public interface AiEffectListener {
        void onEffectResult(Bitmap bitmap);
    }
}
