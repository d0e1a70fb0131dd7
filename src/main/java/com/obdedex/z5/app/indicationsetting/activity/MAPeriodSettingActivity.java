/*
 * Screen for editing four MA periods, each a text field paired with a seek bar at the same array
 * index. onCreate reads the min and max limits from string resources before initViews wires the
 * per-index listeners and loads the saved periods from ChartSettings, so the listeners already
 * have the limits. The listeners keep field and bar in step during edits, and the reset button
 * sets the bars to fixed defaults. onDestroy stores the bar progress values back into
 * ChartSettings.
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

public class MAPeriodSettingActivity extends BaseActivity implements OnClickListener {

    private ImageButton backButton;

    /**
     * Obtained in onCreate. It is used only to hide the soft keyboard on touches.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Package-visible so the seek-bar listener can enable it and turn it white. onClick disables
     * it and grays it after a reset.
     */
    TextView resetButton;
    /**
     * Index i of valueInputs pairs with index i of valueSeekBars. Each listener is built with that
     * index.
     */
    EditText[] valueInputs = new EditText[4];
    SeekBar[] valueSeekBars = new SeekBar[4];

    /**
     * Parsed from string resources in onCreate. These single limits apply to all four fields.
     */
    int maxValue;
    int minValue;
    /**
     * The array returned by getMaIntervals. onDestroy overwrites its entries with bar progress and
     * passes the same array to setMaIntervals.
     */
    private int[] periods;


    /**
     * Binds the views, attaches the listeners and loads the saved MA periods.
     */
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.backToMain);
        resetButton = (TextView) findViewById(R.id.tv_reset);

        valueInputs[0] = (EditText) findViewById(R.id.et_ma_first);
        valueInputs[1] = (EditText) findViewById(R.id.et_ma_second);
        valueInputs[2] = (EditText) findViewById(R.id.et_ma_third);
        valueInputs[3] = (EditText) findViewById(R.id.et_ma_four);

        valueSeekBars[0] = (SeekBar) findViewById(R.id.sb_ma_first);
        valueSeekBars[1] = (SeekBar) findViewById(R.id.sb_ma_second);
        valueSeekBars[2] = (SeekBar) findViewById(R.id.sb_ma_third);
        valueSeekBars[3] = (SeekBar) findViewById(R.id.sb_ma_four);

        backButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // Listeners are attached before the saved values are loaded, so the loop below runs
        // through them. Any bar change there re-enables the reset button.
        valueSeekBars[0].setOnSeekBarChangeListener(new MAPeriodSeekBarListener(this, 0));
        valueSeekBars[1].setOnSeekBarChangeListener(new MAPeriodSeekBarListener(this, 1));
        valueSeekBars[2].setOnSeekBarChangeListener(new MAPeriodSeekBarListener(this, 2));
        valueSeekBars[3].setOnSeekBarChangeListener(new MAPeriodSeekBarListener(this, 3));

        valueInputs[0].addTextChangedListener(new MAPeriodTextWatcher(this, 0));
        valueInputs[1].addTextChangedListener(new MAPeriodTextWatcher(this, 1));
        valueInputs[2].addTextChangedListener(new MAPeriodTextWatcher(this, 2));
        valueInputs[3].addTextChangedListener(new MAPeriodTextWatcher(this, 3));

        valueInputs[0].setOnFocusChangeListener(new MAPeriodFocusListener(this, 0));
        valueInputs[1].setOnFocusChangeListener(new MAPeriodFocusListener(this, 1));
        valueInputs[2].setOnFocusChangeListener(new MAPeriodFocusListener(this, 2));
        valueInputs[3].setOnFocusChangeListener(new MAPeriodFocusListener(this, 3));


        periods = ChartSettings.getInstance(this).getMaIntervals();
        // The loop length comes from the saved array, which must hold no more than the four
        // fields. Setting the text lets the text watcher move the bar; setProgress then sets it
        // directly.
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
                // Only the bars are set. Each bar's listener writes its number into the matching
                // field, so bar 0 at 5 makes field 0 show "5".
                valueSeekBars[0].setProgress(5);
                valueSeekBars[1].setProgress(10);
                valueSeekBars[2].setProgress(15);
                valueSeekBars[3].setProgress(20);
                // This comes after the setProgress calls because each bar change runs the seek-bar
                // listener, which would re-enable the button.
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
        setContentView(R.layout.activity_maperiod_setting);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both resources must hold plain integers, since parseInt throws otherwise.
        maxValue = Integer.parseInt(getResources().getString(R.string.max_ma_value));
        minValue = Integer.parseInt(getResources().getString(R.string.min_ma_value));
        // Must run after the limits are set, because loading the saved values already fires
        // listeners that read minValue and maxValue.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Bar progress is stored, not field text. MAPeriodTextWatcher moves a bar only for values
        // at or above minValue.
        for(int i = 0; i < periods.length; ++i) {
            periods[i] = valueSeekBars[i].getProgress();
        }
        ChartSettings.getInstance(this).setMaIntervals(periods);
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
