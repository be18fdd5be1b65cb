/*
 * Covers the more-options list that is reached from Settings. open() starts the list through
 * Settings, confirms the warning dialog shown on entry and returns the activity. Rows are found by
 * their SMS code in options_title_sms, whose index matches the list position. Tapping a row's
 * title opens a dialog that either asks for confirmation or takes a value, and OK sends the
 * resulting text to the number passed in the phone extra.
 */
package com.zenleno.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more-options screen and its message forms. */
public class OtherOptionsTest extends AppHost {

    private OtherOptionsActivity open() {
        Settings s = start(Settings.class, new Intent().putExtra("phone", CAR));
        // other_option acts after the row's highlight delay, hence the 200 ms idle before the
        // started activity is read.
        s.other_option(s.findViewById(android.R.id.content));
        idleFor(200);
        Intent intent = nextActivity();
        assertEquals(OtherOptionsActivity.class.getName(), intent.getComponent().getClassName());
        OtherOptionsActivity a = start(OtherOptionsActivity.class, intent);
        Dialog warning = dialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.txt_confirm).performClick();
        assertFalse(warning.isShowing());
        return a;
    }

    /**
     * Relies on the codes array being in list order and on the row being bound. An unknown code
     * fails the test with the code as its message.
     */
    private static View row(OtherOptionsActivity a, String code) {
        String[] codes = a.getResources().getStringArray(R.array.options_title_sms);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code))
                return ((RecyclerView) a.findViewById(R.id.list)).findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError(code);
    }

    private static void choose(OtherOptionsActivity a, String code, String value) {
        row(a, code).findViewById(R.id.txt_title).performClick();
        ((EditText) dialog().findViewById(R.id.input_value)).setText(value);
        dialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void aConfirmedRowSendsItsCode() {
        OtherOptionsActivity a = open();
        RecyclerView list = a.findViewById(R.id.list);
        // The list has one row per entry of the options array.
        assertEquals(a.getResources().getStringArray(R.array.options).length, list.getAdapter().getItemCount());
        row(a, "Reset").findViewById(R.id.txt_title).performClick();
        Dialog sure = dialog();
        assertEquals(a.getString(R.string.are_you_sure), ((TextView) sure.findViewById(R.id.charg_code)).getText().toString());
        sure.findViewById(R.id.ok).performClick();
        assertEquals(CAR, sms().getDestinationAddress());
        assertEquals("Reset", sms().getText());
    }

    @Test
    public void valueRowsSendTheirMessageForms() {
        OtherOptionsActivity a = open();
        // The typed value follows a prefix and a dot: max with 25 becomes Max.25, and min with 5
        // becomes Min.5.
        choose(a, "max", "25");
        assertEquals("Max.25", sms().getText());
        choose(a, "min", "5");
        assertEquals("Min.5", sms().getText());

        row(a, "s").findViewById(R.id.txt_title).performClick();
        Dialog d = dialog();
        Spinner spinner = d.findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The s row also has a spinner. Position 2 is sent as 3, so the choice goes out one-based,
        // as S.3.on.
        spinner.setSelection(2);
        idle();
        ((EditText) d.findViewById(R.id.input_value)).setText("on");
        d.findViewById(R.id.ok).performClick();
        assertEquals("S.3.on", sms().getText());

        // OK with an empty value keeps the dialog open and sends nothing, so the last text is
        // still S.3.on.
        row(a, "max").findViewById(R.id.txt_title).performClick();
        dialog().findViewById(R.id.ok).performClick();
        assertTrue(dialog().isShowing());
        assertEquals("S.3.on", sms().getText());
    }

    @Test
    public void theHelpIconShowsATooltip() {
        OtherOptionsActivity a = open();
        // The Reset row's tip is entry 3 of options_help, shown in a fixed text color.
        row(a, "Reset").findViewById(R.id.img_help).performClick();
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        TextView text = (TextView) ((ViewGroup) tip.getContentView()).getChildAt(0);
        assertEquals(a.getResources().getStringArray(R.array.options_help)[3], text.getText().toString());
        assertEquals(Color.parseColor("#fb982e"), text.getCurrentTextColor());
    }
}
