/*
 * Builds a list of icon views from the loader's collage resources when it is constructed, and
 * reports a tapped icon's CollageRes to a single listener. The tapped icon stays fully opaque
 * while every other icon fades to 60%. The list's child views therefore hold the selection, and no
 * index is stored.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcollage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import collage.CollageRes;
import loader.CollageDataLoader;
import photogrid.photocollagemaker.photoeditor.squarepic.libcollage.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FuncView;
import util.DensityUtil;

/**
 * The template panel: one icon for each of the loader's templates; a tap applies it.
 */
public class TemplateView extends FuncView {
    private OnTemplateListener listener;

    public TemplateView(Context context, CollageDataLoader loader) {
        super(context);
        // The list is looked up straight after super(context), so it must already be inside this
        // view by then.
        LinearLayout list = findViewById(R.id.template_list);
        // Each icon gets 6 dp of margin on every side, so neighbouring icons sit 12 dp apart.
        int margin = DensityUtil.dpToPx(context, 6);
        for (CollageRes res : loader.getCollageResList()) {
            ImageView icon = new ImageView(context);
            icon.setImageBitmap(res.getIconBitmap());
            // The lambda captures both list and res, so each icon reports its own template without
            // a lookup.
            icon.setOnClickListener(v -> onTemplateClick(list, v, res));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            list.addView(icon, params);
        }
    }

    private void onTemplateClick(LinearLayout list, View icon, CollageRes res) {
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setAlpha(list.getChildAt(i) == icon ? 1f : 0.6f);
        }
        // With no listener set, a tap still moves the highlight but applies nothing.
        if (listener != null) {
            listener.onTemplateSelected(res);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_template;
    }

    public void setOnTemplateListener(OnTemplateListener listener) {
        this.listener = listener;
    }

    public interface OnTemplateListener {
        void onTemplateSelected(CollageRes res);
    }
}
