/*
 * Shows the contact screen with a booking button. A logged-in user goes to the appointment booking
 * screen with service id 1, and anyone else goes to the login/register screen.
 */
package com.sellarix.mujamaa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.R;

public class ReachUsActivity extends ActivityBase {

    private LinearLayout bookBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reatch_us);

        setTitle(getString(R.string.reach_us));

        bookBtn = findViewById(R.id.bookBtn);

        bookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UtilityApp.isLogin()) {
                    Intent in = new Intent(getActiviy(), BookApointmentActivity.class);
                    // The booking screen receives a fixed service id of 1 under the key_service_id
                    // extra.
                    in.putExtra("key_service_id",1);
                    startActivity(in);
                }else {
                    Intent in = new Intent(getActiviy(), LoginRegisterActivity.class);
                    startActivity(in);
                }
            }
        });

    }

}
