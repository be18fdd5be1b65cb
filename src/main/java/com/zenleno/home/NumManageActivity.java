/*
 * Manages the saved phone numbers. Each stored entry is inflated into a row with a slide-out
 * edit/delete panel, and a dialog adds new entries. The list is rebuilt from the database in
 * onStart and after each add, while edit and delete write through the database helper and then go
 * to MainActivity instead of refreshing in place. Each row keeps its list position in the phone
 * view's tag, its database id in the delete view's tag, and its panel state in the button
 * container's tag.
 */
package com.zenleno.home;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenleno.home.database.Db_handler;
import com.zenleno.home.database.PhoneSim;
import com.zenleno.home.utility.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class NumManageActivity extends AppCompatActivity {
    /**
     * Snapshot of the table from the last make_view call; the row index tags refer to this same
     * order.
     */
    List<PhoneSim> phoneSims;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_num_manage);


    }

    /**
     * Width of the open panel: 150dp in pixels, e.g. 450 px at density 3.0.
     */
    private int dptopx() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    public void onStart() {
        super.onStart();
        make_view();
    }

    private void make_view() {
        final ViewGroup container = findViewById(R.id.container);
        // Clearing the container first stops rows from doubling when onStart or add_number
        // rebuilds the list.
        container.removeAllViews();
        final LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The delete handlers below capture this helper instance and reopen it for each deletion.
        final Db_handler db_handler = new Db_handler(getApplicationContext());
        db_handler.open();
        phoneSims = db_handler.getAll();
        db_handler.close();
        for (int i = 0; i < phoneSims.size(); i++) {
            final View button = inflater.inflate(R.layout.inf_numbers, container, false);
            final TextView name = button.findViewById(R.id.name);
            final TextView phone = button.findViewById(R.id.phone);
            final ViewGroup buttonContainer = button.findViewById(R.id.button_container);
            final TextView edit = button.findViewById(R.id.edit);
            final TextView delete = button.findViewById(R.id.delete);
            // Only a name of exactly one space gets the no-name placeholder; any other value,
            // including an empty one, is shown as it is.
            if (phoneSims.get(i).getName().equals(" "))
                name.setText(getString(R.string.no_name));
            else
                name.setText(phoneSims.get(i).getName());
            phone.setText(phoneSims.get(i).getPhone());
            phone.setTag(i);
            // Hiding delete when one entry remains means this screen can never empty the table.
            if (phoneSims.size() == 1)
                delete.setVisibility(View.GONE);
            else
                delete.setVisibility(View.VISIBLE);
            // The database id, read back as a string when deleting or updating.
            delete.setTag(phoneSims.get(i).getId());
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Dialog dialog = new Dialog(NumManageActivity.this,
                            R.style.Digtheme);
                    dialog.setTitle(getString(R.string.remove_number));
                    dialog.setContentView(R.layout.dig_delete);
                    dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the index stored in the phone tag when the row was built; it
                            // matches the child position because rows were added in list order.
                            container.getChildAt(Integer.parseInt(phone.getTag().toString())).clearFocus();
                            container.removeViewAt(Integer.parseInt(phone.getTag().toString()));
                            db_handler.open();
                            db_handler.delete(delete.getTag().toString());
                            db_handler.close();
                            dialog.dismiss();
                            Intent intent = new Intent(NumManageActivity.this, MainActivity.class);
                            // If MainActivity is already in the task, CLEAR_TOP finishes the
                            // activities above it, this screen included, instead of stacking a new
                            // copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    });
                    dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Dialog dialog = new Dialog(NumManageActivity.this,
                            R.style.Digtheme);
                    dialog.setTitle(getString(R.string.device_registration));
                    dialog.setContentView(R.layout.dig_add_number);
                    final EditText digname = dialog.findViewById(R.id.name),
                            digphone = dialog.findViewById(R.id.phone);

                    // Fills in the name only when it is not the placeholder, so saving does not
                    // store the no-name label as a real name.
                    if (!name.getText().toString().equals(getString(R.string.no_name)))
                        digname.setText(name.getText().toString());

                    digphone.setText(phone.getText().toString());

                    dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Spaces are stripped at update, as add_number does, and don't count.
                            if (digphone.getText().toString().replaceAll(" ", "").length() < 6) {
                                Utils.toaster(NumManageActivity.this,
                                        getString(R.string.incorrect_digits_number));
                                return;
                            }

                            // A new helper bound to the activity context, separate from the one
                            // make_view created.
                            Db_handler db_handler = new Db_handler(NumManageActivity.this);
                            db_handler.open();
                            // Updates the row whose id is held in the delete tag; the phone is
                            // saved without spaces, e.g. "123 4567" becomes "1234567".
                            db_handler.update(digname.getText().toString(),
                                    digphone.getText().toString().replaceAll(" ", ""), delete.getTag().toString());
                            db_handler.close();
                            dialog.dismiss();

                            Intent intent = new Intent(NumManageActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                    });
                    dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ValueAnimator slideAnimator;
                    // Any tag other than "closed" counts as open and starts a closing slide; a
                    // container with no tag throws here.
                    if (buttonContainer.getTag().toString().equals("closed")) {
                        slideAnimator = ValueAnimator
                                .ofInt(0, dptopx())
                                .setDuration(500);
                        buttonContainer.setTag("open");
                    } else {
                        slideAnimator = ValueAnimator
                                .ofInt(dptopx(), 0)
                                .setDuration(500);
                        buttonContainer.setTag("closed");
                    }
                    // animate the width of the edit/delete button panel
                    final LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)
                            buttonContainer.getLayoutParams();
                    slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // Each frame sets the width in pixels, from 0 to dptopx() or back,
                            // over 500 ms; setting the params again triggers a new layout.
                            ll.width = (Integer) valueAnimator.getAnimatedValue();
                            buttonContainer.setLayoutParams(ll);
                        }
                    });
                    slideAnimator.start();
                }
            });
            // Adding at index i keeps child positions equal to list positions, which the delete
            // handler relies on.
            container.addView(button, i);
        }

    }

    public void add_number(View view) {
        final Dialog dialog = new Dialog(NumManageActivity.this, R.style.Digtheme);
        dialog.setTitle(getString(R.string.device_registration));
        dialog.setContentView(R.layout.dig_add_number);

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time; nothing is filled in beforehand, so a blank
                // name is inserted as an empty string.
                EditText digname = dialog.findViewById(R.id.name),
                        digphone = dialog.findViewById(R.id.phone);

                // Spaces don't count, as they are stripped at insert: "12 345" is refused.
                if (digphone.getText().toString().replaceAll(" ", "").length() < 6) {
                    Utils.toaster(NumManageActivity.this,
                            getString(R.string.incorrect_digits_number));
                    return;
                }

                Db_handler db_handler = new Db_handler(NumManageActivity.this);
                db_handler.open();
                db_handler.insert(digname.getText().toString(),
                        digphone.getText().toString().replaceAll(" ", ""));
                db_handler.close();
                dialog.dismiss();
                // Rebuilds the rows so the new entry appears at once, unlike edit and delete,
                // which leave for MainActivity.
                make_view();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Closes the screen without refreshing any other view.
     */
    public void get_back(View view) {
        finish();
    }

}
