/*
 * Feeds a RecyclerView with inbox messages, one row per Message. Each row shows the sender's saved
 * name, found by matching its number against the name-to-number map, or the raw number otherwise,
 * plus either the message text or a fixed show-on-map label when the text contains Kmh. Row taps
 * go to an optional ItemClickListener with the message and its position.
 */
package com.zenleno.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenleno.home.R;
import com.zenleno.home.database.Message;

import java.util.HashMap;
import java.util.List;

public class MessageInboxAdapter extends RecyclerView.Adapter<MessageInboxAdapter.ViewHolder> {
    private final List<Message> messages;
    private Context context;
    private ItemClickListener clickListener;
    private final HashMap<String, String> map;



    public MessageInboxAdapter(Context context, List<Message> messages, HashMap<String, String> map) {
        this.context=context;
        this.messages = messages;
        this.map = map;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return messages == null ? 0 : messages.size();
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (messages != null){
            holder.Load(messages.get(position), position);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_inbox, parent, false);
        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMobile, txtData;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtMobile = itemView.findViewById(R.id.txt_mobile);
            txtData = itemView.findViewById(R.id.txt_data);
        }

        public void Load(Message data, int position) {
            // map is name -> number: the row shows its own sender's saved name, else the number
            txtMobile.setText(data.getPhone());
            // Every key is scanned and the last match wins; HashMap order is unspecified, so a
            // number saved under two names may show either one. Names of one character or fewer
            // are skipped.
            for (String s : map.keySet()) {
                if (map.get(s).equals(data.getPhone()) && s.length() > 1){
                    txtMobile.setText(s);
                }
            }
            // Messages containing Kmh show the map label in place of their text.
            if (data.getMessage().contains("Kmh")) {
                txtData.setText(context.getString(R.string.show_on_map));
            } else {
                txtData.setText(data.getMessage());
            }
            // The listener is read at click time, so setting it after binding still works;
            // position is the one captured when this row was bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.itemClick(data, position);
                    }
                }
            });
        }
    }


    public interface ItemClickListener {
        void itemClick(Message obj, int position);
    }
}
