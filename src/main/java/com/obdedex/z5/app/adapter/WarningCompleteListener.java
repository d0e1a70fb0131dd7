/*
 * Submits an edited warning value. It reads the row's input, drops commas and parses the result.
 * If the value differs from the stored one, it sends the value and the WarningInfo in a bundle
 * with code 101 to the activity's class through the application's message dispatcher.
 */
package com.obdedex.z5.app.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.obdedex.z5.app.model.WarningInfo;

class WarningCompleteListener
    implements android.view.View.OnClickListener {

    // Member variables.
    final WarningInfoAdapter adapter;
    final WarningInfoHolder holder;
    final WarningInfo info;

    WarningCompleteListener(WarningInfoAdapter adapter, WarningInfoHolder holder,WarningInfo info)
    {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.info=info;
    }

    @Override
    public void onClick(View v)
    {
        try{
            // Example: the input " 1,234.50 " becomes "1234.50" and parses to 1234.5.
            String valuestr = holder.valueInput.getText().toString().trim().replaceAll(",","");

            double value = Double.parseDouble(valuestr);
            // This is an exact double comparison, so only a value equal to the stored one is
            // rejected.
            if (value==info.getValue()){
                Toast.makeText(adapter.activity,"值相同，无需修改",Toast.LENGTH_LONG).show();
            }else {

                Bundle bundle = new Bundle();
                bundle.putDouble("value", value);
                bundle.putSerializable("warningInfo",info);
                adapter.app.getMessageDispatcher().sendBundleMessage(adapter.activity.getClass(), 101, bundle);
            }

        }catch (Exception e){
            // Any failure, such as empty or non-numeric input, ends here with a toast instead of a
            // crash.
            e.printStackTrace();
            Toast.makeText(adapter.activity,"数据不合理、请重新设置",Toast.LENGTH_LONG).show();
        }
    }
}
