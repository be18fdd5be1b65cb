/*
 * Handles incoming SMS broadcasts. onReceive joins the message parts and rewrites location
 * messages into plain lines; for senders longer than nine characters it calls playAfterReceiver.
 * That method checks the sender against saved contacts, plays a sound chosen by keywords in the
 * text, and may set dangerId. A positive dangerId then makes startActivity open MainActivity, or
 * post a full-screen notification, carrying that id. Finally the text and sender go to the
 * SmsListener bound in the static field.
 */
package com.zenleno.home.sms;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zenleno.home.BuildConfig;
import com.zenleno.home.MainActivity;
import com.zenleno.home.R;
import com.zenleno.home.database.Db_handler;
import com.zenleno.home.interfaces.SmsListener;
import com.zenleno.home.utility.Utils;

import androidx.core.app.NotificationCompat;

import java.util.Set;

public class SMSBReceiver extends BroadcastReceiver {
	/**
	 * Static, so a listener bound from a screen is seen by every receiver instance.
	 */
	private static SmsListener mListener;
	/**
	 * 0 opens no screen; 1 to 5 come from danger messages and 6 to 14 from some alarm messages,
	 * with both door states using 8.
	 */
	private int dangerId;

	public static void bindListener(SmsListener listener) {
		mListener = listener;
	}


	/**
	 * Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its extras,
	 * so it carries the dangerId current when the notification is built.
	 */
	private PendingIntent openScreen(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("check_danger_voice", true);
		intent.putExtra("danger_id", dangerId);
		return PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
	}



	private void playAfterReceiver(Context context, String message, String phone) {
		// Senders that are not saved contacts get no sound, and dangerId stays as it was.
		if (searchPhone(context, phone)) {
			String msg = Utils.arabicToFarsi(message);

			// Checks run in order and the first match wins, so a text with "ورودی" containing both
			// "یک" and "دو" plays danger_1 and sets 1; if none match, nothing plays.
			if (msg.startsWith("خطر")) {
				if(msg.contains("ورودی") && msg.contains("یک")){
					Utils.soundPlay(context,R.raw.danger_1);
					dangerId = 1;
				}else if(msg.contains("ورودی") && msg.contains("دو")){
					Utils.soundPlay(context,R.raw.danger_2);
					dangerId = 2;
				}else if(msg.contains("ورودی") && msg.contains("سه")){
					Utils.soundPlay(context,R.raw.danger_3);
					dangerId = 3;
				}else if(msg.contains("ورودی") && msg.contains("چهار")){
					Utils.soundPlay(context,R.raw.danger_4);
					dangerId = 4;
				}else if(msg.contains("برق")){
					Utils.soundPlay(context,R.raw.danger_5);
					dangerId = 5;
				}
			}else{
				// Order matters because keywords overlap. "غیرفعال" contains "فعال", so its check
				// must stay ahead of the "فعال" one, or the "فعال" one must exclude it, and "برقی"
				// contains "برق".
				if(msg.contains("اعتبار") && msg.contains("سیمکارت")){
					// Branches like this one that set no dangerId only play a sound, so no screen
					// opens unless dangerId is already positive.
					Utils.soundPlay(context,R.raw.alarm_1);
				}else if(msg.contains("شارژ") && msg.contains("سریعا")){
					Utils.soundPlay(context,R.raw.alarm_2);
				}else if(msg.contains("برق") && msg.contains("ضعیف")){
					Utils.soundPlay(context,R.raw.alarm_3);
				}else if(msg.contains("خروجی") && msg.contains("یک") && msg.contains("غیرفعال")){
					Utils.soundPlay(context,R.raw.alarm_4);
					dangerId = 6;
				}else if(msg.contains("زیتونیکس") && msg.contains("خوش")){
					Utils.soundPlay(context,R.raw.alarm_5);
				}else if(msg.contains("ثانیه") && msg.contains("یک") && msg.contains("ریموت")){
					Utils.soundPlay(context,R.raw.alarm_6);
				}else if(msg.contains("ثانیه") && msg.contains("دو") && msg.contains("ریموت")){
					Utils.soundPlay(context,R.raw.alarm_7);
				}else if(msg.contains("خروجی") && msg.contains("یک") && msg.contains("فعال")){
					Utils.soundPlay(context,R.raw.alarm_8);
					dangerId = 7;
				}else if(msg.contains("درب") && msg.contains("برقی") && msg.contains("بسته")){
					Utils.soundPlay(context,R.raw.alarm_9);
					dangerId = 8;
				}else if(msg.contains("دزدگیر") && msg.contains("فعال") && !msg.contains("غیرفعال") && msg.contains("ورودی") && !msg.contains("درب") && !msg.contains("برقی")){
					Utils.soundPlay(context,R.raw.alarm_10);
				}else if(msg.contains("درب") && msg.contains("برقی") && msg.contains("باز")){
					Utils.soundPlay(context,R.raw.alarm_11);
					dangerId = 8;
				}else if(msg.contains("دزدگیر") && msg.contains("غیرفعال")){
					Utils.soundPlay(context,R.raw.alarm_12);
				}else if(msg.contains("ریموت") && msg.contains("یک") && msg.contains("باز")){
					Utils.soundPlay(context,R.raw.alarm_13);
					dangerId = 9;
				}else if(msg.contains("ریموت") && msg.contains("یک") && msg.contains("قفل") && !msg.contains("دو")){
					Utils.soundPlay(context,R.raw.alarm_14);
					dangerId = 10;
				}else if(msg.contains("ریموت") && msg.contains("دو") && msg.contains("باز")){
					Utils.soundPlay(context,R.raw.alarm_15);
					dangerId = 11;
				}else if(msg.contains("ریموت") && msg.contains("دو") && msg.contains("قفل")){
					Utils.soundPlay(context,R.raw.alarm_16);
					dangerId = 12;
				}else if(msg.contains("بلوتوث") && msg.contains("باز")){
					Utils.soundPlay(context,R.raw.alarm_17);
					dangerId = 13;
				}else if(msg.contains("بلوتوث") && msg.contains("قفل")){
					Utils.soundPlay(context,R.raw.alarm_18);
					dangerId = 14;
				}else if(msg.contains("کلید") && msg.contains("باتری")){
					Utils.soundPlay(context,R.raw.alarm_19);
				}else if(msg.contains("برق") && msg.contains("وصل")){
					Utils.soundPlay(context,R.raw.alarm_20);
				}else if(msg.contains("حالت") && msg.contains("دزدگیر")){
					Utils.soundPlay(context,R.raw.alarm_21);
				}
			}
		}
	}

	/**
	 * Opens a fresh Db_handler on each call and closes it on both return paths.
	 */
	private boolean searchPhone(Context context, String p) {
		Db_handler db = new Db_handler(context.getApplicationContext());
		if (!db.open) {
			db.open();
		}
		//---get all contacts---
		String phone = p;
		Set<String> set = db.getPhone().keySet();
		for (String key : set) {
			// a stored local number matches when its last nine digits agree
			if (key.startsWith("0")) {
				// For an incoming "+981112223334" the last nine characters are "112223334"; a
				// stored "01112223334" ends with them, so phone becomes that key and the equality
				// test below succeeds.
				if (key.endsWith(phone.substring(phone.length() - 9))) {
					phone = key;
				}
			}
			if (key.equals(phone)) {
				db.close();
				return true;
			}
		}

		db.close();
		return false;
	}
	private void startActivity(Context context, String messageBody) {
		// From Android 10 a background receiver cannot start an activity directly, so when the app
		// is not in the foreground a full-screen notification is posted instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (!Utils.foregrounded()) {
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				String id = BuildConfig.APPLICATION_ID + "_notification_id";
				String name = BuildConfig.APPLICATION_ID + "_notification_name";
				int importance = NotificationManager.IMPORTANCE_HIGH;
				if (mNotificationManager.getNotificationChannel(id) == null) {
					NotificationChannel mChannel = new NotificationChannel(id, name, importance);
					mNotificationManager.createNotificationChannel(mChannel);
				}
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, id);
				mBuilder.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(context.getString(R.string.app_name))
						.setContentText(messageBody)
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setCategory(Notification.CATEGORY_CALL)
						.setFullScreenIntent(openScreen(context), true)
						.setAutoCancel(true)
						.setOnlyAlertOnce(true);
				// The fixed id 111 makes each new alert replace the previous one instead of
				// stacking.
				mNotificationManager.notify(111, mBuilder.build());
			} else {
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("check_danger_voice", true);
				intent.putExtra("danger_id", dangerId);
				context.startActivity(intent);
				// Reset after launching, so a later message with no match does not reopen the
				// screen with an old id.
				dangerId = 0;
			}
		} else {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("check_danger_voice", true);
			intent.putExtra("danger_id", dangerId);
			context.startActivity(intent);
			dangerId = 0;
		}
	}

	public static void unbindListener(SmsListener listener) {
		// Only the listener that is still bound is cleared, so a screen that stops after another
		// one has bound its own leaves that one in place.
		if (mListener == listener)
			mListener = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		//---bundle sms data---
		final SmsMessage[] message;
		// A long SMS arrives as several PDUs; their bodies are appended in order, and phone keeps
		// the sender of the last part.
		StringBuilder messageText = new StringBuilder();
		if (intent != null) {
			Bundle myBundle = intent.getExtras();

			if (myBundle != null) {
				try {
					// A missing pdus extra, or any parsing error, throws and is swallowed by the
					// catch below, dropping the message.
					final Object[] pdusObj = (Object[]) myBundle.get("pdus");
					message = new SmsMessage[pdusObj.length];
					String phone = "";
					for (int i = 0; i < pdusObj.length; i++) {
						message[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);

						phone = message[i].getDisplayOriginatingAddress();
						messageText.append(message[i].getMessageBody());
					}

					// a location message, a link and at least three more lines, is reduced to its
					// coordinates and the following lines
					if (messageText.toString().contains("https") && messageText.toString().split("\n").length > 3) {
						String str = messageText.toString().replace("https://maps.google.com/maps?q=", ""); //remove a substring from str and return result.
						String[] strings = str.split("\n");
						String[] latlong = strings[0].split("&")[0].split(",");
						String lat = latlong[1];
						String lng = latlong[0];
						String motion = strings[1].split(":")[1];
						messageText = new StringBuilder(lat + "\n" + lng + "\n" + motion + "\n" + strings[2] + "\n" + strings[3]);
					}
					// Senders of nine characters or fewer are skipped, which keeps the
					// nine-character substring in searchPhone in range.
					if (phone.length() > 9) {
						playAfterReceiver(context, messageText.toString(), phone);
						// Checked after playAfterReceiver so that only a positive id from matching
						// opens the screen.
						if(dangerId > 0)
							startActivity(context,messageText.toString());
						// The listener receives the rewritten text, whether or not the sender is a
						// saved contact.
						if (mListener != null) {
							mListener.messageReceived(messageText.toString(), phone);
						}

					}

				} catch (Exception e) {
				}
			}
		}
	}

}
