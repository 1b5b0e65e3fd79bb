/*
 * Lists the fonts returned by FontManager in a RecyclerView. Each row shows the app name drawn in
 * that font, with a colour marking the selected row and a lock flag on locked fonts. A tap on a
 * row, or a pick passed in through onItemPicked, moves the selection, applies the typeface to the
 * attached PAEditText, stores the index on its text drawer and tells the OnFontSelectListener.
 * selectedIndex is the state shared by binding and both pick paths, and setEditText must be called
 * before any pick because both paths use editText.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.text.ui.edit;

import resource.BaseRes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.editor.adapter.ItemPickListener;
import font.FontItem;
import font.FontManager;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;
import photogrid.photocollagemaker.photoeditor.squarepic.libtext.R;

public class FontListAdapter extends RecyclerView.Adapter implements ItemPickListener {
    private Context context;
    private List<FontItem> fonts;
    
    private String appName;

    public FontListAdapter(Context context) {
        this.context = context;
        this.appName = context.getResources()
                .getString(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.app_name);
        this.fonts = FontManager.getFonts(context);
    }

    /**
     * The colour comes from comparing the position with selectedIndex, so only the selected row
     * gets color_font_selected; the typeface is set on every bind because row views are reused for
     * other positions.
     */
    public void bindFont(FontViewHolder fontViewHolder, int position) {
        FontItem fontItem = fonts.get(position);
        int colorId;
        if (selectedIndex == position) {
            colorId = R.color.color_font_selected;
        } else {
            colorId = R.color.color_font_normal;
        }
        int color = context.getResources().getColor(colorId);
        fontViewHolder.fontName.setTypeface(fontItem.getTypeface());
        fontViewHolder.fontName.setTextColor(color);
        fontViewHolder.lockFlag.setVisibility(fontItem.isLocked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.abc_item_font_list, viewGroup, false);
        FontViewHolder fontViewHolder = new FontViewHolder(view);
        // Text is set once here and never in bindFont, so every row shows the app name and only
        // the typeface and colour change per position.
        fontViewHolder.fontName.setText(appName);
        return fontViewHolder;
    }

    private PAEditText editText;

    public void setEditText(PAEditText editText) {
        this.editText = editText;
    }

    private OnFontSelectListener listener;

    /**
     * Starts at 0, so the first font is highlighted before any pick; a negative value, as from a
     * failed indexOf, highlights no row.
     */
    private int selectedIndex = 0;

    /**
     * Both the old and the new row are rebound so the highlight moves, and negative indices are
     * skipped; going from 2 to 5 redraws rows 2 and 5 only.
     */
    public void setSelectedIndex(int selectedIndex) {
        int old = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (this.selectedIndex >= 0) {
            notifyItemChanged(this.selectedIndex);
        }
    }

    public void setOnFontSelectListener(OnFontSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemPicked(BaseRes baseRes) {
        if (baseRes instanceof FontItem) {
            int curIndex = fonts.indexOf(baseRes);
            setSelectedIndex(curIndex);

            FontItem fontItem = (FontItem) baseRes;

            editText.setTextTypeface(fontItem.getTypeface());
            editText.getTextDrawer().setFontIndex(curIndex);

            if (listener != null) {
                listener.onFontSelected(fontItem);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (fonts == null)
            return 0;

        return fonts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindFont((FontViewHolder) viewHolder, position);
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        private TextView fontName;
        private TextView lockFlag;

        FontViewHolder(View itemView) {
            super(itemView);
            fontName = itemView.findViewById(R.id.font_name);
            lockFlag = itemView.findViewById(R.id.txt_lock_flag_view);

            itemView.setOnClickListener(v -> onItemClick(v));
        }

        private void onItemClick(View v) {
            // The position is checked because it can be -1 or out of range while the list is
            // changing.
            int index = getAdapterPosition();
            if (fonts == null || index < 0 || index >= fonts.size()) return;

            FontItem item = fonts.get(index);
            // When these checks pass, the pick goes to onFontLocked and the selection and typeface
            // stay unchanged.
            if (!VipManager.isVip() && item.isLocked() && item.isUnlocked(context)) {
                if (listener != null) {
                    listener.onFontLocked(item);
                }
                return;
            }

            setSelectedIndex(index);

            editText.setTextTypeface(item.getTypeface());
            if (editText.getTextDrawer() != null) {
                editText.getTextDrawer().setFontIndex(index);
            }

            if (listener != null) {
                listener.onFontSelected(item);
            }
        }
    }

    public interface OnFontSelectListener {
        public void onFontSelected(FontItem fontItem);
        public void onFontLocked(FontItem fontItem);
    }
}
