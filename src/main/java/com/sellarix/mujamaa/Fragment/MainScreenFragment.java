/*
 * Builds the home screen, which has a list of the member's current reservations and a two-column
 * grid of sections. Sections come from DBFunction's local store when available, or from
 * DataFeacher.getSections otherwise. Reservations are requested only for a logged-in user, and
 * three layouts (loading, failure, list) are switched so that one state shows at a time. The
 * refresh button repeats that request. The search area posts a MessageEvent on EventBus rather
 * than opening anything itself, and the two see-all buttons open the full reservations and
 * sections screens.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.MyReservationsActivity;
import com.sellarix.mujamaa.Activity.SectionsActivity;
import com.sellarix.mujamaa.Adapter.MainReservationAdapter;
import com.sellarix.mujamaa.Adapter.MainSectionAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.AllRequestsModel;
import com.sellarix.mujamaa.Model.MessageEvent;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.Model.SectionModel;
import com.sellarix.mujamaa.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainScreenFragment extends FragmentBase {
    static final int DElAY_TIME=300;

    Activity activity;
    private NestedScrollView parent;
    private RecyclerView reservationRV, sectionsRV;

    private LinearLayout searchLY;
    private LinearLayout reservationsLY, loadingProgressLY, failGetDataLY, refreshBtn;
    private TextView failTxt, seeAllReservBtn, seeAllSectionsBtn;

    /**
     * Last reservations response; initReservationAdapter reads its items, so it must be set first.
     */
    AllRequestsModel allRequestsModel;
    List<SectionModel> sectionModelList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_screen, container, false);

        activity = getActivity();

        parent = (NestedScrollView)view.findViewById(R.id.parent);
        reservationsLY = (LinearLayout) view.findViewById(R.id.reservationsLY);
        loadingProgressLY = (LinearLayout) view.findViewById(R.id.loadingProgressLY);
        failGetDataLY = (LinearLayout) view.findViewById(R.id.failGetDataLY);
        failTxt = (TextView) view.findViewById(R.id.failTxt);
        refreshBtn = (LinearLayout) view.findViewById(R.id.refreshBtn);
        reservationRV = (RecyclerView) view.findViewById(R.id.reservationRV);
        sectionsRV = (RecyclerView) view.findViewById(R.id.sectionsRV);
        searchLY = (LinearLayout) view.findViewById(R.id.searchLY);
        seeAllReservBtn = (TextView) view.findViewById(R.id.seeAllReservBtn);
        seeAllSectionsBtn = (TextView) view.findViewById(R.id.seeAllSectionsBtn);


        // Nested scrolling is off on both lists so the outer NestedScrollView scrolls the whole
        // page as one.
        reservationRV.setHasFixedSize(true);
        reservationRV.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reservationRV.setLayoutManager(linearLayoutManager);

        sectionsRV.setHasFixedSize(true);
        sectionsRV.setNestedScrollingEnabled(false);
        // Sections are laid out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2 );
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        sectionsRV.setLayoutManager(gridLayoutManager);


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        searchLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only broadcasts the "position" event; whatever subscribes on the
                // default EventBus decides what happens.
                EventBus.getDefault().post(new MessageEvent("position"));
            }
        });

        seeAllReservBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(activity, MyReservationsActivity.class);
                activity.startActivity(intent1);
            }
        });

        seeAllSectionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(activity, SectionsActivity.class);
                activity.startActivity(intent1);
            }
        });

        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the full request, which resets the loading and failure layouts first.
                getReservations();
            }
        });

        // Guests never request reservations; the whole reservations block is hidden for them.
        if( UtilityApp.isLogin() )
            getReservations();
        else{
            reservationRV.setVisibility(View.GONE);
            reservationsLY.setVisibility(View.GONE);
        }
        // Sections load for every user, logged in or not.
        getSections();
    }

    @Override
    public void onResume() {
        super.onResume();

        activity = getActivity();
    }

    private void initSectionAdapter(){
        MainSectionAdapter mainSectionAdapter = new MainSectionAdapter(activity, sectionModelList);
        sectionsRV.setAdapter(mainSectionAdapter);
    }

    private void initReservationAdapter(){
        MainReservationAdapter mainReservationAdapter = new MainReservationAdapter(activity, allRequestsModel.items, true);
        reservationRV.setAdapter(mainReservationAdapter);
    }

    private void getSections(){
        // A null result means nothing is stored locally, so the sections are fetched. Otherwise
        // the stored list is shown without a network call.
        sectionModelList =DBFunction.getSections();
        if( sectionModelList == null ) {
            new DataFeacher(activity, new DataFetcherCallBack() {
                @Override
                public void Result(Object obj, String resultCode, boolean success) {
                    if(resultCode.equals("error") ){
                        Toast(R.string.error_in_data);
                    }else if(resultCode.equals("fail") ){
                        Toast(R.string.fail_to_get_data);
                    }else {
                        ResultAPIModel result = (ResultAPIModel)obj;
                        if( success ){
                            // The response data is cast unchecked to a section list and replaces
                            // the field before the adapter is built.
                            sectionModelList = (List<SectionModel>) result.data ;
                            initSectionAdapter();
                        }
                    }
                }
            }).getSections(false);
        }else{
            initSectionAdapter();
        }
    }

    private void getReservations(){
        // Shows only the loading layout while the request runs; the callback hides it in every
        // branch.
        loadingProgressLY.setVisibility(View.VISIBLE);
        failGetDataLY.setVisibility(View.GONE);
        reservationRV.setVisibility(View.GONE);

        new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object obj, String resultCode, boolean success) {
                loadingProgressLY.setVisibility(View.GONE);
                // "error", "fail" and an unsuccessful result all show the same failure layout,
                // where refreshBtn allows another try.
                if(resultCode.equals("error") ){
                    failGetDataLY.setVisibility(View.VISIBLE);
                }else if(resultCode.equals("fail") ){
                    failGetDataLY.setVisibility(View.VISIBLE);
                }else {
                    ResultAPIModel result = (ResultAPIModel)obj;
                    // Assigned before success is checked, so the field holds this response's data
                    // whatever the outcome.
                    allRequestsModel = (AllRequestsModel) result.data;
                    if( success ){
                        // With no data or zero items, the whole reservations block is hidden
                        // instead of showing an empty list.
                        if( allRequestsModel == null || allRequestsModel.items == null || allRequestsModel.items.size() <= 0 ){
                            reservationRV.setVisibility(View.GONE);
                            reservationsLY.setVisibility(View.GONE);
                        }else {
                            reservationsLY.setVisibility(View.VISIBLE);
                            reservationRV.setVisibility(View.VISIBLE);
                            initReservationAdapter();
                        }
                    }else{
                        failGetDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).getMyRequests("current", 1, false);
    }

}
