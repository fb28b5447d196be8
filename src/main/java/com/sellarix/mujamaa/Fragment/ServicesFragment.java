/*
 * Shows the list of services in a three-column grid. It prefers the list stored through DBFunction
 * and falls back to a network request only when that returns null. Both paths end in
 * initServicesAdapter, which binds the current serviceModelList to the RecyclerView. Nothing here
 * reloads after the first attempt.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarix.mujamaa.Adapter.ServicesAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.Model.ServiceModel;
import com.sellarix.mujamaa.R;

import java.util.List;

public class ServicesFragment extends FragmentBase {

    private RecyclerView rv;
    List<ServiceModel> serviceModelList;

    // General
    Activity activity;
    static final int DElAY_TIME = 300;

    public ServicesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_services, container, false);

        activity = getActivity();

        rv = view.findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        // Nested scrolling is turned off, and the grid keeps the fixed-size setting used for a
        // 3-column vertical layout.
        rv.setNestedScrollingEnabled(false);
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    private void initServicesAdapter() {
        ServicesAdapter adapter = new ServicesAdapter(activity, rv, serviceModelList);
        rv.setAdapter(adapter);
    }

    private void getData() {
        // Only a null result triggers the request. An empty but non-null stored list still goes
        // straight to the adapter.
        serviceModelList = DBFunction.getServices();
        if (serviceModelList == null) {
            new DataFeacher(activity, new DataFetcherCallBack() {
                @Override
                public void Result(Object object, String status, boolean isSuccessful) {
                    // Error
                    if (status.equals("error")) {
                        Toast(R.string.error_in_data);
                    } else if (status.equals("fail")) {
                        Toast(R.string.fail_to_get_data);
                    } else {
                        // Handle Data
                        final ResultAPIModel resultAPIModel = (ResultAPIModel) object;
                        // The list is replaced by the response data through an unchecked cast,
                        // even when the request was not successful.
                        serviceModelList = (List<ServiceModel>) resultAPIModel.data;

                        // The adapter is built only for a successful, non-empty reply. Otherwise
                        // the grid stays without an adapter, and no message is shown apart from
                        // the "error" and "fail" toasts.
                        if (isSuccessful && serviceModelList != null && serviceModelList.size() > 0) {
                            initServicesAdapter();
                        }
                    }
                }
            }).getServices(false);
        } else {
            initServicesAdapter();
        }
    }
}
