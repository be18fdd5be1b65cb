/*
 * Lists stored messages with the last stored one first and opens a map for messages that carry a
 * location. It reads all messages and the phone map from the database once in onCreate, inverts
 * the map so the adapter gets it keyed by its former values, and handles item taps through the
 * adapter's click interface.
 */
package com.zenleno.home;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenleno.home.adapter.MessageInboxAdapter;
import com.zenleno.home.database.Db_handler;
import com.zenleno.home.database.Message;
import com.zenleno.home.utility.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MessageInboxActivity extends AppCompatActivity implements MessageInboxAdapter.ItemClickListener {

    private List<Message> allList;

    private RecyclerView list;

    private List<Message> messages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_inbox);
        list = findViewById(R.id.list);
        Db_handler db_handler = new Db_handler(getApplicationContext());
        // Opens the connection only when the helper's open flag says it is closed.
        if (!db_handler.open)
            db_handler.open();
        messages = db_handler.getAllMessage();
        HashMap<String, String> phone = db_handler.getPhone();
        db_handler.close();
        // Reverses the stored order in place, so the last row read appears at the top.
        Collections.reverse(messages);

        // swap keys and values of the phone map for the adapter
        HashMap<String, String> tmp = new HashMap<>();
        // When two keys share the same value, only one of them survives in tmp, and HashMap
        // iteration order decides which one.
        for (String key : phone.keySet()) {
            tmp.put(phone.get(key), key);
        }

        setAdapter(tmp);

    }

    private void setAdapter(HashMap<String, String> map) {
        MessageInboxAdapter adapter = new MessageInboxAdapter(MessageInboxActivity.this, messages, map);
        adapter.setClickListener(this);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(MessageInboxActivity.this));
        list.setHasFixedSize(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    public void itemClick(Message message, int position) {
        // A location text, as SMSBReceiver reduced it, starts with the alarm's second coordinate
        // and then its first.
        if (message.getMessage().contains("Kmh")) {
            String[] lines = message.getMessage().split("\n");
            // Example: the text "35.7\n51.4\n60 Kmh" gives q=51.4,35.7; a text that contains "Kmh"
            // but has no newline makes lines[1] throw ArrayIndexOutOfBoundsException.
            Utils.showCustomTab(this, "https://maps.google.com/maps?q=" + lines[1] + "," + lines[0]);
        }
    }
}
