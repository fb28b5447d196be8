/*
 * Shows two horizontal lists on one scrolling screen, the pharmacy's drugs and its limited offers,
 * and loads and displays each one on its own. onCreateView looks up each section's loading,
 * failure, empty-text and list views inside that section's container. onActivityCreated then wires
 * each section's refresh button and starts both loads. Each get method puts its section into the
 * loading state, sends a request through a new DataFeacher, and in the callback shows either the
 * failure view, the empty text, or the list with a fresh adapter. The two sections share only the
 * activity field, so one section failing leaves the other as it is.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Adapter.PharmacyLimitedOffersAdapter;
import com.sellarix.mujamaa.Adapter.PharmacyMostOffersAdapter;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.DrugModel;
import com.sellarix.mujamaa.Model.PharmacyOfferModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;

import java.util.List;

public class PharmacyOffersFragment extends FragmentBase {

    static final int DElAY_TIME = 300;

    /**
     * Reassigned in onCreateView, onActivityCreated and onResume, and every adapter and
     * DataFeacher built here receives whatever it holds at that moment.
     */
    Activity activity;

    /**
     * View
     */
    private NestedScrollView parent;

    private LinearLayout mainMostLY, loadingMostProgressLY, failGetMostDataLY;
    private TextView noMostDataTxt;
    private LinearLayout refreshMostBtn;
    private RecyclerView mostRV;

    private LinearLayout mainLimitedLY, loadingLimitedProgressLY, failGetLimitedDataLY;
    private LinearLayout refreshLimitedBtn;
    private TextView noLimitedDataTxt;
    private RecyclerView limitedOfferRV;


    // Declare our model and its components
    List<DrugModel> drugModels;
    /**
     * Each successful response replaces these lists, and the new adapter receives them as they
     * are. They stay null until the first response arrives.
     */
    List<PharmacyOfferModel> pharmacyOfferModels;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View view = inflater.inflate(R.layout.fragment_offers_pharmacy, container, false);
        activity = getActivity();

        /** view*/
        parent = (NestedScrollView) view.findViewById(R.id.parent);

        mainMostLY = (LinearLayout) view.findViewById(R.id.mostOffers);
        // Both section blocks use the same child ids, so the lookups run inside mainMostLY or
        // mainLimitedLY. A lookup on the whole view would return the first match, the most-offers
        // section, for both.
        loadingMostProgressLY = (LinearLayout) mainMostLY.findViewById(R.id.loadingProgressLY);
        failGetMostDataLY = (LinearLayout) mainMostLY.findViewById(R.id.failGetDataLY);
        refreshMostBtn = (LinearLayout) mainMostLY.findViewById(R.id.refreshBtn);
        noMostDataTxt = (TextView) mainMostLY.findViewById(R.id.noDataTxt);
        mostRV = (RecyclerView) mainMostLY.findViewById(R.id.rv);

        mainLimitedLY = (LinearLayout) view.findViewById(R.id.limitedOffers);
        loadingLimitedProgressLY = (LinearLayout) mainLimitedLY.findViewById(R.id.loadingProgressLY);
        failGetLimitedDataLY = (LinearLayout) mainLimitedLY.findViewById(R.id.failGetDataLY);
        refreshLimitedBtn = (LinearLayout) mainLimitedLY.findViewById(R.id.refreshBtn);
        noLimitedDataTxt = (TextView) mainLimitedLY.findViewById(R.id.noDataTxt);
        limitedOfferRV = (RecyclerView) mainLimitedLY.findViewById(R.id.rv);

        /**RecyclerView*/
        mostRV.setHasFixedSize(true);
        // Each RecyclerView gets its own LayoutManager because one instance can be attached to
        // only one RecyclerView. Horizontal orientation makes each section a sideways-scrolling
        // strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mostRV.setLayoutManager(linearLayoutManager);

        limitedOfferRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(activity);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        limitedOfferRV.setLayoutManager(linearLayoutManager1);

        // The empty-state texts are set once here and stay hidden until a load returns an empty
        // list.
        noMostDataTxt.setText(activity.getString(R.string.no_drugs));
        noLimitedDataTxt.setText(activity.getString(R.string.no_offers));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The loads start here, after onCreateView has assigned every view field, because both the
        // reset and the callbacks change the visibility of those views.
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        // Each refresh button loads its own section again.
        refreshMostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMostDrugs();
            }
        });

        refreshLimitedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLimitedOffers();
            }
        });
        // The two requests are independent, and their callbacks can arrive in either order.
        getMostDrugs();
        getLimitedOffers();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();

    }

    //*************************************************************************

    private void initMostAdapter() {
        // Each successful load creates a new adapter instead of updating the old one, so the strip
        // always shows the latest drugModels.
        PharmacyMostOffersAdapter mAdapter = new PharmacyMostOffersAdapter(activity, drugModels);
        mostRV.setAdapter(mAdapter);

    }

    private void initLimitAdapter() {
        PharmacyLimitedOffersAdapter mAdapter = new PharmacyLimitedOffersAdapter(activity, pharmacyOfferModels);
        limitedOfferRV.setAdapter(mAdapter);

    }
    //************************Get data ****************************************************************

    private void getMostDrugs() {
        // Resetting to spinner-only means a refresh click starts from the same state whether the
        // last attempt failed, came back empty or showed data.
        loadingMostProgressLY.setVisibility(View.VISIBLE);
        failGetMostDataLY.setVisibility(View.GONE);
        mostRV.setVisibility(View.GONE);
        noMostDataTxt.setVisibility(View.GONE);

           /*------------- most offers -------------*/
        DataFeacher dataFeacher = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object obj, String status, boolean isSuccess) {
                // The spinner is hidden on every outcome, before the branching.
                loadingMostProgressLY.setVisibility(View.GONE);
                // "error" and "fail" both show the failure view, whose refresh button retries. Any
                // other status is treated as a response carrying a ResultAPIModel.
                if (status.equals("error")) {
                    failGetMostDataLY.setVisibility(View.VISIBLE);

                } else if (status.equals("fail")) {
                    failGetMostDataLY.setVisibility(View.VISIBLE);

                } else {
                    ResultAPIModel resultAPIModel = (ResultAPIModel) obj;
                    // The cast only checks that data is a List, and the element types are not
                    // checked at this point.
                    drugModels = (List<DrugModel>) resultAPIModel.data;
                    if (isSuccess) {
                        // A null list and an empty list both count as no drugs. For example, data
                        // [] hides the strip and shows noMostDataTxt.
                        if (drugModels == null || drugModels.size() <= 0) {
                            mostRV.setVisibility(View.GONE);
                            noMostDataTxt.setVisibility(View.VISIBLE);
                        } else {
                            noMostDataTxt.setVisibility(View.GONE);
                            mostRV.setVisibility(View.VISIBLE);
                            initMostAdapter();
                        }
                    } else {
                        // A status other than "error" or "fail" but with isSuccess false also ends
                        // on the failure view.
                        failGetMostDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        dataFeacher.getPharmacyDrugs(1, false);
    }

    /**
     * Same flow as getMostDrugs, but it drives the limited-offers views, fills pharmacyOfferModels
     * and calls getPharmacyOffers.
     */
    private void getLimitedOffers() {
        loadingLimitedProgressLY.setVisibility(View.VISIBLE);
        failGetLimitedDataLY.setVisibility(View.GONE);
        limitedOfferRV.setVisibility(View.GONE);
        noLimitedDataTxt.setVisibility(View.GONE);

           /*------------- limited offers -------------*/
        DataFeacher dataFeacher = new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object obj, String status, boolean isSuccess) {
                loadingLimitedProgressLY.setVisibility(View.GONE);
                if (status.equals("error")) {
                    failGetLimitedDataLY.setVisibility(View.VISIBLE);

                } else if (status.equals("fail")) {
                    failGetLimitedDataLY.setVisibility(View.VISIBLE);

                } else {
                    ResultAPIModel resultAPIModel = (ResultAPIModel) obj;
                    pharmacyOfferModels = (List<PharmacyOfferModel>) resultAPIModel.data;
                    if (isSuccess) {
                        // Null and empty lists are treated alike: the strip is hidden and
                        // noLimitedDataTxt is shown.
                        if (pharmacyOfferModels == null || pharmacyOfferModels.size() <= 0) {
                            limitedOfferRV.setVisibility(View.GONE);
                            noLimitedDataTxt.setVisibility(View.VISIBLE);
                        } else {
                            noLimitedDataTxt.setVisibility(View.GONE);
                            limitedOfferRV.setVisibility(View.VISIBLE);
                            initLimitAdapter();
                        }
                    } else {
                        failGetLimitedDataLY.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        dataFeacher.getPharmacyOffers(1, false);
    }
}
