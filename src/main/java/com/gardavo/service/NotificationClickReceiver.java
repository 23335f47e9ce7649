/*
 * Turns a notification-click broadcast into a launch of MainActivity. It copies the title, body,
 * message id and push-data map into the launch intent, renaming messageBody to body and messageId
 * to google.message_id.
 */
package com.gardavo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gardavo.MainActivity;

import java.util.HashMap;

public class NotificationClickReceiver extends BroadcastReceiver {

	String TAG = "NotificationClickReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String messageBody = intent.getStringExtra("messageBody");
		String messageID = intent.getStringExtra("messageId");
		// Raw cast of the serialized map; a missing extra yields null, which is passed on as is.
		HashMap push_data = (HashMap) intent.getSerializableExtra("pushData");
		Log.d(TAG, title+messageBody+messageID);
		Intent i = new Intent(context, MainActivity.class);
		i.putExtra("title", title);
		i.putExtra("body", messageBody);
		i.putExtra("google.message_id", messageID);
		i.putExtra("pushData", push_data);
		// NEW_TASK is required because the receiver's context is not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
