/*
 * Builds a custom dialog from a fixed layout. Setters store the title, message or custom content
 * view, and the button texts and listeners, and return the builder for chaining. create() inflates
 * the layout and fills or hides each part. A button is hidden when its text is null. The message
 * is height-capped and scrollable. The window width is scaled to the screen width kept on
 * MyApplication. Button clicks reach the stored listeners through PositiveClickListener and
 * NegativeClickListener, which read the listener fields directly.
 */
package com.obdedex.z5.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdedex.match.xiyou.R;
import com.obdedex.z5.app.base.MyApplication;

/*定制弹框的类*/
public class DialogBuilder {

    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private View contentView;
    /**
     * Package-private so the click-listener classes can read them when a button is pressed, not
     * when the dialog is built.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    private MyApplication app;

    public DialogBuilder(Context context) {
        this.context = context;
        // The cast requires the application object to be a MyApplication, which supplies the
        // screen size used in create().
        app = (MyApplication) context.getApplicationContext();
    }

    /*初始化默认的弹框格式*/
    public Dialog create() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Dialog dialog = new StyledDialog(context, R.style.Dialog);
        // Inflated with no parent, so the layout params come from the addContentView call below.
        View layout = inflater.inflate(R.layout.dialog_custom, null);
        // The layout is added here and set again after being filled.
        dialog.addContentView(layout, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) layout.findViewById(R.id.title)).setText(title);

        if (positiveText != null) {
            ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);

            // If text is set but the listener is null, the button is shown with no click handler.
            if (positiveListener != null) {

                ((TextView) layout.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
            }
        } else {
            // A null text hides the button entirely, so a dialog can have zero, one or two
            // buttons.
            layout.findViewById(com.obdedex.match.xiyou.R.id.positiveButton).setVisibility(View.GONE);
        }

        if (negativeText != null) {
            ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);

            if (negativeListener != null) {
                ((TextView) layout.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(this, dialog));
            }
        } else {
            layout.findViewById(com.obdedex.match.xiyou.R.id.negativeButton).setVisibility(View.GONE);
        }
        // Message takes precedence: if both a message and a custom view are set, the custom view
        // is ignored. If neither is set, the message area keeps the layout's own content.
        if (message != null) {
            TextView messageView = (TextView) layout.findViewById(com.obdedex.match.xiyou.R.id.message);
            messageView.setText(message);
            // The message is capped at half of app.screenHeight and scrolls inside that height.
            messageView.setMaxHeight((int) (app.screenHeight * 0.5));
            messageView.setMovementMethod(new ScrollingMovementMethod());
        } else if (contentView != null) {
            ((TextView) layout.findViewById(com.obdedex.match.xiyou.R.id.message)).setVisibility(View.GONE);
            ((LinearLayout) layout.findViewById(com.obdedex.match.xiyou.R.id.content)).removeAllViews();
            ((LinearLayout) layout.findViewById(com.obdedex.match.xiyou.R.id.content)).setPadding(0, 0, 0, 0);
            ((LinearLayout) layout.findViewById(com.obdedex.match.xiyou.R.id.content)).addView(contentView);
        }

        dialog.setContentView(layout);
        //设置dialog的显示的宽度
        if (app.screenWidth > 450) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = (int) (app.screenWidth * 0.9);
            window.setAttributes(wl);
        }
        return dialog;
    }

    public DialogBuilder setMessage(int message) {
        // Resource ids are resolved right away with the builder's context; calling a setter again
        // replaces the earlier value.
        this.message = ((String) context.getText(message));
        return this;
    }

    /**
     * Setting the text and listener together means a later call replaces both.
     */
    public DialogBuilder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
        this.positiveText = ((String) context.getText(positiveText));
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setCustomView(View view){
        this.contentView = view;
        return this;
    }

    public DialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setTitle(int title) {
        this.title = ((String) context.getText(title));
        return this;
    }

    public DialogBuilder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = ((String) context.getText(negativeText));
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
        return this;
    }
}
