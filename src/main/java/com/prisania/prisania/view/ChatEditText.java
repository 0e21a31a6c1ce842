package com.prisania.prisania.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Chat input that runs an action after text is pasted, so the pasted text can be reformatted
 * (emoji and mentions back into spans).
 */
public class ChatEditText extends AppCompatEditText {

    public Runnable action;

    public ChatEditText(Context context) {
        super(context);
    }

    public ChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAction(Runnable action) {
        this.action = action;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean handled = super.onTextContextMenuItem(id);
        if ((id == android.R.id.paste || id == android.R.id.pasteAsPlainText) && action != null) {
            action.run();
        }
        return handled;
    }
}
