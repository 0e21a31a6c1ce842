/*
 * Link span for timeline text drawn in a shared blue without underline; subclasses supply the
 * click action.
 */
package com.prisania.prisania.user.timeline;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class TimelineClickableSpan extends ClickableSpan {

  /**
   * Static, so changing it recolors every span drawn afterwards.
   */
  public static int color = Color.parseColor("#2F7EC3");

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setColor(color);
    ds.setUnderlineText(false);
  }
}
