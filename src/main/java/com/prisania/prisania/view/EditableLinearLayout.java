/*
 * Acts as a digit-only code entry field whose child TextViews are the cells, filled one digit per
 * cell in order. Key events come from hardware keys or, through the custom input connection, from
 * the soft keyboard, and they update a StringBuilder that mirrors the cell texts. Each change
 * notifies the watcher, and filling the last cell notifies the finish listener. The underline
 * drawable of the next empty cell is tinted to mark the cursor. Every child must be a TextView,
 * since cells are cast without checks.
 */
package com.prisania.prisania.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisania.prisania.R;

public class EditableLinearLayout extends LinearLayout {
    /**
     * Holds the entered digits; during key entry its length is the index of the next empty cell
     * and never exceeds the child count.
     */
    public StringBuilder builder = new StringBuilder();
    public OnInputFinishListener onInputFinishListener;
    public OnInputWatcher watcher;
    public int tintColor;

    public EditableLinearLayout(Context context) {
        super(context);
        init();
    }

    public EditableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        tintColor = getContext().getResources().getColor(R.color.colorPrimary);
        // Posted because children inflated from XML are added only after the constructor returns.
        post(() -> tintNextInput(tintColor));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.isShiftPressed()) {
                        return false;
                    }
                    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // Digits beyond the cell count are consumed without changing anything.
                        // Example with six cells and 123 entered: pressing 4 appends it, writes 4
                        // into child 3, then tints child 4.
                        if (builder.length() < getChildCount()) {
                            builder.append((keyCode - KeyEvent.KEYCODE_0));
                            TextView tv = (TextView) getChildAt(builder.length() - 1);
                            tv.setText("" + (keyCode - KeyEvent.KEYCODE_0));
                            tintNextInput(tintColor);
                            if (builder.length() == getChildCount()) {
                                if(onInputFinishListener != null){
                                    onInputFinishListener.onInputFinish(builder.toString());
                                }
                            }
                            if (watcher != null) {
                                watcher.onTextChanged(builder.toString());
                            }
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (builder.length() > 0) {
                            if (builder.length() > 0) {
                                // Resets the current next cell to black; the cell about to be
                                // cleared keeps the primary tint it got when it was next, so it
                                // becomes the marked cell.
                                tintNextInput(Color.BLACK);
                            }
                            builder.deleteCharAt(builder.length() - 1);
                            TextView tv = (TextView) getChildAt(builder.length());
                            if (tv != null) {
                                tv.setText(null);
                            }
                            if (watcher != null) {
                                watcher.onTextChanged(builder.toString());
                            }
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // Enter toggles the keyboard only once at least six digits are entered,
                        // and it is consumed either way.
                        if (builder.length() >= 6) {
                            toggleSoftInput();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap focuses this view and toggles the soft keyboard; onInterceptTouchEvent keeps the
        // child cells from taking the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            requestFocusFromTouch();
            toggleSoftInput();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Reporting itself as a text editor lets the input method open a keyboard for this view,
        // which is not an EditText.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // With fullEditor false, the base connection turns committed text into key events, so
        // typed digits reach the key listener.
        return new MyInputConnection(this, false);
    }

    public class MyInputConnection extends BaseInputConnection {

        public MyInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return super.commitText(text, newCursorPosition);
        }

        // Forward deletions as DEL key events so the key listener handles them.
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            super.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public void tintNextInput(int color) {
        // Does nothing once all cells are filled; otherwise it recolors only the bottom compound
        // drawable, index 3, of the next empty cell.
        if (builder.length() < getChildCount()) {
            TextView tv = (TextView) getChildAt(builder.length());
            Drawable[] ds = tv.getCompoundDrawables();
            if (ds[3] != null) {
                ds[3].setColorFilter(color, PorterDuff.Mode.SRC);
            }
        }
    }

    public void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public String getText() {
        return builder.toString();
    }

    /**
     * Cells are filled from the first; characters past the last child stay in the builder but have
     * no cell. With six or more characters, the sixth cell's underline gets the primary tint.
     */
    public void setText(String text) {
        clearText();
        builder.append(text);
        for (int i = 0; i < text.length(); i++) {
            TextView tv = ((TextView) getChildAt(i));
            if (tv != null) {
                tv.setText(text.substring(i, i + 1));
                if (i == 5) {
                    Drawable[] ds = tv.getCompoundDrawables();
                    if (ds[3] != null) {
                        ds[3].setColorFilter(tintColor, PorterDuff.Mode.SRC);
                    }
                }
            }
        }
    }

    public void clearText() {
        // Removes digits from the end and blanks each cell; every cell except the first is reset
        // to a black underline.
        while (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            TextView tv = (TextView) getChildAt(builder.length());
            if (tv != null) {
                tv.setText(null);
            }
            if (tv != null && builder.length() > 0) {
                Drawable[] ds = tv.getCompoundDrawables();
                if (ds[3] != null) {
                    ds[3].setColorFilter(Color.BLACK, PorterDuff.Mode.SRC);
                }
            }
        }
    }

    public void setOnInputFinish(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    public interface OnInputFinishListener {
        void onInputFinish(String text);
    }

    public interface OnInputWatcher {
        void onTextChanged(String text);
    }

    public void setWatcher(OnInputWatcher watcher) {
        this.watcher = watcher;
    }
}
