/*
 * Stand-in for the snow-ui library's BandChartView (not served): a plain view in the equalizer screen.
 */
package snow.player.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BandChartView extends View {
    public BandChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
