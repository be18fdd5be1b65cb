/*
 * Checks the inbox screen and the database rules behind it. The first test seeds two numbers and
 * two messages, opens the inbox from the remote, and checks row order, sender labels and what a
 * tap opens. The other tests call Db_handler directly. They show that a number is stored once per
 * exact spelling and that the message table keeps only the hundred newest rows.
 */
package com.zenleno.home;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenleno.home.database.Db_handler;
import com.zenleno.home.database.Message;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The inbox, and Db_handler's rules for numbers and messages. */
public class InboxTest extends AppHost {

    /**
     * Works only for rows that are laid out. findViewHolderForAdapterPosition returns null for a
     * position that is not bound.
     */
    private static String row(RecyclerView list, int position, int view) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void rowsNameTheirOwnSenderNewestFirstAndLocationsOpenAMap() {
        MainActivity main = startMain();
        main.go_inbox(null);
        // With no messages stored, going to the inbox only shows a toast.
        assertEquals(main.getString(R.string.empty_inbox), toast());

        addNumber("Car", CAR);
        addNumber("", "09350000000");
        Db_handler db = new Db_handler(app);
        db.open();
        // A location reply. Its first two lines become the map query, and the row shows a map
        // label instead of the text.
        db.insertMessage("Car", CAR, "35.689\n51.389\n0Kmh\nTime:12:30\nACC:ON", true);
        // A blank name falls back to the phone number as the row's label.
        db.insertMessage(" ", "09350000000", "وضعیت", false);
        db.close();
        main = startMain();
        main.go_inbox(null);
        Intent open = nextActivity();
        assertEquals(MessageInboxActivity.class.getName(), open.getComponent().getClassName());

        MessageInboxActivity inbox = start(MessageInboxActivity.class, open);
        RecyclerView list = inbox.findViewById(R.id.list);
        // The later insert is row 0, so the screen lists newest first.
        assertEquals("09350000000", row(list, 0, R.id.txt_mobile));
        assertEquals("وضعیت", row(list, 0, R.id.txt_data));
        assertEquals("Car", row(list, 1, R.id.txt_mobile));
        assertEquals(inbox.getString(R.string.show_on_map), row(list, 1, R.id.txt_data));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A plain text row opens nothing.
        assertEquals(null, nextActivity());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The query puts the second line first, so 35.689 then 51.389 becomes q=51.389,35.689.
        assertEquals("https://maps.google.com/maps?q=51.389,35.689", nextActivity().getDataString());
    }

    @Test
    public void aNumberIsStoredOnceAsSpelled() {
        Db_handler db = new Db_handler(app);
        db.open();
        db.insert("Car", CAR);
        db.insert("Other", CAR);
        db.insert("Car", "+989121234567");
        // A second insert of CAR is ignored and keeps its first name. The same digits spelled with
        // a + count as a new number, which makes two rows.
        assertEquals(2, db.getAll().size());
        assertEquals("Car", db.getPhone().get(CAR));
        db.close();
    }

    @Test
    public void theInboxKeepsItsHundredNewestMessages() {
        Db_handler db = new Db_handler(app);
        db.open();
        for (int i = 0; i < 99; i++) db.insertMessage(" ", CAR, "m" + i, true);
        assertEquals(99, db.getAllMessage().size());
        // The 101st insert drops the oldest row, m0. getAllMessage lists oldest first, so m1 leads
        // and m100 ends the list.
        db.insertMessage(" ", CAR, "m99", true);
        db.insertMessage(" ", CAR, "m100", true);
        assertEquals(100, db.getAllMessage().size());
        List<Message> kept = db.getAllMessage();
        assertEquals(100, kept.size());
        assertEquals("m1", kept.get(0).getMessage());
        assertEquals("m100", kept.get(99).getMessage());
        db.close();
    }
}
