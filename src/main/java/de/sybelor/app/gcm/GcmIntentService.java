/*
 * Turns an incoming push intent into a system notification. onHandleIntent injects the builder and
 * keeps only regular messages whose "message" extra parses into ObjectGcmMessage. It then calls
 * sendNotification when ForegroundCheckTask.check returns true. sendNotification fetches the
 * message picture or falls back to the launcher icon. showNotification then picks an ID and a
 * target app area, places WebActivity on a back stack and posts the notification.
 */
package de.sybelor.app.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import de.ixvodex.dgri.http.EasyWebClient;
import de.sybelor.app.AppArea;
import de.sybelor.app.InjectionProvider;
import de.sybelor.app.R;
import de.sybelor.app.SplashScreenActivity;
import de.sybelor.app.WebActivity;
import de.sybelor.app.data.ObjectGcmMessage;
import de.sybelor.app.listener.MasterErrorListener;
import de.sybelor.app.logging.cLog;
import de.sybelor.app.tools.ForegroundCheckTask;
import de.sybelor.app.tools.ImageUtils;
import de.sybelor.app.tools.JsonParser;
import de.sybelor.app.tools.MiscUtils;

import javax.inject.Inject;

public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getName();

    /**
     * Base for all notification IDs. The fixed offsets below give each notification type its own
     * ID.
     */
    private static final int notificationIdBase = "de.sybelor.app".hashCode();

    protected static final int systemMessageNotificationId = notificationIdBase + 9;

    protected static final int messageNotificationId = notificationIdBase + 111;

    protected static final int contactRequestNotificationId = notificationIdBase + 211;

    protected static final int contactAcceptNotificationId = notificationIdBase + 311;

    protected static final int defaultNotificationId = notificationIdBase + 404;

    /**
     * Filled by Dagger at the start of onHandleIntent, before showNotification configures it.
     */
    @Inject
    protected Notification.Builder notificationBuilder;

    protected NotificationManager notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Overrides handling the incoming intent
     * @param intent - Intent
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ((InjectionProvider)getApplication()).inject(this);

        Bundle extras = intent.getExtras();
        String action = intent.getAction();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // getMessageType sorts the intent into send error, deleted or regular message. Only a
        // regular message can lead to a notification.
        String messageType = gcm.getMessageType(intent);
        cLog.verbose(TAG, messageType);

        ObjectGcmMessage m = null;

        if (!extras.isEmpty()) {
            cLog.verbose(TAG, extras.toString());
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                return;
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                return;
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                String message = extras.getString("message");
                if (message != null) {
                    try {
                        // Every backslash is removed before parsing, so an escaped
                        // {\"title\":\"Hi\"} becomes {"title":"Hi"}. Invalid JSON is logged and
                        // leaves m null.
                        message = message.replace("\\", "");
                        Gson mapper = JsonParser.getDefaultGson();
                        m = mapper.fromJson(message, ObjectGcmMessage.class);
                    } catch (JsonSyntaxException e) {
                        MiscUtils.logException(e);
                    }
                }
            }
        }

        // Nothing is shown when parsing failed, when the type was not a regular message, or when
        // ForegroundCheckTask.check returns false.
        if(m != null && ForegroundCheckTask.check(getApplicationContext())) {
            sendNotification(m);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Method to create and send the notification
     *
     * @param gcmMessage
     *            - The push notification message
     */
    private void sendNotification(final ObjectGcmMessage gcmMessage) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (gcmMessage == null) {
            return;
        }

        // A picture URL of four characters or fewer counts as absent. Otherwise the image is
        // requested at 64 dp square, and the notification is posted only from the success
        // callback. If the request fails, no notification appears for this message.
        if (gcmMessage.pictureUrl != null && gcmMessage.pictureUrl.length() > 4) {

            ImageRequest imageRequest = new ImageRequest(gcmMessage.pictureUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            showNotification(gcmMessage, response);
                        }
                    }, ImageUtils.dpToPx(this, 64), ImageUtils.dpToPx(this, 64),
                    Bitmap.Config.ARGB_8888, new MasterErrorListener(getApplicationContext()));
            EasyWebClient.createBuilder(imageRequest).execute();
        } else {
            // Without a picture, the launcher icon becomes the large icon and the notification is
            // posted at once.
            showNotification(gcmMessage, BitmapFactoryInstrumentation.decodeResource(getResources(),
                    R.drawable.ic_launcher));
        }
    }

    protected void showNotification(final ObjectGcmMessage gcmMessage, Bitmap notificationImage) {
        int notificationId = getNotificationId(gcmMessage.notificationType);

        // Build intent for notification content
        TaskStackBuilder builder = TaskStackBuilder.create(getApplicationContext());
        Intent notificationIntent = new Intent(this, WebActivity.class);

        String startingPoint;
        // A null type is treated as a system message here, so it reaches the default branch, which
        // uses the message's own starting point or SHOPORNOT. getNotificationId maps a null type
        // to the default ID instead.
        switch (gcmMessage.notificationType == null ? ObjectGcmMessage.NotificationType.SYSTEM_MESSAGE : gcmMessage.notificationType) {
            case MESSAGE:
            case CONTACT_ACCEPT:
                startingPoint = AppArea.CONVERSATION_THREAD.name();
                break;
            case CONTACT_REQUEST:
                startingPoint = AppArea.CONTACT_PENDING_BOX.name();
                break;
            default:
                if(gcmMessage.startingPoint == null) {
                    startingPoint = AppArea.SHOPORNOT.name();
                } else {
                    startingPoint = gcmMessage.startingPoint;
                }
                break;
        }
        // A conversation thread needs a partner, so when partnerUuid is null the target falls back
        // to the conversation overview.
        if (startingPoint == AppArea.CONVERSATION_THREAD.name()
                && gcmMessage.partnerUuid == null)
            startingPoint = AppArea.CONVERSATION_OVERVIEW.name();

        notificationIntent.putExtra("STARTING_POINT", startingPoint);
        notificationIntent.putExtra(WebActivity.partnerUuidKey, gcmMessage.partnerUuid);
        // The parent activities declared for SplashScreenActivity go below the WebActivity intent,
        // so Back from the opened screen follows that stack.
        builder.addParentStack(SplashScreenActivity.class);
        builder.addNextIntent(notificationIntent);
        // The notification ID needs to be unique for different partners
        if (gcmMessage.userId != null && messageNotificationId == notificationId) {
            // Message notifications add the sender's userId, so each partner keeps a separate
            // notification. For example, userId "42" gives messageNotificationId + 42. All other
            // types share one ID per type.
            notificationId += Integer.valueOf(gcmMessage.userId);
        }
        // The notification ID as request code gives each notification its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces only the extras of the one with the same ID.
        PendingIntent contentIntent = builder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        // setOnlyAlertOnce keeps an update under the same ID from vibrating again, and
        // setAutoCancel removes the notification when it is tapped. The text appears both as
        // content text and in the expanded style.
        notificationBuilder.setLargeIcon(notificationImage)
                .setSmallIcon(android.R.drawable.ic_dialog_email)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setLights(0xe3327f, 3000, 3000)
                .setContentTitle(gcmMessage.title)
                .setStyle(new Notification.BigTextStyle().bigText(gcmMessage.message))
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setContentText(gcmMessage.message);

        // Set the content PedingIntent value
        notificationBuilder.setContentIntent(contentIntent);

        // Posting under an ID that is already shown replaces that notification rather than adding
        // another.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Maps each type to its fixed ID; for example, CONTACT_REQUEST gives notificationIdBase + 211.
     * A null type, or any type not listed, falls back to defaultNotificationId.
     */
    protected int getNotificationId(ObjectGcmMessage.NotificationType notificationType) {
        int notificationId;
        if(notificationType == null) {
            notificationId = defaultNotificationId;
        }else {
            switch (notificationType) {
                case MESSAGE:
                    notificationId = messageNotificationId;
                    break;
                case CONTACT_ACCEPT:
                    notificationId = contactAcceptNotificationId;
                    break;
                case CONTACT_REQUEST:
                    notificationId = contactRequestNotificationId;
                    break;
                case SYSTEM_MESSAGE:
                    notificationId = systemMessageNotificationId;
                    break;
                default:
                    notificationId = defaultNotificationId;
                    break;
            }
        }
        return notificationId;
    }
}
