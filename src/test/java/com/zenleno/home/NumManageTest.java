/*
 * Walks the number book screen through one life cycle: it lists a stored number, adds one through
 * a dialog, opens a row's button panel, edits a row, and deletes one after a confirmation. Rows
 * live in R.id.container with the newest on top. numbers() reads the table back after each change,
 * so the screen and the database can be compared.
 */
package com.zenleno.home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenleno.home.database.Db_handler;
import com.zenleno.home.database.PhoneSim;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The book of the car's numbers. */
public class NumManageTest extends AppHost {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens and closes its own handle on each call, so every read sees the rows as they stand at
     * that moment.
     */
    private List<PhoneSim> numbers() {
        Db_handler db = new Db_handler(app);
        db.open();
        List<PhoneSim> all = db.getAll();
        db.close();
        return all;
    }

    @Test
    public void numbersAreListedAddedEditedAndDeleted() {
        addNumber(" ", CAR);
        NumManageActivity a = start(NumManageActivity.class, null);
        ViewGroup rows = a.findViewById(R.id.container);
        // A blank name shows as the no_name label, and the delete button is hidden on the only
        // row.
        assertEquals(a.getString(R.string.no_name), text(rows.getChildAt(0), R.id.name));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.delete).getVisibility());

        a.add_number(null);
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.phone)).setText("0935");
        add.findViewById(R.id.ok).performClick();
        assertEquals(a.getString(R.string.incorrect_digits_number), toast());
        ((EditText) add.findViewById(R.id.name)).setText("Home");
        ((EditText) add.findViewById(R.id.phone)).setText("0935 000 0000");
        add.findViewById(R.id.ok).performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals("Home", text(rows.getChildAt(0), R.id.name));
        assertEquals("09350000000", text(rows.getChildAt(0), R.id.phone));

        View row = rows.getChildAt(1);
        View panel = row.findViewById(R.id.button_container);
        // A tap tags the panel open and animates its width to 150 dp. After 600 ms the width is
        // checked in pixels, with a tolerance of one.
        row.performClick();
        assertEquals("open", panel.getTag());
        idleFor(600);
        assertEquals(a.getResources().getDisplayMetrics().density * 150, panel.getLayoutParams().width, 1);

        row.findViewById(R.id.edit).performClick();
        Dialog edit = dialog();
        // The edit form shows the blank name as empty, not as the no_name label.
        assertEquals("", ((EditText) edit.findViewById(R.id.name)).getText().toString());
        ((EditText) edit.findViewById(R.id.name)).setText("Car");
        ((EditText) edit.findViewById(R.id.phone)).setText("0912 123 4567");
        edit.findViewById(R.id.ok).performClick();
        // Saving an edit sends the app back to the remote.
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("Car", numbers().get(1).getName());
        assertEquals(CAR, numbers().get(1).getPhone());

        a = start(NumManageActivity.class, null);
        rows = a.findViewById(R.id.container);
        // On a fresh screen the top row is Home. Deleting it after the confirm dialog leaves only
        // the edited car number.
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        dialog().findViewById(R.id.ok).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals(CAR, numbers().get(0).getPhone());
        assertEquals(1, numbers().size());
    }
}
