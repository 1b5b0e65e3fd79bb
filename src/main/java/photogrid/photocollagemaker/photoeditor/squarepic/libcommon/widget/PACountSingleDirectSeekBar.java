/*
 * Wraps an inflated SeekBar and a count label in one view. Every progress change, from the user or
 * from code, writes the number into the label before the event goes on to the optional outside
 * listener, and setProgress also writes the label itself.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * A 0..100 seek bar with its value shown beside it.
 */
public class PACountSingleDirectSeekBar extends FrameLayout {
    private final SeekBar seekBar;
    private final TextView countText;
    private SeekBar.OnSeekBarChangeListener listener;

    public PACountSingleDirectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's views children here, so the two findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.abc_layout_count_seek_bar, this, true);
        seekBar = findViewById(R.id.seekbar);
        countText = findViewById(R.id.txt_count);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The label is written before forwarding, so the outside listener already sees a
                // label that matches the value.
                countText.setText(String.valueOf(progress));
                // Until a listener is set, changes only update the label.
                if (listener != null) {
                    listener.onProgressChanged(bar, progress, fromUser);
                }
            }

            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(bar);
                }
            }

            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(bar);
                }
            }
        });
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        // Writing the label here too keeps it right when the value is unchanged, because SeekBar
        // fires onProgressChanged only on a real change.
        countText.setText(String.valueOf(progress));
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // Replaces any earlier listener; null stops all forwarding.
        this.listener = listener;
    }
}
