/*
 * Hosts the text editing screen: an edit area with a PAEditText sits above a panel area and a
 * bottom bar whose keyboard, font, adjust and close buttons switch between typing, a font list and
 * a shadow and colour panel. showTextEditor binds a TextDrawer to the edit text, sizes the box and
 * opens in typing mode; close clears the drawer and notifies the attached PATextView.
 * onSizeChanged defers to applyPanelSize, which compares the current height with the first height
 * seen so the panel area takes the space the keyboard occupied. The buttons' selected states
 * record the current mode, and hideKeyboardAndPanels clears every panel before each switch.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.text.ui.edit;

import resource.BaseRes;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.ItemPickListener;
import font.FontItem;
import drawer.TextDrawer;
import util.DensityUtil;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;
import photogrid.photocollagemaker.photoeditor.squarepic.libtext.R;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.PAAdjustColorView;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.PAAdjustShadowView;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.PATextView;

public class TextEditLayout extends FrameLayout {
    private Context context;
    private View rootView;
    private PAEditText editText;
    private InputMethodManager inputMethodManager;
    private int keyboardHeight;
    /**
     * Static, so it is shared by every instance and keeps the last value applyPanelSize computed;
     * setEditTextSize reads it, and it is 0 until the first computation.
     */
    public static int editAreaHeight;
    private PATextView textView;
    private FontListAdapter fontAdapter;
           /**
            * Starts true because the editor opens with the keyboard; applyPanelSize resizes only
            * while this is true.
            */
           private boolean keyboardVisible = true;
    private FrameLayout listLayout;
    private View keyboardButton;
    private LinearLayout bottomBar;
            /**
             * First height seen by onSizeChanged, taken as the full height before the keyboard
             * shrinks the view.
             */
            private int baseHeight = 0;
    private int bottomBarHeight = 0;
           /**
            * This flag and the custom width, height and top margin below remember a custom edit
            * box, so applyPanelSize can reapply it after each resize instead of the full-width
            * default.
            */
           private boolean customSize = false; 
    private int customWidth = 0;
    private int customHeight = 0;
    private int customTopMargin = 0;
           /**
            * False until applyPanelSize has run once, so the first pass never triggers
            * refreshTextView.
            */
           private boolean sizeInitialized = false;

           private PAAdjustShadowView shadowLayout;
    private PAAdjustColorView colorLayout;
    private FrameLayout textBasicLayout;

           private PAVipTipView vipTipView;

    public interface OnKeyBoardVisibleChangeListener {
    }

    public TextEditLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void hideVipTip() {
        if (vipTipView != null) {
            vipTipView.hide();
        }
    }
    /**
     * Must run after editText is found; the shadow panel and the colour panel both act on that
     * same edit text.
     */
    private void initAdjustViews() {
        textBasicLayout = rootView.findViewById(R.id.text_basic_layout);

        shadowLayout = rootView.findViewById(R.id.basic_shadow_layout);
        colorLayout = rootView.findViewById(R.id.basic_color_layout);

        shadowLayout.setEditText(editText);
        colorLayout.setColorListener(editText);
    }

           /**
            * Syncs the font highlight and both adjust panels with the drawer just bound in
            * showTextEditor, so they show its current values.
            */
           private void refreshAdjustViews() {
        fontAdapter.setSelectedIndex(editText.getTextDrawer().getFontIndex());

        shadowLayout.refresh();
        colorLayout.refresh();
    }

    private View editLayout;

    private RecyclerView fontListView;
    private void initView() {
        // Inflated with no parent, then attached by addView at the end of initView.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.abc_view_edit_text, null);
        editLayout = rootView.findViewById(R.id.edit_layout);
        listLayout = rootView.findViewById(R.id.list_layout);
        bottomBar = rootView.findViewById(R.id.linear_layout);
        keyboardButton = rootView.findViewById(R.id.btn_bottom_keyboard);
        View fontButton = rootView.findViewById(R.id.btn_bottom_text);
        View adjustButton = rootView.findViewById(R.id.btn_bottom_adjust);
        View closeButton = rootView.findViewById(R.id.btn_bottom_close);
        editText = rootView.findViewById(R.id.editText1);
        inputMethodManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        fontListView = rootView.findViewById(R.id.font_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Pad the font list by the bottom inset so its last items stay reachable.
            ViewCompat.setOnApplyWindowInsetsListener(fontListView, new androidx.core.view.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // Reads the navigation bar insets; only the bottom value is used, as bottom
                    // padding for the font list.
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

                    fontListView.setPadding(0, 0, 0, systemBars.bottom);

                    return insets;
                }
            });
        }
        fontListView.setLayoutManager(new LinearLayoutManager(getContext()));
        fontAdapter = new FontListAdapter(context);
        // The adapter gets the edit text before any row can be clicked, since its pick paths call
        // editText.
        fontAdapter.setEditText(editText);
        fontAdapter.setOnFontSelectListener(new FontListAdapter.OnFontSelectListener() {
            @Override
            public void onFontSelected(FontItem item) {
                hideVipTip();
            }

            @Override
            public void onFontLocked(FontItem item) {
                // The adapter itself is passed as the pick listener, so a pick made from the VIP
                // tip comes back through FontListAdapter.onItemPicked.
                showFontVipTip(item, fontAdapter);
            }
        });
        fontListView.setAdapter(fontAdapter);

        keyboardButton.setOnClickListener(v -> onKeyboardButtonClick(fontButton, adjustButton, v));

        fontButton.setOnClickListener(v -> onFontButtonClick(fontButton, adjustButton, v));
        adjustButton.setOnClickListener(v -> onAdjustButtonClick(adjustButton, fontButton, v));

        closeButton.setOnClickListener(v -> onCloseButtonClick(v));

        // The edit area starts at full screen size; applyPanelSize later resizes it to the
        // measured height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth(context),
                DensityUtil.getScreenHeight(context));
        editLayout.setLayoutParams(layoutParams);

        customSize = false;

        initAdjustViews();

        addView(rootView);
    }

           /**
            * Leaves no panel and no keyboard showing; each mode switch calls it first so the
            * previous panel is gone before the next one appears.
            */
           private void hideKeyboardAndPanels() {
        fontListView.setVisibility(GONE);
        textBasicLayout.setVisibility(GONE);

        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        keyboardVisible = false;
    }

           private void onKeyboardButtonClick(View fontButton, View adjustButton, View v) {
        hideVipTip();

        // A tap on the already selected button does nothing; otherwise the keyboard reopens and
        // the caret is turned on, while the font and adjust modes turn it off.
        if (!keyboardButton.isSelected()) {
            hideKeyboardAndPanels();

            inputMethodManager.showSoftInput(editText, 0);
            keyboardVisible = true;

            keyboardButton.setSelected(true);
            fontButton.setSelected(false);
            adjustButton.setSelected(false);

            if (!editText.isShowCaretFlag()) {
                editText.setShowCaretFlag(true);
            }
        }
    }

           private void onFontButtonClick(View fontButton, View adjustButton, View v) {
        hideVipTip();

        // Shows the font list in the panel area the keyboard left and hides the caret, since no
        // typing happens in this mode.
        if (!fontButton.isSelected()) {
            hideKeyboardAndPanels();

            fontListView.setVisibility(VISIBLE);

            fontButton.setSelected(true);
            keyboardButton.setSelected(false);
            adjustButton.setSelected(false);

            if (editText.isShowCaretFlag()) {
                editText.setShowCaretFlag(false);
            }
        }
    }

           private void onAdjustButtonClick(View adjustButton, View fontButton, View v) {
        hideVipTip();

        // Same switch as the font button, but it shows textBasicLayout, which holds the shadow and
        // colour panels.
        if (!adjustButton.isSelected()) {
            hideKeyboardAndPanels();
            textBasicLayout.setVisibility(VISIBLE);

            adjustButton.setSelected(true);
            keyboardButton.setSelected(false);
            fontButton.setSelected(false);

            if (editText.isShowCaretFlag()) {
                editText.setShowCaretFlag(false);
            }
        }
    }

           private void onCloseButtonClick(View v) {
        hideVipTip();
        hideKeyboardAndPanels();
        // Unbinds the drawer and notifies the text view; this method does not change this layout's
        // own visibility.
        clearTextDrawer(editText.getTextDrawer());
    }

           // Splits the view height between the edit area and the panel list below it.
           private void applyPanelSize(int width, int height) {
        // Runs only while the keyboard is meant to be up and the input method is active, because
        // the height lost then is read as the keyboard's height.
        if (inputMethodManager != null && keyboardVisible && inputMethodManager.isActive()) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            editLayout.setLayoutParams(layoutParams);

            // The edit area is the view height minus the bottom bar's layout height; for example
            // 1200 - 150 gives 1050.
            bottomBarHeight = bottomBar.getLayoutParams().height;
            editAreaHeight = height - bottomBarHeight;

            RelativeLayout.LayoutParams editParams =
                    (RelativeLayout.LayoutParams) editText.getLayoutParams();

            if (customSize) {
                editParams.width = customWidth;
                editParams.height = customHeight;
                editParams.topMargin = customTopMargin;
            } else {
                                editParams.width = DensityUtil.getScreenWidth(context);
                editParams.height = editAreaHeight;
                editParams.topMargin = 0;
            }

            // Panel height is the space the keyboard took: baseHeight 2000 and height 1200 give an
            // 800 px list area. The font list or adjust panel keeps that size after the keyboard
            // hides, because no resize runs while keyboardVisible is false.
            int listHeight = baseHeight - height;

            if (sizeInitialized && getVisibility() == View.VISIBLE) {
                // A zero difference means the view is back at full height; after the first pass
                // and while visible, the attached text view is laid out and redrawn.
                if (listHeight == 0) {
                                        refreshTextView();
                }
            }
            sizeInitialized = true;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, listHeight);
            listLayout.setLayoutParams(params);
        }
    }

    private void showFontVipTip(BaseRes fontItem, ItemPickListener listener) {
        if (vipTipView != null) {
           vipTipView.show(fontItem, listener, "Fonts");
        }
    }

    public PAEditText getEditText() {
        return editText;
    }

    public int getKeyBoardHeight() {
        return this.keyboardHeight;
    }

    public View getBottomBar() {
        return this.bottomBar;
    }
    public void refreshTextView() {
        if (this.textView != null) {
                        this.textView.updateLayout();
            this.textView.redraw();
        }
    }
    /**
     * Does nothing for a null drawer.
     */
    public void showTextEditor(TextDrawer textDrawer) {
        if (textDrawer != null) {

            // A custom size is used only when the drawer also has bounds; otherwise the box spans
            // the screen width and editAreaHeight.
            if (textDrawer.hasCustomSize() && textDrawer.customBounds != null) {
                setEditTextSize(true, textDrawer.customWidth, textDrawer.customHeight);
            } else {
                setEditTextSize(false, 0, 0f);
            }

            editText.setTextDrawer(textDrawer);

            // Focus is requested before showSoftInput because the input method opens only for a
            // focused view.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setKeyCodeListener(new PAEditText.OnKeyCodeListener() {

            });

            // Hides both panels before showing the keyboard, so the editor always opens in typing
            // mode with the keyboard button selected; the font and adjust buttons are cleared so
            // their next tap opens their panel.
            hideKeyboardAndPanels();

            inputMethodManager.showSoftInput(editText, 0);
            keyboardVisible = true;

            keyboardButton.setSelected(true);
            rootView.findViewById(R.id.btn_bottom_text).setSelected(false);
            rootView.findViewById(R.id.btn_bottom_adjust).setSelected(false);

                        refreshAdjustViews();

            if (!editText.isShowCaretFlag()) {
                editText.setShowCaretFlag(true);
            }

            this.invalidate();
        }
    }
    /**
     * Unbinds the drawer from the edit text first, then lets the text view react to losing it and
     * lay itself out again; the text view step is skipped when none is attached.
     */
    public void clearTextDrawer(TextDrawer currentDrawer) {
        editText.setTextDrawer(null);
        if (this.textView != null) {
            this.textView.onTextDrawerCleared(currentDrawer);
            this.textView.updateLayout();
        }
    }
    private Handler handler = new Handler();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first height is kept as the full height; later sizes are measured against it.
        if (baseHeight == 0) baseHeight = h;

        // Posted so the layout params change after the current layout pass rather than during it;
        // w and h are captured for that later run.
        handler.post(() -> applyPanelSize(w, h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so it does not pass on to
        // the parent.
        super.onTouchEvent(event);

                return true;
    }

    
    public void setOnKeyBoardVisibleChangeListener(OnKeyBoardVisibleChangeListener l) {
           }
    public void setTextView(PATextView textView) {
        this.textView = textView;
    }
    public void setVipTipView(PAVipTipView vipTipView) {
        this.vipTipView = vipTipView;
    }

    @Override
    public void setVisibility(int visibility) {
        // VISIBLE and INVISIBLE notify the edit text; GONE notifies neither.
        super.setVisibility(visibility);

               if (visibility == View.VISIBLE) {
            editText.onShown();
        } else if (visibility == View.INVISIBLE) {
            if (editText != null) {
                editText.onHidden();
            }
        }
    }

               /**
                * Width and height are truncated to int, so 600.7 becomes 600, and the results are
                * stored so applyPanelSize can restore them.
                */
               public void setEditTextSize(boolean custom, float width, float height) {
        customSize = custom;
        if (custom) {
            RelativeLayout.LayoutParams editParams =
                    (RelativeLayout.LayoutParams) editText.getLayoutParams();
            editParams.width = (int) width;
            editParams.height = (int) height;

                        customWidth = editParams.width;
            customHeight = editParams.height;

            // Centres the box vertically in the edit area. Example: editAreaHeight 1000 and height
            // 600 give a 200 px top margin. If the box is taller, it starts at the top.
            if (editAreaHeight > height) {
                editParams.topMargin = (int) ((editAreaHeight - height) / 2);
                customTopMargin = editParams.topMargin;
            } else {
                editParams.topMargin = 0;
                customTopMargin = 0;
            }

            editText.setLayoutParams(editParams);
        } else {
            RelativeLayout.LayoutParams editParams =
                    (RelativeLayout.LayoutParams) editText.getLayoutParams();
            editParams.topMargin = 0;
            // The default box spans the screen width and the current editAreaHeight, with no top
            // margin.
            editParams.width = DensityUtil.getScreenWidth(context);
            editParams.height = editAreaHeight;

            editText.setLayoutParams(editParams);
        }
    }

}
