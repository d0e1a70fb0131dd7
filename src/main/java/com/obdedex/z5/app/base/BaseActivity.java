package com.obdedex.z5.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.adapter.DialogListAdapter;
import com.obdedex.app.activity.ProductDetailsActivity;
import com.obdedex.z5.app.model.Trader;
import com.obdedex.z5.app.parse.SettingsStore;
import com.obdedex.z5.app.view.DialogBuilder;

import java.util.List;

/**
 * Base class for the app's activities
 */
public class BaseActivity extends Activity {
    /**
     * A velocity tracker for the swipe back gesture
     */
    private VelocityTracker velocityTracker;
    /**
     * Units for computeCurrentVelocity: 1000 gives pixels per second.
     */
    private final int velocityUnit = 1000;
    /**
     * Position of the touch down and current position while moving
     */
    private float startX, startY, currentX, currentY;
    /**
     * Minimum horizontal distance and maximum vertical offset of a swipe
     */
    private final int swipeDistance = 100, swipeOffset = 100;
    /**
     * A global MyApplication instance
     */
    public MyApplication app;
    /**
     * A store for reading and storing settings
     */
    protected SettingsStore settingsStore;

    /**
     * Recycles the velocity tracker
     */
    private void recycleVelocityTracker() {
        // Expects a tracker to exist; dispatchTouchEvent tracks every event before ACTION_UP
        // reaches this, so it is never null there.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Records a movement in the velocity tracker
     *
     * @param event touch event to record
     */
    private void trackVelocity(MotionEvent event) {
        // Obtained lazily after each recycle, so every gesture starts with a fresh tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Get velocity of screen fling
     *
     * @return Vertical velocity of screen fling
     */
    private int computeVelocity() {
        // Only the vertical speed counts, as an absolute value; horizontal speed plays no part in
        // the swipe test.
        velocityTracker.computeCurrentVelocity(velocityUnit);
        return Math.abs((int) velocityTracker.getYVelocity());
    }

    /**
     * Creates a selection dialog with customized list view adapter
     *
     * @param items               Items shown in the list view
     * @param title               Title of the dialog
     * @param itemChosenListener  Listener when item is chosen
     * @return The created dialog
     */
    public Dialog showSelectionDialog(List items, String title, OnItemChosenListener itemChosenListener) {
        DialogListAdapter listViewAdapter = new DialogListAdapter(this, items);
        ListView listView = new ListView(this);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setFadingEdgeLength(0);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(listViewAdapter);
        Dialog dialog = new DialogBuilder(this).setTitle(title)
                .setCustomView(listView)
                .setNegativeButton(R.string.cancel, new DismissClickListener(this))
                .create();
        // The dialog closes only through the Cancel button or by choosing an item, never by a
        // touch outside.
        dialog.setCanceledOnTouchOutside(false);
        // Attached after create() because the listener needs the dialog it will cancel.
        listView.setOnItemClickListener(new ItemClickListener(this, dialog, itemChosenListener));
        return dialog;
    }

    /**
     * Sends a named event to AnalyticsAgent with this activity as context.
     */
    protected void reportEvent(String event) {
        com.b.a.AnalyticsAgent.onEvent(this, event);
    }

    /**
     * Shown on the activity last set as current in onResume, which may not be this one.
     */
    public void showToast(String message, int duration) {
        Toast toast = Toast.makeText(app.getCurrentActivity(), message, duration);
        toast.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event is recorded before the switch, so ACTION_UP always finds a tracker to
        // recycle.
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startX = event.getRawX();
                startY = event.getRawY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                currentX = event.getRawX();
                currentY = event.getRawY();
                // Raw screen coordinates, e.g. down at x=50 and move to x=170 gives deltaX=120 >
                // 100; that is a swipe if |deltaY| < 100 and vertical speed < 1000 px/s.
                int deltaX = (int) (currentX - this.startX);
                int deltaY = (int) (currentY - this.startY);
                int velocity = computeVelocity();
                // Only rightward swipes qualify; a negative deltaX never passes.
                if (deltaX > swipeDistance && deltaY < swipeOffset && deltaY > -swipeOffset && velocity < 1000) {
                    // Product details screens are exempt from swipe-back.
                    if (!(app.getCurrentActivity() instanceof ProductDetailsActivity)) {
                        finish();
                        // Uses the same slide-out pair as the back key.
                        app.getCurrentActivity().overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                recycleVelocityTracker();
                break;
            }
        }
        // The event is always passed on to the views, even when the swipe finishes the activity.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before anything here uses app; the activity is also registered in the app's
        // list.
        app = (MyApplication) getApplication();
        app.addActivity(this);
        settingsStore = new SettingsStore(this);
        // Slide-in pair for new screens; finishing uses the reverse pair.
        overridePendingTransition(R.anim.right_enter, R.anim.left_leave);
    }

    /** Press back key to return back to previous screen */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Finishes directly and still passes the key on to super.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.left_enter, R.anim.right_leave);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        com.b.a.AnalyticsAgent.onPause(app.getCurrentActivity());
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Key must match the one written in onSaveInstanceState.
        app.userInfo = (Trader) state.getSerializable("Trader");
    }

    @Override
    protected void onResume() {
        // Set before analytics and toasts read it, so both target this activity.
        app.setCurrentActivity(this);
        com.b.a.AnalyticsAgent.onResume(app.getCurrentActivity());
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putSerializable("Trader", app.userInfo);
    }

}
