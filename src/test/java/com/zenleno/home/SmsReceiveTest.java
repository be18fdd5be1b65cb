package com.zenleno.home;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.zenleno.home.database.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm's SMS, and the rules that SMSBReceiver rests on. */
public class SmsReceiveTest extends AppHost {
    static void importance(int importance) {
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo();
        me.pid = Process.myPid();
        me.importance = importance;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(me));
    }

    @Test
    public void anAlarmOpensTheRemoteWithItsPictureAndIsStored() {
        addNumber("Car", CAR);
        ActivityController<MainActivity> remote = Robolectric.buildActivity(MainActivity.class).setup();
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        receive(CAR_INTL, "خطر ورودی یک");
        assertTrue(played(R.raw.danger_1));
        Intent open = nextActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("danger_id", 0));
        List<Message> stored = inbox();
        assertEquals(CAR, stored.get(0).getPhone());
        assertEquals("خطر ورودی یک", stored.get(0).getMessage());

        remote.pause();
        MainActivity alarm = start(MainActivity.class, open);
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.img_gif).getVisibility());
        assertNotNull(((android.widget.ImageView) alarm.findViewById(R.id.img_gif)).getDrawable());
        remote.stop().destroy();
        receive(CAR_INTL, "برق ضعیف");
        assertEquals(2, inbox().size());
    }

    @Test
    public void inTheBackgroundAnAlarmPostsANotification() {
        addNumber("Car", CAR);
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        receive(CAR_INTL, "خطر برق");
        assertTrue(played(R.raw.danger_5));
        assertNull(nextActivity());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertNotNull(n.fullScreenIntent);
        assertEquals("خطر برق", shadowOf(n).getContentText().toString());
    }

    @Test
    public void onlySavedNumbersCountByTheirLastNineDigits() {
        addNumber("Car", CAR);
        addNumber("Abroad", "+447700900123");
        G.sh.edit().putString("number_sp", "Abroad").commit();
        startMain();
        receive("+989121234568", "برق ضعیف");
        assertFalse(played(R.raw.alarm_3));
        receive("+447700900123", "برق ضعیف");
        assertTrue(played(R.raw.alarm_3));
        clearSounds();
        receive("+98" + CAR.substring(1), "برق ضعیف");
        assertTrue(played(R.raw.alarm_3));
        List<Message> stored = inbox();
        assertEquals(2, stored.size());
        assertEquals("+447700900123", stored.get(0).getPhone());
        assertEquals(CAR, stored.get(1).getPhone());
    }

    @Test
    public void keywordsPickTheSoundAndThePicture() {
        addNumber("Car", CAR);
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Object[][] cases = {
                {"خطر ورودی دو", R.raw.danger_2, 2},
                {"خروجی یک غیرفعال شد", R.raw.alarm_4, 6},
                {"خروجی یک فعال شد", R.raw.alarm_8, 7},
                {"درب برقی بسته شد", R.raw.alarm_9, 8},
                {"دزدگیر فعال شد ورودی", R.raw.alarm_10, 0},
                {"دزدگیر غیرفعال شد", R.raw.alarm_12, 0},
                {"دزدگیر غیرفعال شد ورودی", R.raw.alarm_12, 0},
                {"ریموت یک قفل", R.raw.alarm_14, 10},
                {"ریموت دو قفل", R.raw.alarm_16, 12},
                {"اعتبار سیمکارت کم است", R.raw.alarm_1, 0},
                {"\u064A\u0643 \u0631\u064A\u0645\u0648\u062A \u0628\u0627\u0632", R.raw.alarm_13, 9},
        };
        for (Object[] c : cases) {
            clearSounds();
            receive(CAR_INTL, (String) c[0]);
            assertTrue((String) c[0], played((Integer) c[1]));
            Intent open = nextActivity();
            assertEquals((String) c[0], (int) (Integer) c[2], open == null ? 0 : open.getIntExtra("danger_id", 0));
        }
    }

    @Test
    public void aLocationTextIsReducedToItsCoordinates() {
        addNumber("Car", CAR);
        startMain();
        receive(CAR_INTL, "https://maps.google.com/maps?q=51.389,35.689&z=16\nSpeed:0Kmh\nTime:12:30\nACC:ON");
        assertEquals("35.689\n51.389\n0Kmh\nTime:12:30\nACC:ON", inbox().get(0).getMessage());
    }

    @Test
    public void aSoundsPlayerIsReleasedWhenItEnds() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        addNumber("Car", CAR);
        receive(CAR_INTL, "برق ضعیف");
        idleFor(200);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        idleFor(9000);
    }
}
