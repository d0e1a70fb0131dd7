/*
 * Screen for editing three RSI periods, each a text field paired with a seek bar at the same
 * index. onCreate parses the min and max limits from string resources, then initViews attaches
 * per-index listeners and loads the saved periods from ChartSettings. The listeners keep field and
 * bar in step, and the reset button applies fixed defaults through the bars. onDestroy writes the
 * bar progress back to ChartSettings.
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

public class RSIPeriodSettingActivity extends BaseActivity implements OnClickListener {

    private ImageButton backButton;

    /**
     * Obtained in onCreate. It is used only by onTouchEvent to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Package-visible so the seek-bar listener can enable it and turn it white. onClick disables
     * it and grays it after a reset.
     */
    TextView resetButton;
    /**
     * Index i of valueInputs pairs with index i of valueSeekBars, and each listener gets that
     * index.
     */
    EditText[] valueInputs = new EditText[3];
    SeekBar[] valueSeekBars = new SeekBar[3];

    /**
     * Parsed in onCreate. These single limits are shared by all three fields.
     */
    int maxValue;
    int minValue;
    /**
     * The array returned by getRsiIntervals. onDestroy overwrites it with bar progress and passes
     * the same array to setRsiIntervals.
     */
    private int[] periods;


    /**
     * Binds the views, attaches the listeners and loads the saved RSI periods.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.backToMain);
        resetButton = (TextView) findViewById(R.id.tv_reset);

        valueInputs[0] = (EditText) findViewById(R.id.et_rsi_first);
        valueInputs[1] = (EditText) findViewById(R.id.et_rsi_second);
        valueInputs[2] = (EditText) findViewById(R.id.et_rsi_third);

        valueSeekBars[0] = (SeekBar) findViewById(R.id.sb_rsi_first);
        valueSeekBars[1] = (SeekBar) findViewById(R.id.sb_rsi_second);
        valueSeekBars[2] = (SeekBar) findViewById(R.id.sb_rsi_third);

        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // Attached before the saved values are loaded, so the loading loop runs through these
        // listeners and can re-enable the reset button.
        valueSeekBars[0].setOnSeekBarChangeListener(new RSIPeriodSeekBarListener(this, 0));
        valueSeekBars[1].setOnSeekBarChangeListener(new RSIPeriodSeekBarListener(this, 1));
        valueSeekBars[2].setOnSeekBarChangeListener(new RSIPeriodSeekBarListener(this, 2));

        valueInputs[0].addTextChangedListener(new RSIPeriodTextWatcher(this, 0));
        valueInputs[1].addTextChangedListener(new RSIPeriodTextWatcher(this, 1));
        valueInputs[2].addTextChangedListener(new RSIPeriodTextWatcher(this, 2));

        valueInputs[0].setOnFocusChangeListener(new RSIPeriodFocusListener(this, 0));
        valueInputs[1].setOnFocusChangeListener(new RSIPeriodFocusListener(this, 1));
        valueInputs[2].setOnFocusChangeListener(new RSIPeriodFocusListener(this, 2));


        periods = ChartSettings.getInstance(this).getRsiIntervals();
        // The saved array must hold no more than three entries, since its length drives indexing
        // into the three-element arrays.
        for(int i = 0; i < periods.length; ++i) {
            valueInputs[i].setText(periods[i]+"");
            valueSeekBars[i].setProgress(periods[i]);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backToMain:
                finish();
                break;
            case R.id.tv_reset:
                // Only the bars are set. The seek-bar listener copies 6, 12 and 24 into the
                // matching fields.
                valueSeekBars[0].setProgress(6);
                valueSeekBars[1].setProgress(12);
                valueSeekBars[2].setProgress(24);
                // This must follow the setProgress calls, because each bar change re-enables the
                // button through the seek-bar listener.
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
        setContentView(R.layout.activity_rsiperiod_setting);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both resources must hold plain integers, since parseInt throws otherwise.
        maxValue = Integer.parseInt(getResources().getString(R.string.max_rsi_value));
        minValue = Integer.parseInt(getResources().getString(R.string.min_rsi_value));
        // Runs after the limits are set, because loading the saved values already fires listeners
        // that read them.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Bar progress is stored, not field text. RSIPeriodTextWatcher moves a bar only for values
        // from minValue to maxValue.
        for(int i = 0; i < periods.length; ++i) {
            periods[i] = valueSeekBars[i].getProgress();
        }
        ChartSettings.getInstance(this).setRsiIntervals(periods);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so a finger-down on
        // empty space hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // All views in this window share one window token, so the first field's token
                // works whichever field has focus.
                inputMethodManager.hideSoftInputFromWindow(valueInputs[0].getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

}
