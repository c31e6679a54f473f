package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

/**
 * Turns each incoming GCM message into a status bar notification.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
	static final String TAG = "GCM_INFO";
	Context ctx;
	Handler han = new Handler();

	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		String messageType = gcm.getMessageType(intent);
		if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
			// Send-error and deleted-message events report the intent extras. Any other event uses
			// the "message" extra, and a missing extra becomes "".
			sendNotification("Send error: " + intent.getExtras().toString());
		} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
				.equals(messageType)) {
			sendNotification("Deleted messages on server: "
					+ intent.getExtras().toString());
		} else {
			sendNotification(intent.getStringExtra("message"));
		}
		setResultCode(Activity.RESULT_OK);
	}

	private void sendNotification(String msg) {
		try {
			if (msg == null)
				msg = "";
			// Search alerts open the search results, everything else launches the app
			if (msg.toLowerCase().contains("latest job post for"))
				searchPushNotificatoin(msg);
			else
				launchAppPushNotificatoin(msg);

		} catch (Exception e) {
		}
	}

	private void launchAppPushNotificatoin(String msg) {
		Random random = new Random();
		// The random number serves as both notification ID and request code, so each notification
		// is shown separately with its own pending intent.
		int no = random.nextInt(1000000000);
		// Above API 11 the compat builder with a back stack is used. Older builds construct
		// Notification directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			
			RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(),
					R.layout.notification_layout);
			remoteViews.setTextViewText(R.id.message, msg);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					ctx)
					.setSmallIcon(R.drawable.icon)
					.setContent(remoteViews)
					.setAutoCancel(true);
			// Creates an explicit intent for an Activity in your app
			Intent resultIntent = new Intent(ctx, SplashScreen.class);

			// The stack builder object will contain an artificial back stack
			// for the
			// started Activity.
			// This ensures that navigating backward from the Activity leads out
			// of
			// your application to the Home screen.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
			// Adds the back stack for the Intent (but not the Intent itself)
			stackBuilder.addParentStack(SplashScreen.class);
			// Adds the Intent that starts the Activity to the top of the stack
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
					no, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(no, mBuilder.build());
		}

		else {
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) ctx
					.getSystemService(ns);

			CharSequence tickerText = msg;
			long when = System.currentTimeMillis();

			Notification notification = new Notification(R.drawable.icon,
					tickerText, when);

			RemoteViews contentView = new RemoteViews(ctx.getPackageName(),
					R.layout.notification_layout);
			contentView.setImageViewResource(R.id.icon, R.drawable.icon);

			contentView.setTextViewText(R.id.message, tickerText);
			notification.contentView = contentView;

			Intent notificationIntent = new Intent(ctx, SplashScreen.class);
			PendingIntent contentIntent = PendingIntent.getActivity(ctx, no,
					notificationIntent, 0);
			notification.contentIntent = contentIntent;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			mNotificationManager.notify(no, notification);

		}

	}

	/**
	 * These fields are static; each message clears them before it is parsed, so a parse branch
	 * that throws leaves them empty.
	 */
	private static String keyword1;
	private static String loc;

	private void searchPushNotificatoin(String msg) {
		int forindex = 0;
		int locindex = 0;

		int no = (new Random()).nextInt(1000000000);
		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = ctx.getString(R.string.app_name);
		Intent notificationIntent = new Intent(ctx, SearchResult.class);
		String fullstring = msg;
		try {
			Log.e("fullstring", fullstring);
			try {
				forindex = fullstring.indexOf(" for ");
			} catch (Exception e) {
			}
			try {
				locindex = fullstring.lastIndexOf(" in ");
			} catch (Exception e) {
			}
			Log.e("forindex", forindex + "");
		} catch (Exception e) {
		}

		// Keyword lies between "for" and "in", location follows "in"
		keyword1 = "";
		loc = "";
		try {

			if (fullstring.contains(" in ")) {
				try {

					if (forindex == -1) {
						keyword1 = "";
					} else {
						// A keyword of just "jobs" counts as no keyword.
						keyword1 = fullstring.substring(forindex + " for ".length(), locindex);
						if(keyword1.trim().equalsIgnoreCase("jobs"))
							keyword1 = "";
								
						keyword1 = keyword1.toUpperCase();
					}

					loc = fullstring.substring(locindex + " in ".length()).trim();
					loc = loc.toUpperCase();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				try {
					loc = "";
					// Without " in " there is no location, and the keyword is everything after " for ".
					keyword1 = (msg.split(" for ")[1]).trim();
					keyword1 = keyword1.toUpperCase();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		try {
			notificationIntent.putExtra("KEYWORD", keyword1);
			notificationIntent.putExtra("LOC", loc);
			notificationIntent.putExtra("FROM_ACTIVITY", "GCMzIntentService");
			notificationIntent.putExtra("ViaPushNotification", "ViaPushNotification");
			Log.e("Valuesssssssssssssssss", keyword1+"          "+loc);
		} catch (Exception e) {
			Log.e("test", "issue");
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				ctx).setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(msg)
				.setAutoCancel(true);
		// A unique action keeps this intent from matching earlier ones. FLAG_ONE_SHOT lets the
		// pending intent fire only once.
		notificationIntent.setAction(Long.toString(System
				.currentTimeMillis()));

		PendingIntent intent = PendingIntent.getActivity(ctx, no,
				notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(intent);
		notificationManager.notify(no, mBuilder.build());

	}
}
