/*
 * Relays a click on a k-line interval option to the details screen. The seven interval TextViews
 * and the PopupWindow are captured at construction. On any click they are passed, with the clicked
 * view, to MarketDetailsActivity.onKlineTimeSelectorOptionClick, which does all of the handling.
 */
package com.prisania.prisania.trade.market;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class KlineTimeSelectorClickListener implements View.OnClickListener {
    private final MarketDetailsActivity activity;
    private final TextView oneMinute;
    private final TextView fiveMinutes;
    private final TextView fifteenMinutes;
    private final TextView oneHour;
    private final TextView sixHours;
    private final TextView oneDay;
    private final TextView sevenDays;
    private final PopupWindow popupWindow;

    public KlineTimeSelectorClickListener(MarketDetailsActivity activity, TextView oneMinute, TextView fiveMinutes, TextView fifteenMinutes, TextView oneHour, TextView sixHours, TextView oneDay, TextView sevenDays, PopupWindow popupWindow) {
        this.activity = activity;
        this.oneMinute = oneMinute;
        this.fiveMinutes = fiveMinutes;
        this.fifteenMinutes = fifteenMinutes;
        this.oneHour = oneHour;
        this.sixHours = sixHours;
        this.oneDay = oneDay;
        this.sevenDays = sevenDays;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view goes last so the activity can tell which of the seven options fired;
        // this listener keeps no selection state of its own.
        activity.onKlineTimeSelectorOptionClick(oneMinute, fiveMinutes, fifteenMinutes, oneHour, sixHours, oneDay, sevenDays, popupWindow, v);
    }
}
