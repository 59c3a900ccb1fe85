/*
 * Receives push broadcasts and, only while MainActivity.isForeground is set, forwards the message
 * text and any JSON extras to the app as a new broadcast limited to its own package. When
 * MainActivity is not in the foreground, the message is dropped.
 */
package com.tech.muipro.activites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Every received intent is handed to processCustomMessage; the action is not checked here.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        processCustomMessage(context, intent.getExtras());
    }

    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
        }
        return sb.toString();
    }

    //send msg to MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        if (MainActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.store.jpushdemo.MESSAGE_RECEIVED_ACTION");
            // Setting the package limits delivery of the forwarded broadcast to receivers inside
            // this app.
            msgIntent.setPackage(context.getPackageName());
            msgIntent.putExtra("message", message);
            // The extras are added only when they parse as a non-empty JSON object. On a parse
            // error they are left out, but the message is still sent.
            if (extras != null && extras != "") {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson != null && extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            context.sendBroadcast(msgIntent);
        }
    }


}
