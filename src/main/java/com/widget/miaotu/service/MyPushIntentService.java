/*
 * Handles push messages delivered through the Umeng base intent service and turns each one into a
 * system notification. onMessage parses the JSON body, reports the click to UTrack, and for model
 * "9" also broadcasts an update_ui intent. It then builds a notification whose tap action comes
 * from buildContentIntent, which maps the model string to a target Intent. onMessage saves the
 * Context and the parsed MessageExtra in fields that buildContentIntent and the handler later
 * read, so onMessage has to run before either of them.
 */
package com.widget.miaotu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.NotificationCompat;

import com.miaotu.workframe.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;
import com.widget.miaotu.model.HomeInfoModel;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.MessageExtra;
import com.widget.miaotu.model.PushMessage;
import com.widget.miaotu.model.event.PointEvent;
import com.widget.miaotu.ui.activity.ActivityWebview;
import com.widget.miaotu.ui.activity.MyActivitysActivity;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

    private static final String TAG = MyPushIntentService.class.getName();
    /**
     * Fetched from the context on the first message and reused for every later one.
     */
    NotificationManager notificationManager;
    /**
     * Replaced by every message that parses; the handler below reads its state, so it must be
     * non-null by the time a Message is handled.
     */
    MessageExtra messageExtra;
    /**
     * Assigned in onMessage and handed to YocavaHelper inside buildContentIntent.
     */
    private Context context;
    /**
     * Each handled Message posts a gardencloud PointEvent on the default EventBus, using the state
     * from the most recent messageExtra.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            YLog.E("start()");
            EventBus.getDefault().post(new PointEvent(messageExtra.getState(), PointEvent.PointType.gardencloud));
        }
    };

    HomeInfoModel homeInfo = new HomeInfoModel();
    InformationModel informationModel = new InformationModel();
    ArrayList<InformationImage> informationImages = new ArrayList<InformationImage>();
    ArrayList<InformationModel> informationList = new ArrayList<InformationModel>();


    @Override
    protected void onMessage(Context context, Intent intent) {
        // Lets the base service do its own handling of the intent before this class adds its own.
        super.onMessage(context, intent);
        this.context = context;
        try {
            // The "body" extra holds the raw JSON. It is parsed twice: into UMessage for tracking,
            // title and text, and into PushMessage for the extra payload.
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage((new JSONObject(message)));
            UTrack.getInstance(context).trackMsgClick(msg);
            YLog.E("message=" + message);
            YLog.E("custom=" + msg.custom);
            YLog.E("title=" + msg.title);
            YLog.E("text=" + msg.text);
            PushMessage message1 = JSONHelper.jsonToObject(message,
                    PushMessage.class);
            // Stays "0" when there is no PushMessage, no extra or an empty model, and "0" sends
            // the tap to the home screen in buildContentIntent.
            String tag = "0";
            if (message1 != null) {
                messageExtra = message1.getExtra();
                if (messageExtra != null
                        && !ValidateHelper.isEmptyString(messageExtra.getModel())) {
                    tag = messageExtra.getModel();
                    // Model "9" also broadcasts update_ui with a gardencloud PointEvent carrying
                    // the message state; the notification is still built afterwards.
                    if (tag.equals("9")) {
                        Intent intent1 = new Intent();
                        intent1.setAction("update_ui");
                        intent1.putExtra("event", new PointEvent(messageExtra.getState(), PointEvent.PointType.gardencloud));
                        sendBroadcast(intent1);
                    }
                }
            }
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            try {
                context.getPackageManager();
                // Uses the application's own icon as the small notification icon.
                int icon = context.getApplicationInfo().icon;
                // Auto-cancel removes the notification once the user taps it.
                NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(context).setSmallIcon(icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);
                builder.setContentTitle(msg.title);
                builder.setContentText(msg.text);
                builder.setTicker(getResources().getString(R.string.app_name));
                // Passes the tag chosen above, plus the extra, or null when the body did not map
                // to a PushMessage.
                PendingIntent pendingIntent = buildContentIntent(16, tag, message1 == null ? null : message1.getExtra());
                builder.setContentIntent(pendingIntent);
                Notification notification = builder.build();
                // The notification id is always 0, so each new push replaces the previous
                // notification instead of stacking beside it.
                notificationManager.notify(0, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Catches failures such as an invalid JSON body; in that case no notification is shown
            // and only the message is logged.
            YLog.E(TAG, e.getMessage());
        }
    }

    /**
     * Builds the tap Intent from the numeric tag. Tags 0, 1, 3 and any unlisted value open home
     * through YocavaHelper.intentHome; 2 adds a goTopic bundle and 4 an activity extra before
     * going home; 5 opens a web view; 6 and 12 attach the whole extra; 7 and 8 open
     * MyActivitysActivity. Integer.valueOf throws NumberFormatException on a non-numeric tag, and
     * onMessage's inner catch absorbs it, so no notification is posted in that case.
     */
    public PendingIntent buildContentIntent(int id, String tag, MessageExtra mMessageExtra) {
        Intent mIntent = new Intent();
        // CLEAR_TOP brings an already running instance of the target activity forward instead of
        // stacking a new one.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        YLog.E(TAG, "tag = " + Integer.valueOf(tag));
        switch (Integer.valueOf(tag)) {
            case 0:
                YocavaHelper.intentHome(context, mIntent);

                break;
            case 1:
                YocavaHelper.intentHome(context, mIntent);
                break;
            case 2:
                Bundle goTopic = new Bundle();
                goTopic.putString("goTopic", "goTopic");
                mIntent.putExtras(goTopic);
                YocavaHelper.intentHome(context, mIntent);
                break;
            case 3:
                YocavaHelper.intentHome(context, mIntent);

                break;
            case 4:
                // 活动
                mIntent.putExtra("activity", "activityall");
                YocavaHelper.intentHome(context, mIntent);

                break;
            case 5:
                // 外链
                if (ValidateHelper.isNotEmptyString(mMessageExtra
                        .getActivities_content())) {
                    // Creates a fresh Intent, so the CLEAR_TOP flag added above does not carry
                    // over to the web view case.
                    mIntent = new Intent(this, ActivityWebview.class);
                    mIntent.putExtra("towebview", "register");
                    mIntent.putExtra("url", mMessageExtra.getActivities_content());
                }
                break;
            case 6:
                Bundle bundle = new Bundle();
                // The whole MessageExtra travels as a Serializable under the key "extra" for the
                // home screen to read.
                bundle.putSerializable("extra", mMessageExtra);
                mIntent.putExtras(bundle);
                YocavaHelper.intentHome(context, mIntent);
                break;
            case 7:
                mIntent.putExtra("activity", "activityall");
                // Cases 7 and 8 name their activity class directly instead of going through
                // intentHome.
                mIntent.setClass(this, MyActivitysActivity.class);
                break;
            case 8:
                mIntent.putExtra("activity", "activityall");
                mIntent.setClass(this, MyActivitysActivity.class);
                break;

            case 12:
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("extra", mMessageExtra);
                mIntent.putExtras(bundle2);
                YocavaHelper.intentHome(context, mIntent);
                break;

            default:
                YocavaHelper.intentHome(context, mIntent);
                break;

        }
        // With the fixed request code 1850 and FLAG_UPDATE_CURRENT, every notification shares one
        // PendingIntent, and the newest message overwrites its extras.
        return PendingIntent.getActivity(this, 1850, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
