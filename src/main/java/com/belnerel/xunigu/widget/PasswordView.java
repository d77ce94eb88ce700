/*
 * A numeric EditText capped at six characters that draws six outlined boxes and one filled dot per
 * typed digit. onDraw never calls super, so the normal text is not painted. Each text change
 * redraws the view and reports the text, and whether it has six digits, to the listener. The
 * keyboard's done key reports an error when fewer than six digits are entered.
 */
package com.belnerel.xunigu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

/**
 * 六位数字安全码输入框: six boxes, a dot per digit typed.
 */
public class PasswordView extends AppCompatEditText {

    private static final int LENGTH = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener passwordListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The LengthFilter trims input beyond six characters. Text length therefore stays within 0
        // to 6, and the dot loop in onDraw never runs past the boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        // No cursor and no background, since onDraw paints the boxes itself.
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        // onDone's result is returned to the editor: true consumes the action, false leaves it to
        // the default handling.
        setOnEditorActionListener((v, actionId, event) -> onDone());
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Redraws on every change so the number of dots follows the text.
        invalidate();
        // isComplete is true exactly when the text holds six characters.
        if (passwordListener != null)
            passwordListener.onPasswordInput(text.toString(), text.length() == LENGTH);
    }

    /** 键盘完成键: six digits were already reported as typed, so only fewer are reported, as an error. */
    private boolean onDone() {
        // Without a listener, the done key falls through to the default handling.
        if (passwordListener == null)
            return false;
        if (getText().length() < LENGTH)
            passwordListener.onError("请输入6位安全码");
        // With a listener the action is always consumed, so the default done handling does not
        // run, even for a full six-digit code.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Splits the width into six equal cells; for example, a 600 px wide view gives 100 px
        // cells.
        float cell = getWidth() / (float) LENGTH;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        // Each box is inset 2 px inside its cell, which leaves a 4 px gap between neighbouring
        // boxes.
        for (int i = 0; i < LENGTH; i++)
            canvas.drawRect(i * cell + 2, 2, (i + 1) * cell - 2, getHeight() - 2, paint);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // Each dot sits at its cell's centre with a radius of one eighth of the smaller of cell
        // width and view height. For 100 px cells in an 80 px high view, that is 10 px.
        for (int i = 0; i < getText().length(); i++)
            canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, Math.min(cell, getHeight()) / 8, paint);
    }

    /**
     * Callbacks for the host screen. This view calls onPasswordInput on each text change and
     * onError from the done key.
     */
    public interface PasswordListener {
        /** 输入完成; this view reports it once, through onPasswordInput's isComplete */
        void onPasswordComplete(String password);

        /** 每次输入变化 */
        void onPasswordInput(String password, boolean isComplete);

        /**
         * message is a fixed prompt asking for six digits.
         */
        void onError(String message);
    }
}
