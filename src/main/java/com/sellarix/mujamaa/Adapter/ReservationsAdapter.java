/*
 * Shows a paged list of reservation requests and lets the user cancel one; a null entry in the
 * list stands for the trailing loading row. On each scroll, the listener set up in the constructor
 * checks whether the last response has a next page URL and whether the last visible row is within
 * five of the end. If both hold, it fires the load-more listener that setOnloadListener registers.
 * That listener appends the loading row and, three seconds later, calls LoadData, which swaps the
 * loading row for the next page and clears isLoading through setLoaded. Cancelling runs from a
 * confirm dialog's click into deleteReservation, which removes the row and reports "empty" or
 * "delete" to the caller's callback.
 */
package com.sellarix.mujamaa.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.Classes.OnLoadMoreListener;
import com.sellarix.mujamaa.Dialogs.ConfirmDialog;
import com.sellarix.mujamaa.Model.AllRequestsModel;
import com.sellarix.mujamaa.Model.RequestModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.DateHandler;
import com.sellarix.mujamaa.Utils.NumberHandler;

import java.util.List;

public class ReservationsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final Activity activity;
    OnLoadMoreListener mOnLoadMoreListener;
    DataFetcherCallBack dataFetcherCallBack;
    List<RequestModel> objectsModelList;
    AllRequestsModel allObjectModel;
    LayoutInflater layoutInflater;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set when a load is triggered and cleared by setLoaded once LoadData's callback runs, so
     * repeated scroll events start only one load at a time.
     */
    private boolean isLoading;
    /**
     * Rows from the end at which the next page is requested: with 20 rows, a load starts once the
     * last visible position reaches 15, since 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    /**
     * Recomputed by showLoadMore on every scroll from the latest page response.
     */
    boolean show_loading = false;
    /**
     * Page passed to LoadData; it rises by one only after a successful load, so a failed load asks
     * for the same page next time.
     */
    int nextPage = 2;
    View view;
    /**
     * Kept while a dialog is open so that further taps on a delete button do nothing until it is
     * dismissed.
     */
    ConfirmDialog confirmDialog;
    String type;
    public ReservationsAdapter(Activity activity, RecyclerView reservationsRV,String type, List<RequestModel> objectsModelList,
                               AllRequestsModel allObjectModel, DataFetcherCallBack dataFetcherCallBack) {
        this.activity = activity;
        this.objectsModelList = objectsModelList;
        this.allObjectModel = allObjectModel;
        this.dataFetcherCallBack = dataFetcherCallBack;
        this.type = type;
        // The RecyclerView must already have a LinearLayoutManager set, because the scroll
        // listener reads item counts and positions from it on every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) reservationsRV
                .getLayoutManager();

        reservationsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This count includes the null loading row while one is in the list.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // allObjectModel is replaced by each page LoadData receives, so the next-page
                // check must be redone here rather than once at construction.
                showLoadMore();
                if (show_loading) {
                    if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so in that case no further load
                        // is attempted until setLoaded is called.
                        isLoading = true;
                    }
                }
            }
        });
        // The adapter registers its own load-more behaviour, so callers need not call
        // setOnLoadMoreListener.
        setOnloadListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType: a null list entry gets the loading layout, and
        // any other entry gets the reservation row.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_reservation, parent, false);
            return new ProductsHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(activity).inflate(R.layout.row_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductsHolder) {
            ProductsHolder productsHolder = (ProductsHolder) holder;
            if (objectsModelList != null) {
                RequestModel requestModel = objectsModelList.get(position);

                productsHolder.dayNameTxt.setText(DateHandler.GetDayOfWeek(requestModel.bookingAt));
                productsHolder.dayNumTxt.setText(DateHandler.GetDayOfMonth(requestModel.bookingAt));
                String formmatedDate = DateHandler.FormatDate4(requestModel.bookingAt, "yyyy-MM", "MMM yyyy");
                productsHolder.monthYearTxt.setText(NumberHandler.arabicToDecimal(formmatedDate));
                productsHolder.doctorNameTxt.setText(requestModel.doctor != null ? requestModel.doctor.name : activity.getString(R.string.undefined));
                productsHolder.sectionNameTxt.setText(requestModel.department != null ? requestModel.department.title : activity.getString(R.string.undefined));

                // A booking with a department shows the doctor and the section. Otherwise it is
                // shown as a service booking: the first label says service and the section views
                // are hidden. Both branches set text and visibility explicitly because recycled
                // holders keep the previous row's state.
                if (requestModel.department != null) {
                    productsHolder.doctorLabel.setText(activity.getString(R.string.doctor));
                    productsHolder.doctorNameTxt.setText(requestModel.doctor != null ? requestModel.doctor.name : activity.getString(R.string.undefined));
                    productsHolder.sectionNameTxt.setText(requestModel.department.title);
                    productsHolder.sectionLabel.setVisibility(View.VISIBLE);
                    productsHolder.sectionNameTxt.setVisibility(View.VISIBLE);
                    productsHolder.dividerLY.setVisibility(View.VISIBLE);

                } else {
                    productsHolder.doctorLabel.setText(activity.getString(R.string.service));
                    String str = requestModel.service != null ? requestModel.service.title : activity.getString(R.string.undefined);
                    productsHolder.doctorNameTxt.setText(str);
                    productsHolder.sectionLabel.setVisibility(View.GONE);
                    productsHolder.sectionNameTxt.setVisibility(View.GONE);
                    productsHolder.dividerLY.setVisibility(View.GONE);
                }
            }

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);

        }
    }

    @Override
    public int getItemCount() {
        return objectsModelList != null ? objectsModelList.size() : 0;
    }

    /**
     * Called at the end of LoadData's callback on both success and failure, which lets the next
     * near-end scroll start another load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the loading row; a null list yields VIEW_TYPE_ITEM.
        return objectsModelList != null ? (objectsModelList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM) : VIEW_TYPE_ITEM;
    }

    /**
     * The model at pos is captured before the request so that the callback can find the row's
     * position at the time the response arrives. Status "error" or "fail" only shows a message and
     * leaves the list unchanged.
     */
    private void deleteReservation(int id, final int pos) {
        final RequestModel requestModel = objectsModelList.get(pos);
        new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object object, String status, boolean isSuccess) {
                if(status.equals("error")){
                    GlobalData.Toast(activity, R.string.error_in_data);
                }else if(status.equals("fail")){
                    GlobalData.Toast(activity, R.string.fail_to_get_data);
                }else {
                    if (isSuccess) {
                        // The row is looked up again, as a load or another removal since the
                        // dialog was confirmed shifts the positions.
                        int index = objectsModelList.indexOf(requestModel);
                        objectsModelList.remove(index);
                        notifyItemRemoved(index);
                        if (dataFetcherCallBack != null) {
                            // An empty list is reported as "empty" and a non-empty one as
                            // "delete", so the caller can tell whether any rows remain.
                            if (objectsModelList.size() == 0)
                                dataFetcherCallBack.Result("", "empty", true);
                            else
                                dataFetcherCallBack.Result("", "delete", true);
                        }
                        GlobalData.Toast(activity, R.string.success_cancel_reservation);
                    } else {
                        GlobalData.Toast(activity, R.string.fail_cancel_reservation);
                    }
                }

            }
        }).cancelReservation(id,true);

    }

    class ProductsHolder extends RecyclerView.ViewHolder {
        private TextView dayNumTxt, dayNameTxt, monthYearTxt, doctorLabel, doctorNameTxt, sectionLabel, sectionNameTxt;
        private TextView dividerLY;
        private LinearLayout deleteBtn;

        public ProductsHolder(View itemView) {
            super(itemView);
            monthYearTxt = itemView.findViewById(R.id.monthYearTxt);
            dayNumTxt = itemView.findViewById(R.id.dayNumTxt);
            dayNameTxt = itemView.findViewById(R.id.dayNameTxt);
            doctorLabel = itemView.findViewById(R.id.doctorLabel);
            doctorNameTxt = itemView.findViewById(R.id.doctorNameTxt);
            dividerLY = itemView.findViewById(R.id.dividerLY);
            sectionLabel = itemView.findViewById(R.id.sectionLabel);
            sectionNameTxt = itemView.findViewById(R.id.sectionNameTxt);
            deleteBtn = itemView.findViewById(R.id.deleteBtn);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read at tap time with getAdapterPosition, which follows inserts
                    // and removals since the holder was bound.
                    final int resId = objectsModelList.get(getAdapterPosition()).id;
                    // Only one dialog exists at a time; the reference is cleared when it is
                    // dismissed.
                    if (confirmDialog == null) {
                        ConfirmDialog.Click click = new ConfirmDialog.Click() {
                            @Override
                            public void click() {
                                // The position is read again on confirmation, because rows may
                                // have been added or removed while the dialog was open.
                                deleteReservation(resId,getAdapterPosition());
                            }
                        };
                        confirmDialog = new ConfirmDialog(activity,
                                R.string.want_cancel_reservation,
                                R.string.ok,
                                R.string.cancel,
                                click, null);

                        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                confirmDialog = null;
                            }
                        });
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Installs the load-more listener on this same adapter, since getAdapter returns this
     * instance.
     */
    public void setOnloadListener() {

        getAdapter().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // The null row is added through a posted Runnable instead of directly, because
                // onLoadMore runs inside a RecyclerView scroll callback, where changing the
                // adapter is not allowed.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        objectsModelList.add(null);
                        notifyItemInserted(objectsModelList.size() - 1);
                    }
                });

                // Both Handlers use the looper of the thread that runs the scroll callback, so the
                // loading row is already in place when LoadData runs three seconds later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadData(nextPage);
                    }
                }, 3000);
            }
        });
    }

    /**
     * If no page response has been received, no further pages are loaded.
     */
    public void showLoadMore() {
        if (allObjectModel != null) {
            show_loading = allObjectModel.nextPageUrl != null;
        } else {
            show_loading = false;
        }
    }

    /**
     * Expects the null loading row to be the last entry. For example, 20 rows plus the loading row
     * make 21: the loading row is removed and reported at 20, then 10 new items are reported as
     * inserted from 20 with a count of 10.
     */
    public void LoadData(int page) {
        new DataFeacher(activity, new DataFetcherCallBack() {

            @Override
            public void Result(Object object, String status, boolean isSuccess) {
                if (isSuccess) {
                    objectsModelList.remove(objectsModelList.size() - 1);
                    notifyItemRemoved(objectsModelList.size());

                    int index = objectsModelList.size();
                    ResultAPIModel resultAPIModel = (ResultAPIModel) object;
                    allObjectModel = ((AllRequestsModel) resultAPIModel.data);
                    List<RequestModel> newObjects = allObjectModel.items;
                    objectsModelList.addAll(newObjects);
                    nextPage++;

                    notifyItemRangeInserted(index, newObjects.size());

                } else {
                    // On failure only the loading row is removed; nextPage and allObjectModel keep
                    // their values.
                    objectsModelList.remove(objectsModelList.size() - 1);
                    notifyItemRemoved(objectsModelList.size());
                }
                setLoaded();
            }
        }).getMyRequests(type,page,false);
    }

    public ReservationsAdapter getAdapter() {
        return ReservationsAdapter.this;
    }
}
