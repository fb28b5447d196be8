/*
 * Pages through pharmacy services as a LoadMoreAdapter, showing them as row_section rows without
 * photos. Pages are fetched by DataFeacher.getPharmacyServices with no progress dialog. Each
 * page's AllPharmacyServicesModel supplies its items and the next page url.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.AllPharmacyServicesModel;
import com.sellarix.mujamaa.Model.ServiceModel;

import java.util.List;

/**
 * Paged grid of the pharmacy's services.
 */
public class PharmacyServicesAdapter extends LoadMoreAdapter<ServiceModel> {

    public PharmacyServicesAdapter(Activity activity, RecyclerView recyclerView, List<ServiceModel> objectsModelList, AllPharmacyServicesModel allObjectModel) {
        // Only the first page's nextPageUrl is taken here; the list passed in should already hold
        // that page's items.
        super(activity, recyclerView, objectsModelList, allObjectModel.nextPageUrl);
    }

    @Override
    protected void LoadData(int page, DataFetcherCallBack callBack) {
        new DataFeacher(activity, callBack).getPharmacyServices(page, false);
    }

    @Override
    protected void addPage(Object page) {
        // A null nextPageUrl on the last page ends paging.
        nextPageUrl = ((AllPharmacyServicesModel) page).nextPageUrl;
        objectsModelList.addAll(((AllPharmacyServicesModel) page).items);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new SectionRowHolder(parent);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, ServiceModel obj) {
        ((SectionRowHolder) holder).bind(obj.title, null);
    }
}
