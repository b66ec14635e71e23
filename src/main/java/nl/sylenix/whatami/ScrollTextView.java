package nl.sylenix.whatami;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A one-line TextView whose text, once startScroll() is called, scrolls across from the right edge
 * out past the left at an even pace, and starts again each time it has passed, for as long as the
 * view shows.
 */
public class ScrollTextView extends TextView implements Runnable
{
    private static final int DIPS_PER_SECOND = 100;
    private static final int FRAME_MS = 16;
    private final Scroller scroller;
    private boolean scrolling;

    public ScrollTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSingleLine();
        scroller = new Scroller(context, new LinearInterpolator());
    }

    public void startScroll()
    {
        scrolling = true;
        startPass();
    }

    /** One pass: from just beyond the right edge until the text has left past the left edge. */
    private void startPass()
    {
        int width = getWidth();
        int distance = width + (int) getPaint().measureText(getText().toString());
        float pixelsPerSecond = DIPS_PER_SECOND * getResources().getDisplayMetrics().density;
        // A negative start scrollX puts the text one view width to the right, just past the right
        // edge. Example: width 1080, text 920 gives a distance of 2000; at density 3 the pace is
        // 300 px/s, so the pass takes 6666 ms.
        scroller.startScroll(-width, 0, distance, 0, (int) (distance * 1000 / pixelsPerSecond));
        // A restart from onSizeChanged while a frame is queued would otherwise run two frame
        // chains at double speed.
        removeCallbacks(this);
        post(this);
    }

    /** Moves the text on by one frame. */
    public void run()
    {
        // Once hidden, the loop ends for good and only startScroll() starts it again.
        if (!isShown()) {
            scrolling = false;
        } else if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postDelayed(this, FRAME_MS);
        } else {
            startPass();
        }
    }

    /** The width is known only once the page is laid out: the pass starts again from the new edge. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scrolling) startPass();
    }
}
