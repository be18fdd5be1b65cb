/*
 * Drives the first-run registration screen through its two actions, adding a number and finishing.
 * The first test goes from rejected input to a stored number and then to the remote, and checks
 * the preferences that finishing writes. The second denies one permission and checks that
 * finishing stops at a permission request.
 */
package com.zenleno.home;

import android.Manifest;
import android.widget.EditText;

import com.zenleno.home.database.Db_handler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run number registration. */
public class AddDeviceTest extends AppHost {

    @Test
    public void registersANumberAndOpensTheRemote() {
        AddDeviceActivity a = start(AddDeviceActivity.class, null);
        EditText phone = a.findViewById(R.id.phone);
        // Only four digits are left once the space is dropped, so adding is refused. Finishing
        // with nothing stored is refused too.
        phone.setText("12 34");
        a.add_my_phone(null);
        assertEquals(a.getString(R.string.incorrect_digits_number), toast());
        a.finish_job(null);
        assertEquals(a.getString(R.string.must_one_number), toast());

        // Spaces are dropped before storing, so this input is saved as CAR, the eleven digits with
        // no gaps.
        phone.setText("0912 123 4567");
        a.add_my_phone(null);
        assertEquals(a.getString(R.string.number_added), toast());
        Db_handler db = new Db_handler(app);
        db.open();
        assertEquals(CAR, db.getAll().get(0).getPhone());
        db.close();

        a.finish_job(null);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(1, G.sh.getInt("choosed", 0));
        assertTrue(G.sh.getBoolean("on_welcome", false) && G.sh.getBoolean("on_volume", false) && G.sh.getBoolean("on_voice", false));
    }

    @Test
    public void finishingNeedsTheSmsAndPhonePermissions() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AddDeviceActivity a = start(AddDeviceActivity.class, null);
        ((EditText) a.findViewById(R.id.phone)).setText(CAR);
        a.add_my_phone(null);
        a.finish_job(null);
        // it asks for the missing permission instead of going on
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextActivity().getAction());
        // Nothing else was started, so the remote did not open and choosed stays at its default of
        // 0.
        assertNull(nextActivity());
        assertEquals(0, G.sh.getInt("choosed", 0));
    }
}
