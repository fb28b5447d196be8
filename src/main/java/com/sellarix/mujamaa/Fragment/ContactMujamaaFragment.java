/*
 * Builds a contact screen with five social-network buttons, a WhatsApp row and a menu of five
 * actions. The settings are loaded once in onActivityCreated, and every click handler reads them
 * later. Social buttons pass a type key through getSocial, which opens the matching link with
 * openSocial. Menu rows report their position through the NavMenuAdapter callback to initClicks,
 * which maps each position to an action.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.ContactUsActivity;
import com.sellarix.mujamaa.Activity.WorkTimesActivity;
import com.sellarix.mujamaa.Adapter.NavMenuAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Model.NavModel;
import com.sellarix.mujamaa.Model.SettingsModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.ActivityHandler;
import com.sellarix.mujamaa.Utils.MapHandler;

import java.util.ArrayList;
import java.util.List;

public class ContactMujamaaFragment extends FragmentBase {

    static final int DElAY_TIME = 300;
    Activity activity;
    /**
     * Loaded in onActivityCreated and read by every click handler. getSocial and the WhatsApp row
     * dereference it directly, so it must be non-null before they run; initClicks checks for null
     * itself.
     */
    SettingsModel settingsModel;
    /**
     * These keys are compile-time constants, which lets getSocial use them as switch case labels.
     * Each button passes exactly one of them.
     */
    private final String FACEBOOK = "facebook";
    private final String TWITTER = "twitter";
    private final String YOUTUBE = "youtube";
    private final String INSTAGRAM = "instagram";
    private final String SNAPCHAT = "snapchat";
    private TextView facebookBtn;
    private TextView twitterBtn;
    private TextView youtubeBtn;
    private TextView instagramBtn;
    private TextView snapChatBtn;
    private RecyclerView rv;
    private LinearLayout whatsAppLY;
    private TextView whatsAppNumberTxt;

    public ContactMujamaaFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_mujamaa, container, false);
        activity = getActivity();
        facebookBtn = (TextView) view.findViewById(R.id.facebookBtn);
        twitterBtn = (TextView) view.findViewById(R.id.twitterBtn);
        instagramBtn = (TextView) view.findViewById(R.id.instagramBtn);
        youtubeBtn = (TextView) view.findViewById(R.id.youtubeBtn);
        snapChatBtn = (TextView) view.findViewById(R.id.snapChatBtn);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        whatsAppLY = (LinearLayout) view.findViewById(R.id.whatsAppLY);
        whatsAppNumberTxt = (TextView) view.findViewById(R.id.whatsAppNumberTxt);
        rv.setHasFixedSize(true);
        // Turning nested scrolling off makes the list scroll along with its scrolling parent
        // instead of on its own.
        rv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider uses the layout manager's orientation, so dividers fall between the
        // vertically stacked rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, linearLayoutManager.getOrientation());
        rv.addItemDecoration(dividerItemDecoration);
        rv.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        settingsModel = DBFunction.getSettings();

        facebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSocial(FACEBOOK);
            }
        });
        twitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSocial(TWITTER);
            }
        });
        instagramBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSocial(INSTAGRAM);
            }
        });
        youtubeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSocial(YOUTUBE);
            }
        });
        snapChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSocial(SNAPCHAT);
            }
        });

        whatsAppLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads `mobile` at click time, so it uses the settings as they were loaded in
                // onActivityCreated.
                openWhatsapp(settingsModel.mobile);
            }
        });

        // Shows the number exactly as stored, while openWhatsapp sends it without changing it
        // either.
        whatsAppNumberTxt.setText(settingsModel.mobile);

        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    void openWhatsapp(String phone) {
        // The number is appended unencoded. For example, a phone of 123 gives a URI ending in
        // send?phone=123.
        String uri = "https://api.whatsapp.com/send?phone=" + phone;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(uri));
        // ACTION_VIEW opens whichever app handles the link. If none does, startActivity throws
        // ActivityNotFoundException.
        startActivity(i);
    }

    private void initAdapter() {
        // The order of these entries sets the positions 0 to 4 that initClicks switches on.
        // Reordering them means updating that switch to match.
        List<NavModel> navModels = new ArrayList<>();
        navModels.add(new NavModel(R.string.icon_check_marker, getString(R.string.location_on_map), "0", 1));
        navModels.add(new NavModel(R.string.icon_performance, getString(R.string.work_times), "0", 1));
        navModels.add(new NavModel(R.string.icon_whatsapp, getString(R.string.contact_admin), "0", 1));
        navModels.add(new NavModel(R.string.icon_telegram, getString(R.string.share_with_friends), "0", 1));
        navModels.add(new NavModel(R.string.icon_star, getString(R.string.rate_app), "0", 1));
        NavMenuAdapter adapter = new NavMenuAdapter(activity, navModels, new DataFetcherCallBack() {
            @Override
            public void Result(Object object, String status, boolean isSuccess) {
                // Assumes the adapter reports the tapped row's position as an Integer. Status and
                // isSuccess are ignored.
                int position = (int) object;
                initClicks(position);
            }
        });
        rv.setAdapter(adapter);
    }

    private void getSocial(String type) {
        // With no social block at all, one toast covers every network and no link is opened.
        if (settingsModel.social == null) {
            Toast(R.string.no_social_accounts);
            return;
        }

        // A type that matches none of the five keys does nothing.
        switch (type) {
            case FACEBOOK:
                openSocial(settingsModel.social.facebook);
                break;
            case YOUTUBE:
                openSocial(settingsModel.social.youtube);
                break;
            case TWITTER:
                openSocial(settingsModel.social.twitter);
                break;
            case INSTAGRAM:
                openSocial(settingsModel.social.instagram);
                break;
            case SNAPCHAT:
                openSocial(settingsModel.social.snapchat);
                break;
        }
    }

    void openSocial(String url) {
        // A missing link for the chosen network shows a toast instead of starting an activity.
        if (url != null) {
            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browse);
        } else {
            Toast(R.string.not_have_social_account);
        }
    }

    private void initClicks(int position) {
        switch (position) {
            case 0:
                // Falls back to 0.0, 0.0 when the settings or their location are missing, and the
                // map still opens at those coordinates.
                double lat = 0.0, lon = 0.0;
                if (settingsModel != null && settingsModel.location != null) {
                    lat = settingsModel.location.latitude;
                    lon = settingsModel.location.longitude;
                }
                MapHandler.OpenGoogleMapIntent(activity, getString(R.string.murjan_medical_complex), lat, lon);
                break;
            case 1:
                Intent intent = new Intent(activity, WorkTimesActivity.class);
                activity.startActivity(intent);
                break;
            case 2:
                Intent intent1 = new Intent(activity, ContactUsActivity.class);
                activity.startActivity(intent1);
                break;
            case 3:
                ActivityHandler.shareTextUrl(activity, "", "", null);
                break;
            case 4:
                ActivityHandler.OpenGooglePlay(activity);
                break;
            default:
                // Any position outside 0 to 4 is handled as position 0, the map. The recursion
                // stops because 0 has its own case.
                initClicks(0);
                break;
        }
    }

}
