package com.prisania.prisania.trade.market;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Captures the seven time options and the popup so a tap hands all of them to the activity.
 */
public final class KlineTimeSelectorClickListener implements View.OnClickListener {
    private final MarketDetailsActivity activity;
    private final TextView option1;
    private final TextView option2;
    private final TextView option3;
    private final TextView option4;
    private final TextView option5;
    private final TextView option6;
    private final TextView option7;
    private final PopupWindow popupWindow;

    public KlineTimeSelectorClickListener(MarketDetailsActivity activity, TextView option1, TextView option2, TextView option3, TextView option4, TextView option5, TextView option6, TextView option7, PopupWindow popupWindow) {
        this.activity = activity;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View p0) {
        // Passes the tapped view last so the activity can tell which option was chosen among the
        // seven.
        activity.onKlineTimeSelectorOptionClick(option1, option2, option3, option4, option5, option6, option7, popupWindow, p0);
    }
}
