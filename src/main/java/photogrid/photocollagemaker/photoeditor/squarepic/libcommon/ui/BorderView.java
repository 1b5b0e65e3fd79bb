/*
 * Lets the user pick a border color and width and passes each choice straight to the listener. The
 * panel keeps no border state besides the marked swatch. The swatches come from basicColors, which
 * loadItems fills, and each entry is read as a BorderItem. The width slider reports during the
 * drag, not only on release.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.BorderItem;

import app.collage.presets.BasicColors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget.PACountSingleDirectSeekBar;

/**
 * Border panel: the BasicColors swatches and a 0..100 width slider.
 */
public class BorderView extends FuncView {
    private BorderListener borderListener;
    private BasicColors basicColors;
    private ColorAdapter colorAdapter;

    public BorderView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_border;
    }

    @Override
    protected void initViews() {
        basicColors = new BasicColors();
        RecyclerView list = findViewById(R.id.border_color_list);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter();
        list.setAdapter(colorAdapter);
        PACountSingleDirectSeekBar widthBar = findViewById(R.id.seekbar_change_border_width);
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out programmatic setProgress calls, so only the user's drag
                // reports; every step of the drag sends progress unchanged as the width.
                if (fromUser && borderListener != null) {
                    borderListener.onBorderWidth(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Fills basicColors and reloads every row; the caller runs it once the swatches should show
     * colors.
     */
    public void loadItems() {
        basicColors.fillColors();
        colorAdapter.notifyDataSetChanged();
    }

    public void setOnFreeStyleFuncBorderViewListener(BorderListener listener) {
        borderListener = listener;
    }

    public interface BorderListener {
        void onBorderColor(BorderItem item);

        void onBorderWidth(int width);
    }

    private class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * -1 until the first tap, so no swatch starts marked.
         */
        private int selectedPosition = -1;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.abc_item_border_color_list, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Only the old and new rows are redrawn, and the old one is skipped when nothing
                // was marked yet.
                if (selectedPosition >= 0) {
                    notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;
                notifyItemChanged(position);
                if (borderListener != null) {
                    // The color is looked up by tap-time position in the same list the rows are
                    // bound from.
                    borderListener.onBorderColor((BorderItem) basicColors.getColors().get(position));
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BorderItem item = (BorderItem) basicColors.getColors().get(position);
            holder.itemView.findViewById(R.id.icon).setBackgroundColor(item.getColor());
            // Only the row at selectedPosition gets the selected state that draws the mark.
            holder.itemView.findViewById(R.id.selected_view).setSelected(position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            return basicColors.getColors().size();
        }
    }
}
