/*
 * Lays an inflated SeekBar and a count label side by side and keeps the label equal to the bar's
 * progress. The label is seeded once from the bar's initial value. After that it follows
 * onProgressChanged alone, which also passes each of the three callbacks on to the optional
 * outside listener.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * A 0..100 slider with its value shown beside it.
 */
public class PACountSingleDirectShadowSeekBar extends LinearLayout {
    private final SeekBar seekBar;
    private final TextView countText;
    private SeekBar.OnSeekBarChangeListener listener;

    public PACountSingleDirectShadowSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // View.inflate with this as root attaches the layout's views here, which the lookups below
        // rely on.
        inflate(context, R.layout.abc_layout_count_shadow_seek_bar, this);
        seekBar = findViewById(R.id.seekbar);
        countText = findViewById(R.id.txt_count);
        // No change callback has fired yet, so without this the label would stay empty until the
        // first move.
        countText.setText(String.valueOf(seekBar.getProgress()));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The label is updated before the event is forwarded.
                countText.setText(String.valueOf(progress));
                // Events that arrive before a listener is set only update the label.
                if (listener != null) {
                    listener.onProgressChanged(bar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(bar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(bar);
                }
            }
        });
    }

    public void setProgress(int progress) {
        // The label changes only through onProgressChanged, which SeekBar fires only when the
        // value really changes, so an unchanged value leaves the label as it already is.
        seekBar.setProgress(progress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // Replaces any earlier listener; null stops forwarding.
        this.listener = listener;
    }
}
