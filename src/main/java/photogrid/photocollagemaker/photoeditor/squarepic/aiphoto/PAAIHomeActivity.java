/*
 * Builds the AI tools home screen from an effect catalog: one horizontal list per catalog group
 * after the first, a baby generator banner, and a fixed row of tool buttons. Taps on list items or
 * tool buttons open PAAIPagerActivity with a group id and effect id as extras, while the banner
 * and its icon open the baby generator. buildLayout finds views, so it has to run after
 * setContentView. The catalog and currentGroup it fills are then read by every later click.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;

public class PAAIHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by buildLayout, which loads and lists it, and onClick, which reads the hairstyle,
     * outfit and expression group ids from it.
     */
    private final EffectCatalog repository = new EffectCatalog();
    /**
     * Set once in buildLayout. The first six tool buttons map to effect positions 0 to 5 of this
     * group, so it must hold at least six effects.
     */
    private EffectGroup currentGroup;

    private int dpToPx(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 16dp at density 2.75
        // gives 44.0 + 0.5 = 44.5, which truncates to 44.
        return (int) (dpValue * scale + 0.5f);
    }

    private void openBabyGenerator() {
        startActivity(new Intent(this, PAAIBabyGeneratorPagerActivity.class));
    }

    private void buildLayout() {
        // Categories must be loaded before findCategory and getGroups below can return anything.
        repository.loadAllCategories();
        LinearLayout groupRoot = findViewById(R.id.effect_group_container);
        currentGroup = repository.findCategory(repository.aiToolsId);
        // The listener pads the top bar by the status bar height and the group container by the
        // navigation bar height plus 16dp. It returns the insets unconsumed so other views still
        // receive them.
        if (isAndroid15OrLater()) {
            View paddingView = findViewById(R.id.top_bar);
            ViewCompat.setOnApplyWindowInsetsListener(paddingView, (v, insets) -> {
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                groupRoot.setPadding(0, 0, 0, navigationBarsInsets.bottom + dpToPx(16f));
                paddingView.setPadding(0, systemBarsInsets.top, 0, 0);
                return insets;
            });
        }
        List<EffectGroup> effectGroups = this.repository.getGroups();
        // Leaves the first catalog group out of the lists. By the List contract, an empty group
        // list makes subList(1, 0) throw IndexOutOfBoundsException.
        List<EffectGroup> groups = effectGroups.subList(1, effectGroups.size());
        for (EffectGroup effectGroup : groups) {
            // Inflated with the container as parent so its layout params apply, but not attached
            // until the addView on the next line.
            View groupItemView = LayoutInflater.from(this).inflate(R.layout.abc_ai_home_group_item, groupRoot, false);
            groupRoot.addView(groupItemView);
            TextView groupNameView = groupItemView.findViewById(R.id.name_effect_group);
            groupNameView.setText(effectGroup.getGroupName());
            EffectGroupAdapter adapter = new EffectGroupAdapter(effectGroup);
            // The lambda captures this loop's group, so a tap reports the right group id along
            // with the effect.
            adapter.setItemClickListener(effect -> this.onEffectSelected(effectGroup, effect));
            RecyclerView recyclerView = groupItemView.findViewById(R.id.list_effect);
            // Stops each horizontal list from taking part in nested scrolling with the outer
            // scroll container.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
        View babyGroupItemView = LayoutInflater.from(this).inflate(R.layout.abc_ai_home_group_baby_generator_item, groupRoot, false);
        // Inserts the banner ahead of the last two children. With five children it goes in at
        // index 3, so the container must already hold at least two.
        groupRoot.addView(babyGroupItemView, groupRoot.getChildCount() - 2);
        ImageView babyBannerImg = babyGroupItemView.findViewById(R.id.btn_baby_generator);
        babyBannerImg.setOnClickListener(this);
        // Loads the banner straight from the app's assets with no disk caching, using the
        // application context rather than the activity.
        Glide.with(getApplicationContext()).load("file:///android_asset/effect/abc_effect_tools_banner_baby.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(babyBannerImg);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.iv_enhancer).setOnClickListener(this);
        findViewById(R.id.iv_restore).setOnClickListener(this);
        findViewById(R.id.iv_remove_watermark).setOnClickListener(this);
        findViewById(R.id.iv_remove_object).setOnClickListener(this);
        findViewById(R.id.iv_add_muscle).setOnClickListener(this);
        findViewById(R.id.iv_colorize).setOnClickListener(this);
        findViewById(R.id.iv_baby_generator).setOnClickListener(this);
        findViewById(R.id.iv_outfit).setOnClickListener(this);
        findViewById(R.id.iv_hairstyle).setOnClickListener(this);
        findViewById(R.id.iv_expression).setOnClickListener(this);
    }

    private void onEffectSelected(EffectGroup effectGroup, AiEffect effect) {
        openEffectPage(effectGroup.getGroupId(), effect.getEffectId());
    }

    /**
     * Both ids travel as int extras under these keys. The tool buttons for hairstyle, outfit and
     * expression pass -1 as the effect id.
     */
    private void openEffectPage(int groupId, int effectId) {
        Intent intent = new Intent(this, PAAIPagerActivity.class);
        intent.putExtra("key_effect_group_id", groupId);
        intent.putExtra("key_effect_id", effectId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The banner image and the baby generator icon share one action. Each remaining button
        // matches exactly one branch.
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_baby_generator || id == R.id.iv_baby_generator) {
            openBabyGenerator();
        } else if (id == R.id.iv_enhancer) {
            // Buttons enhancer, restore, remove watermark, remove object, add muscle and colorize
            // take effect positions 0 through 5 of currentGroup, in that order.
            openEffectPage(currentGroup.getGroupId(), currentGroup.getEffectAt(0).getEffectId());
        } else if (id == R.id.iv_restore) {
            openEffectPage(currentGroup.getGroupId(), currentGroup.getEffectAt(1).getEffectId());
        } else if (id == R.id.iv_remove_watermark) {
            openEffectPage(currentGroup.getGroupId(), currentGroup.getEffectAt(2).getEffectId());
        } else if (id == R.id.iv_remove_object) {
            openEffectPage(currentGroup.getGroupId(), currentGroup.getEffectAt(3).getEffectId());
        } else if (id == R.id.iv_add_muscle) {
            openEffectPage(currentGroup.getGroupId(), currentGroup.getEffectAt(4).getEffectId());
        } else if (id == R.id.iv_colorize) {
            openEffectPage(currentGroup.getGroupId(), currentGroup.getEffectAt(5).getEffectId());
        } else if (id == R.id.iv_hairstyle) {
            // These three open by group id alone, with -1 in place of an effect id.
            openEffectPage(repository.hairstyleChangerId, -1);
        } else if (id == R.id.iv_outfit) {
            openEffectPage(repository.outfitChangerId, -1);
        } else if (id == R.id.iv_expression) {
            openEffectPage(repository.expressionRestorationId, -1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_ai_activity_home);
        setNavBarColor(BaseActivity.mainBlackColor);
        // Runs after setContentView because buildLayout looks up views in that layout.
        buildLayout();
    }

    /**
     * Raw Adapter type, so onBindViewHolder must cast each holder to EffectViewHolder before
     * binding.
     */
    static class EffectGroupAdapter extends RecyclerView.Adapter {

        public interface ItemClickListener {
            void onItemSelected(AiEffect effect);
        }

        private final List<AiEffect> items;
        private ItemClickListener listener;
        /**
         * Taken from the first parent seen in onCreateViewHolder and reused for every inflation
         * and every Glide load in bindItem.
         */
        private Context context;

        public EffectGroupAdapter(EffectGroup group) {
            this.items = group.getEffects();
        }

        public void bindItem(EffectViewHolder viewHolder, int position) {
            AiEffect effect = this.items.get(position);
            // A null name hides the label as INVISIBLE rather than GONE, so the row keeps its
            // height and icons stay aligned.
            if (effect.getName() == null) {
                viewHolder.nameView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.nameView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(effect.getName());
            }
            // Relies on context already being set, which holds because a holder is always created
            // before it is bound.
            Glide.with(context).load(effect.getPreviewUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(viewHolder.iconView);
        }

        @Override
        public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (context == null) {
                context = parent.getContext();
            }
            View view = LayoutInflater.from(context).inflate(R.layout.abc_ai_home_list_item, parent, false);
            return new EffectViewHolder(view);
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null effect list shows as zero items instead of failing.
            return this.items == null ? 0 : this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItem((EffectViewHolder) holder, position);
        }

        class EffectViewHolder extends RecyclerView.ViewHolder {
            private final TextView nameView;
            private final ImageView iconView;

            public EffectViewHolder(View itemView) {
                super(itemView);
                this.nameView = itemView.findViewById(R.id.name_effect);
                this.iconView = itemView.findViewById(R.id.icon_effect);
                // The click goes through the holder so the item is looked up by its current
                // adapter position at tap time, not by its position when bound.
                itemView.setOnClickListener(v -> this.onItemClicked(v));
            }

            private void onItemClicked(View view) {
                // The listener is called without a null check, so setItemClickListener must run
                // before any item can be clicked. A tap with no position is ignored.
                if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemSelected(items.get(this.getAdapterPosition()));
                }
            }
        }
    }
}
