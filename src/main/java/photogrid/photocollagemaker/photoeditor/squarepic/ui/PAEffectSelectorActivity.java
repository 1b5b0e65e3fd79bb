/*
 * Effect gallery screen: it shows the effects from EffectRepository in a two-column grid and then
 * sends the user to a photo picker. Choosing an effect does not pass anything through the Intent.
 * Instead the effect's type and name go into static fields on PAAbsEffectActivity, and its
 * position goes into PAEffectInnerSelectorActivity, so later screens read the choice from that
 * shared static state. onCreate has to set the content view before initEffectList runs, because
 * that method looks up its views by id.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import app.effect2.EffectItem;
import app.effect2.EffectRepository;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui.EffectAdapter;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui.PAAbsEffectActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui.PAEffectInnerSelectorActivity;

public class PAEffectSelectorActivity extends BaseActivity {

    private void initEffectList() {
        // The back button only finishes this screen, which returns to whatever launched it.
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

        RecyclerView effectList = findViewById(photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R.id.effect_selector_list);
        // The span count of 2 gives two effect tiles per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        effectList.setLayoutManager(layoutManager);

        // The insets listener is attached only on Android 15 or later; on older versions the views
        // keep the padding from the layout.
        if (isAndroid15OrLater()) {
            View topBar = findViewById(R.id.top_bar);

            ViewCompat.setOnApplyWindowInsetsListener(topBar, (v, insets) -> {

                Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                // The top bar is padded by the status bar height and the list by the navigation
                // bar height, so neither one is drawn under the system bars.
                topBar.setPadding(0, statusInsets.top, 0, 0);
                effectList.setPadding(0, 0, 0, navInsets.bottom);

                // The insets are returned unchanged rather than consumed, so other views can still
                // receive them.
                return insets;
            });
        }

        EffectRepository repository = new EffectRepository();
        // Effects are loaded before the adapter is created, because the adapter takes the list
        // returned by getEffects at construction.
        repository.loadEffects();
        EffectAdapter adapter = new EffectAdapter(this, repository.getEffects());
        adapter.setOnEffectClickListener(this::onEffectSelected);
        effectList.setAdapter(adapter);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onEffectSelected(EffectItem item, int index) {
        // These statics are written before the picker starts, so the effect screen that opens
        // later can read the chosen type and name.
        PAAbsEffectActivity.effectMode = item.getType();
        PAAbsEffectActivity.filterName = item.getName();

        Intent intent = new Intent(this, PAEffectPhotoPickerActivity.class);
        startActivity(intent);

        // startActivity only queues the launch, so this index is stored before the picker is
        // created, even though the line comes after the call.
        PAEffectInnerSelectorActivity.lastSelectedIndex = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavBarColor(mainBlackColor);

        setContentView(photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R.layout.abc_activity_effect_selector);
        initEffectList();
    }
}
