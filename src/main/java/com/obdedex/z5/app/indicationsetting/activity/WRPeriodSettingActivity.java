/*
 * Screen for editing the single WR period through one text field and one seek bar. onCreate parses
 * the min and max limits from string resources, then initViews attaches the seek-bar, text and
 * focus listeners and loads the saved period from ChartSettings. The reset button sets the bar to
 * a fixed default, and onDestroy stores the bar's progress as the new WR interval.
 */
package com.obdedex.z5.app.indicationsetting.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.BaseActivity;
import com.obdedex.app.chart.ChartSettings;

public class WRPeriodSettingActivity extends BaseActivity implements OnClickListener {

    private ImageButton backButton;

    /**
     * Obtained in onCreate. It is used only to hide the soft keyboard on touches.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Package-visible fields that the listeners, each built with this activity, can reach.
     */
    TextView resetButton;
    EditText valueInput;
    SeekBar valueSeekBar;

    int maxValue;
    int minValue;
    /**
     * Holds the value read at start-up. onDestroy saves the bar progress, not this field.
     */
    private int period;


    /**
     * Binds the views, attaches the listeners and loads the saved WR period.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.backToMain);
        resetButton = (TextView) findViewById(R.id.tv_reset);

        valueInput = (EditText) findViewById(R.id.et_wr_first);
        valueSeekBar = (SeekBar) findViewById(R.id.sb_wr_first);

        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // Listeners are attached before the saved period is loaded, so the setText and setProgress
        // below already pass through them.
        valueSeekBar.setOnSeekBarChangeListener(new PeriodSeekBarListener(this));
        valueInput.addTextChangedListener(new PeriodTextWatcher(this));
        valueInput.setOnFocusChangeListener(new PeriodFocusListener(this));


        // The text is set before the bar, so the text listener sees the saved value first.
        period = ChartSettings.getInstance(this).getWrInterval();
        valueInput.setText(""+period);
        valueSeekBar.setProgress(period);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backToMain:
                finish();
                break;
            case R.id.tv_reset:
                // Only the bar is set to 10. The field gets the value through whatever the
                // seek-bar listener does.
                valueSeekBar.setProgress(10);
                // This comes after setProgress, so a listener reacting to the bar change cannot
                // leave the button enabled.
                resetButton.setEnabled(false);
                resetButton.setTextColor(Color.GRAY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrperiod_setting);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both resources must hold plain integers, since parseInt throws otherwise.
        maxValue = Integer.parseInt(getResources().getString(R.string.max_wr_value));
        minValue = Integer.parseInt(getResources().getString(R.string.min_wr_value));
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The bar's current progress is the value stored. It is saved before super.onDestroy.
        ChartSettings.getInstance(this).setWrInterval(valueSeekBar.getProgress());
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so a finger-down on
        // empty space hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(valueInput.getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

}
