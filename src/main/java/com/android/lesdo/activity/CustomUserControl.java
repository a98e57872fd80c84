/*
 * A LinearLayout that inflates a layout with a number label and a content label into itself. Its
 * setters post to the main looper, so any thread can call them, but the change applies later, and
 * getNumber called right after setNumberText still reads the old text. getNumber parses the number
 * label and falls back to 0, so "12" gives 12 and "" gives 0.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;

public class CustomUserControl extends LinearLayout {
    private TextView contentView = null;
    private TextView numberView = null;
    LinearLayout rootLayout = null;
    Context context;

    /**
     * Inflating with this as the root attaches the layout to this control and returns this
     * control, so rootLayout is the control itself.
     */
    public CustomUserControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.activity_custom, this);
        numberView = findViewById(R.id.num_middle);
        contentView = findViewById(R.id.content_middle);
    }

    /**
     * This constructor inflates the same layout as the attribute constructor.
     */
    public CustomUserControl(Context context) {
        this(context, null);
        // Only this constructor sets context; inflation from XML leaves it null.
        this.context = context;
    }

    public int getNumber() {
        try {
            return Integer.valueOf(numberView.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sets the background of this control, because rootLayout is the inflation root.
     */
    public void setRootBackground(final int id) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                rootLayout.setBackgroundResource(id);
            }
        });
    }

    public void setContentText(final String text) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                contentView.setText(text);
            }
        });
    }

    public void setNumberText(final String text) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                numberView.setText(text);
            }
        });
    }
}
