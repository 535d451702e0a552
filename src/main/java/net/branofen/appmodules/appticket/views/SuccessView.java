package net.branofen.appmodules.appticket.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The mark AddTicketLinkActivity shows once a ticket is added.
 */
public class SuccessView extends AppCompatImageView {

    public SuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the mark; animated: it grows in from nothing.
     */
    public void playAnimation(boolean animated) {
        setVisibility(View.VISIBLE);
        if (animated) {
            setScaleX(0f);
            setScaleY(0f);
            animate().scaleX(1f).scaleY(1f).setDuration(400L).start();
        }
    }
}
