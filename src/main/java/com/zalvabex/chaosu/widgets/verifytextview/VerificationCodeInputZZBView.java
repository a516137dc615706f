/*
 * Builds boxCount numeric EditTexts, each holding at most one character, laid out with equal
 * weights. The view is the TextWatcher and the key listener for every box. Each callback therefore
 * rebuilds its state from the whole row instead of from the box that changed. Deleting with the
 * back key clears the previous box through setText, which runs afterTextChanged again.
 */
package com.zalvabex.chaosu.widgets.verifytextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvabex.chaosu.R;

/**
 * A row of one-digit boxes for an SMS code (attribute box_count, 6 by default). Typing moves to the
 * next box and delete on an empty box back to the previous one; each change reports onComplete with
 * the code once every box is filled, onInput otherwise.
 */
public class VerificationCodeInputZZBView extends LinearLayout implements TextWatcher, View.OnKeyListener {

    public int boxCount;
    public OnInputListener onInputListener;

    public VerificationCodeInputZZBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInputZZBView);
        // box_count is read once here, and the boxes are created from it below. Changing boxCount
        // later neither adds nor removes boxes, but it does change the completion check.
        boxCount = typedArray.getInt(R.styleable.VerificationCodeInputZZBView_box_count, 6);
        typedArray.recycle();

        setOrientation(HORIZONTAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        for (int i = 0; i < boxCount; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // LengthFilter(1) holds each box to one character, so the joined code's length equals
            // the number of filled boxes.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(this);
            box.setOnKeyListener(this);
            // A width of 0 with weight 1 splits the row evenly among the boxes. The height is
            // fixed at 48 dp.
            addView(box, new LayoutParams(0, height, 1));
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Joins all boxes in order and notes the leftmost empty one. For boxes "1", "", "3" the
        // code is "13" and firstEmpty is the second box.
        StringBuilder code = new StringBuilder();
        EditText firstEmpty = null;
        for (int i = 0; i < getChildCount(); i++) {
            EditText box = (EditText) getChildAt(i);
            code.append(box.getText());
            if (firstEmpty == null && box.length() == 0) {
                firstEmpty = box;
            }
        }
        // Focus moves only when a character was entered, not when a box was cleared. It goes to
        // the leftmost empty box, which may come before the box just typed in.
        if (s.length() > 0 && firstEmpty != null) {
            firstEmpty.requestFocus();
        }
        if (onInputListener != null) {
            // The length reaches boxCount only when every box holds a digit. With 5 of 6 filled,
            // or with a gap, onInput is reported instead.
            if (code.length() == boxCount) {
                onInputListener.onComplete(code.toString());
            } else {
                onInputListener.onInput();
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int index = indexOfChild(v);
        // A delete on an empty box after the first clears and focuses the previous box. Only
        // ACTION_DOWN is handled, so the matching key-up does not clear a second box. In every
        // other case the method returns false, which leaves the normal delete to the EditText.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && ((EditText) v).length() == 0 && index > 0) {
            EditText previous = (EditText) getChildAt(index - 1);
            previous.setText("");
            previous.requestFocus();
            // Returning true consumes the key, so the empty box gets no default delete.
            return true;
        }
        return false;
    }

    /**
     * Callers get onComplete with the joined digits once all boxes are filled, and onInput after
     * any other change.
     */
    public interface OnInputListener {
        void onComplete(String code);

        void onInput();
    }
}
