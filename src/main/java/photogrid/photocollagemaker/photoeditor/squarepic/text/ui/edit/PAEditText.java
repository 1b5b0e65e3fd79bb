/*
 * An edit box bound to at most one TextDrawer at a time. setTextDrawer copies the drawer's text,
 * typeface and colour into the view, and from then on each text change and colour pick is written
 * back to that drawer. As the colour strip's listener, it answers getCurrentTextColor with the
 * view's own inherited text colour. onShown requests focus and onHidden hides the soft keyboard.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.text.ui.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import drawer.TextDrawer;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.PAAdjustColorView;

/**
 * The text box of the editor. What is typed, and the colour picked, go into its TextDrawer.
 */
public class PAEditText extends EditText implements PAAdjustColorView.OnColorChangedListener {
    /**
     * Null while nothing is being edited. PATextView hides the editor in that state.
     */
    private TextDrawer textDrawer;
    private boolean showCaretFlag = true;

    public PAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    /**
     * Shows the drawer's text, font and colour; null only lets the drawer go.
     */
    public void setTextDrawer(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
        if (textDrawer != null) {
            // setText fires onTextChanged, which writes the same text back into the drawer,
            // keeping the two in step.
            setText(textDrawer.getText());
            // Puts the caret after the last character.
            setSelection(length());
            setTypeface(textDrawer.getTypeface());
            setTextColor(textDrawer.getTextColor());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs from TextView's constructor, before any drawer is set.
        if (textDrawer != null) {
            textDrawer.setText(text.toString());
        }
    }

    public boolean isShowCaretFlag() {
        return showCaretFlag;
    }

    public void setShowCaretFlag(boolean showCaretFlag) {
        this.showCaretFlag = showCaretFlag;
        // The flag and the cursor's visibility change together.
        setCursorVisible(showCaretFlag);
    }

    public void setTextTypeface(Typeface typeface) {
        // Only the view's typeface changes here; the drawer keeps its own.
        setTypeface(typeface);
    }

    @Override
    public void onColorChanged(int color) {
        // The view's colour changes even with no drawer, so getCurrentTextColor reports the pick.
        setTextColor(color);
        if (textDrawer != null) {
            textDrawer.setTextColor(color);
        }
    }

    public void setKeyCodeListener(OnKeyCodeListener keyCodeListener) {
    }

    public void onShown() {
        requestFocus();
    }

    public void onHidden() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public interface OnKeyCodeListener {
    }
}
