/*
 * Shows an in-layout offer panel with a close button, a free-trial button with a loading
 * indicator, and a countdown of the offer's remaining time. Every constructor inflates the views
 * once through initViews, so the other methods can use the cached text and loading views right
 * after construction. onClick routes button clicks to the single registered listener. The host
 * switches between showLoading and showTryFreeButton while a trial request runs, and a free-trial
 * click is dropped while loading is shown.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class PAVipSecondSureDialog extends FrameLayout implements View.OnClickListener {

    private TextView endTimeView;
    private TextView tryFreeView;
    private View loadingView;

    public interface OnSecondSureDialogEventListener{
        void onTryFreeClicked();
        void onCloseClicked();
    }
    private OnSecondSureDialogEventListener listener;

    public PAVipSecondSureDialog(@NonNull Context context) {
        super(context);

        initViews();
    }

    public PAVipSecondSureDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public PAVipSecondSureDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews(){
        LayoutInflater.from(getContext()).inflate(R.layout.abc_vip_second_sure_view, this, true);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_free_try).setOnClickListener(this);

        endTimeView = (TextView) findViewById(R.id.txt_end_time);
        tryFreeView = (TextView) findViewById(R.id.txt_try_free);
        loadingView = findViewById(R.id.loading_try_free);
    }

    public void showWithFadeIn(){
        setVisibility(View.VISIBLE);
        // Fades the panel in from fully transparent to opaque over 300 ms after making it visible.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    public void showTryFreeButton(){
        tryFreeView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading(){
        // INVISIBLE rather than GONE keeps the trial text's space, so the layout does not shift
        // while the indicator shows.
        tryFreeView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.btn_close){
            if(listener != null){
                listener.onCloseClicked();
            }
        }else if(id == R.id.btn_free_try){
            // A visible loading indicator means a request is already under way, so repeated taps
            // do not call the listener again.
            if(loadingView.getVisibility() == View.VISIBLE){
                return;
            }

            if(listener != null){
                listener.onTryFreeClicked();
            }
        }
    }

    /**
     * show the remaining time of the offer as hh:mm:ss
     * @param s     the total seconds
     */
    public void setEndTime(int s){
        // Negative input is ignored, and the previously shown text stays.
        if(s < 0){
            return;
        }

        int seconds;
        int minutes;
        int hours;

        int totalSeconds = s;

        // Splits the seconds into h:m:s; for example, 3725 gives 62 total minutes, so 1 hour, 2
        // minutes and 5 seconds, shown as 01:02:05; hours are not wrapped at 24.
        int totalMinutes = totalSeconds / 60;
        hours = totalMinutes / 60;
        minutes = totalMinutes % 60;
        seconds = totalSeconds % 60;

        String hourString = String.format(hours < 10 ? "0%d" : "%d", hours);
        String minuteString = String.format(minutes < 10 ? "0%d" : "%d", minutes);
        String secondString = String.format(seconds < 10 ? "0%d" : "%d", seconds);

        String fmt = "Offer ends at %s:%s:%s";
        String timeString = String.format(fmt, hourString, minuteString, secondString);
        endTimeView.setText(timeString);
    }

    public void setOnSecondSureDialogEventListener(OnSecondSureDialogEventListener listener){
        this.listener = listener;
    }
}
