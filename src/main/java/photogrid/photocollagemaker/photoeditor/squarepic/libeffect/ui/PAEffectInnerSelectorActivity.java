/*
 * Lists the effects from EffectRepository in a two-column grid and reports a pick back to
 * PAAbsEffectActivity. A pick writes the item's type and name into that activity's static
 * effectMode and filterName, sends the local "android.pick.inner.effect" broadcast its receiver
 * listens for, and closes this screen. The picked index is kept in a static, so the grid scrolls
 * back to it next time.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui;

import app.effect2.EffectItem;
import app.effect2.EffectRepository;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R;

public class PAEffectInnerSelectorActivity extends BaseActivity {
    /**
     * Kept across openings of this screen; it is only used when it lies inside the effect list.
     */
    public static int lastSelectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavBarColor(mainBlackColor);
        setContentView(R.layout.abc_activity_effect_selector);
        setupViews();
    }

    private void setupViews() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        RecyclerView recyclerView = findViewById(R.id.effect_selector_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // On Android 15 or later the top bar and list are padded by the status and navigation bar
        // insets.
        if (isAndroid15OrLater()) {
            View topBar = findViewById(R.id.top_bar);
            ViewCompat.setOnApplyWindowInsetsListener(topBar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    topBar.setPadding(0, statusBarInsets.top, 0, 0);
                    recyclerView.setPadding(0, 0, 0, navBarInsets.bottom);
                    return insets;
                }
            });
        }
        EffectRepository repo = new EffectRepository();
        repo.loadEffects();
        List<EffectItem> effects = repo.getEffects();
        EffectAdapter adapter = new EffectAdapter(this, effects);
        adapter.setOnEffectClickListener((item, index)-> onEffectSelected(item, index));
        recyclerView.setAdapter(adapter);
        if(lastSelectedIndex >= 0 && lastSelectedIndex < effects.size())
            recyclerView.scrollToPosition(lastSelectedIndex);
    }

    private void onEffectSelected(EffectItem item, int index) {
        // The statics are set before the broadcast, because the editor's receiver reads them when
        // it reprocesses.
        PAAbsEffectActivity.effectMode = item.getType();
        PAAbsEffectActivity.filterName = item.getName();
        Intent intent = new Intent("android.pick.inner.effect");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        closeSelector();
        lastSelectedIndex = index;
    }

    private void onBackClicked(View v) {
        closeSelector();
    }

    @Override
    public void onBackPressed() {
        closeSelector();
    }

    private void closeSelector() {
        finish();
        // Close-only animation: no enter animation for the screen below, and the
        // vip_activity_close animation on exit.
        overridePendingTransition(0, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.anim.vip_activity_close);
    }
}
