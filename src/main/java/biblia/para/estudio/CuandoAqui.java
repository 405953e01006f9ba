/*
 * Handles broadcasts by their action string. Action "1" reads the daily verse from BibleDatabase
 * and saves a pipe-joined copy under "dailyVerse" in preferences. It then posts a high-priority
 * notification built from custom RemoteViews, and a tap on it opens DichoPrincipio with the verse
 * passed as extras. Action "2" passes to AppPrefs.handleAlarm, but only when shouldHandleAlarm
 * allows it. In branch "1" the database is opened before the read and closed afterwards, even when
 * no verse comes back.
 */
package biblia.para.estudio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class CuandoAqui extends BroadcastReceiver {
	/**
	 * Expanded view, assigned only on Lollipop and later. It is used as the big content view on
	 * the versions that support one.
	 */
	private RemoteViews notificationView;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A null or empty action is ignored.
		if (action == null || action.equals(""))
			return;
		AppPrefs prefs = AppPrefs.INSTANCE;
		// Action "1" shows the daily verse notification
		if (action.equals("1")) {
			BibleDatabase db = new BibleDatabase(context);
			db.openDatabase();
			// As read below, the list holds the verse number at 0, the book id at 1, the chapter
			// at 2, the book name at 3 and the text at 4. An empty list posts nothing.
			ArrayList<String> verse = db.getDailyVerse();
			String channelId = context.getResources().getString(R.string.sender_id);

			Notification notification;

			if (verse.size() > 0 ) {
				String text 		= verse.get(4);
				String bookName 	= verse.get(3);
				// These parses throw if the database returns non-numeric text.
				int verseNumber 	= Integer.parseInt(verse.get(0));
				int chapterNumber 	= Integer.parseInt(verse.get(2));
				int bookId 			= Integer.parseInt(verse.get(1));
				int chapQuantity 	= db.getChapterCount(bookId);

				// Example: book "Juan", chapter 3, verse 16 gives Juan 3:16 "text".
				String notifText = bookName + " " + chapterNumber + ":" + verseNumber + " \"" + text + "\"";
				int imgId = prefs.getBackgroundImageId(context);
				// Field order is id|code|chapter|verse|image|chapter count|name|text. The text
				// comes last, so a '|' inside it can only blur the final field.
				String value = bookId + "|" + db.getBookCode(bookId) + "|" + chapterNumber +
						"|" + verseNumber + "|" + imgId + "|" + chapQuantity + "|" + bookName + "|" + text;
				prefs.getPreferences(context).edit().putString("dailyVerse", value).apply();
				
				int icon;
				int layout;

				Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Intent intent1 = new Intent(context, DichoPrincipio.class);
				intent1.putExtra("ChapQuant", chapQuantity);
				intent1.putExtra("v_text", text);
				intent1.putExtra("b_name", bookName);
				intent1.putExtra("v_number", verseNumber);
				intent1.putExtra("c_number", chapterNumber);
				intent1.putExtra("b_id", bookId);
				intent1.putExtra("imgBg", imgId);	
				intent1.putExtra("from", "daily");
				// A timestamp action makes this intent differ from earlier ones, so PendingIntent
				// matching does not reuse an older intent with stale extras.
				intent1.setAction(Long.toString(System.currentTimeMillis()));
				
				Intent firstScreenIntent = new Intent(context, HombresQuisiere.class);
				firstScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				firstScreenIntent.putExtra("Daily", 1);

				// The request code is the current time cut to an int. FLAG_ONE_SHOT lets the
				// intent be sent only once.
				PendingIntent viewVerse = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent1, PendingIntent.FLAG_ONE_SHOT);
				PendingIntent.getActivity(context, (int) System.currentTimeMillis(), firstScreenIntent, PendingIntent.FLAG_ONE_SHOT);

				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				// Before Lollipop only the compact layout with the launcher icon is built, and
				// notificationView is never created.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					icon = R.drawable.ic_launcher;
					layout = R.layout.hermanos_vinieron;
				} else {
					layout = R.layout.tampoco_estaban;
					icon = R.drawable.ic_book;
					notificationView = new RemoteViews(context.getPackageName(), R.layout.rebelaron_hojuelas);
					notificationView.setTextViewText(R.id.notificationText, "\"" + text + "\"");
					notificationView.setTextViewText(R.id.verseNumber, bookName + " " + chapterNumber + ":" + verseNumber);
					notificationView.setImageViewBitmap(R.id.verseImg, prefs.toBitmap(prefs.getBackgroundImage(context, imgId)));
				}

				RemoteViews notificationTempView = new RemoteViews(context.getPackageName(), layout);
				// The compact view adds " (+)" after the quoted text, which the expanded view
				// leaves out.
				notificationTempView.setTextViewText(R.id.notificationText, "\"" + text + "\" (+)");
				notificationTempView.setTextViewText(R.id.verseNumber, bookName + " " + chapterNumber + ":" + verseNumber);
				notificationTempView.setImageViewBitmap(R.id.verseImg, prefs.toBitmap(prefs.getBackgroundImage(context, imgId)));

				String title = context.getResources().getString(R.string.title);

				Notification.Builder notificationBuilder = new Notification.Builder(context)
						.setSmallIcon(icon)
						.setContentTitle(title)
						.setContentText(notifText)
						.setAutoCancel(true)
						.setContent(notificationTempView)
						.setPriority(Notification.PRIORITY_HIGH)
						.setSound(sound);

				// From Nougat on, the expanded view is attached through the builder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					notificationBuilder.setCustomBigContentView(notificationView);
				}

				notificationBuilder.setContentIntent(viewVerse);
				// Oreo and later need a channel. Its id comes from the sender_id string and its
				// name is the package name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannel channel = new NotificationChannel(channelId, context.getPackageName(), NotificationManager.IMPORTANCE_HIGH);

					if (notificationManager != null) {
						notificationManager.createNotificationChannel(channel);
					}
					notificationBuilder.setChannelId(channelId);
				}

				// The direct bigContentView branch needs an API level strictly above Lollipop, so
				// Lollipop itself builds without an expanded view.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					notification = notificationBuilder.build();
				} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
					notification = notificationBuilder.build();
					notification.bigContentView = notificationView;
				} else {
					notification = notificationBuilder.build();
				}

				// A fixed id means each new daily verse replaces the previous notification.
				if (notificationManager != null)
					notificationManager.notify(3010, notification);
			}
			db.closeDatabase();
		} else if (action.equals("2") && prefs.shouldHandleAlarm(context)) {
			prefs.handleAlarm(context);
		}
	}
}
