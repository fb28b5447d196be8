/*
 * Lists the navigation entries passed in the "key_nac_list" extra and returns the tapped entry's
 * position to the activity that started this one for a result. onCreate sets up a vertical list
 * with dividers, reads the entries, and builds the adapter only when they are present. The adapter
 * reports a tap through a DataFetcherCallBack, which ends this screen.
 */
package com.sellarix.mujamaa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarix.mujamaa.Adapter.NavMenuAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.NavModel;
import com.sellarix.mujamaa.R;

import java.util.List;

public class NavigationMenuActivity extends ActivityBase {

    private ImageView userImg;
    private TextView usernameTxt;
    private TextView emailTxt;
    private RecyclerView navRV;


    List<NavModel> navModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        userImg = (ImageView) findViewById(R.id.userImg);

        usernameTxt = (TextView) findViewById(R.id.usernameTxt);
        emailTxt = (TextView) findViewById(R.id.emailTxt);

        navRV = (RecyclerView) findViewById(R.id.navRV);
        navRV.setHasFixedSize(true);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActiviy());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActiviy(), linearLayoutManager.getOrientation());
        navRV.addItemDecoration(dividerItemDecoration);


        navRV.setLayoutManager(linearLayoutManager);

        // Unchecked cast, so the extra must be a serialized List of NavModel; when the extra is
        // missing the result is null and the list stays empty.
        navModels = (List<NavModel>) getIntent().getSerializableExtra("key_nac_list");

        if (navModels != null) {
            initAdapter();
        }


    }

    private void initAdapter() {
        // Only the result argument is read and it is unboxed to int, so the adapter must pass the
        // position as an Integer; status and isSuccess are ignored.
        NavMenuAdapter navMenuAdapter = new NavMenuAdapter(getActiviy(), navModels, new DataFetcherCallBack() {
            @Override
            public void Result(Object result, String status, boolean isSuccess) {
                int position = (int) result;

                // Return the chosen menu position to the caller
                Intent intent = new Intent();
                intent.putExtra("key_position", position);
                // The caller reads the position under "key_position" when the result code is
                // RESULT_OK.
                setResult(RESULT_OK, intent);

                finish();

            }
        });
        navRV.setAdapter(navMenuAdapter);
    }
}
