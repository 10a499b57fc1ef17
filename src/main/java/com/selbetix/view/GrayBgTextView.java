/*
 * Shows a light gray background while drawing until setText is called, then stays white. onDraw
 * reapplies gray on each draw while isSetbg is true; setText switches to white and clears the flag
 * for good.
 */
package com.selbetix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

public class GrayBgTextView extends AppCompatTextView {

    /**
     * Cleared by setText and never set again.
     */
    private boolean isSetbg=true;
    public GrayBgTextView(Context context) {
        super( context );
    }

    public GrayBgTextView(Context context, @Nullable AttributeSet attrs) {
        super( context, attrs );
    }

    public GrayBgTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw( canvas );
        if(isSetbg){
            // Applied after the text is drawn, on every draw until text is set.
            setBackgroundColor( 0xfff3f3f3 );
        }

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText( text, type );
        // Clearing the flag stops onDraw from turning the background gray again.
        setBackgroundColor( Color.WHITE );
        isSetbg=false;
    }
}
