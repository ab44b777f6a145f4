/*
 * Applies paged app-list results and download refresh signals to the store fragment on the
 * handler's thread. A successful code-1 result holding rows replaces the list or appends to it,
 * depending on pageIndex. pageIndex then becomes the new list size, which is the start offset for
 * the next request. Codes 6, 7, 8, 9 and 11 only redraw the list, and codes 2, 4 and 5 end any
 * refresh with an error toast.
 */
package com.nortator.tvmgr.fragment;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.NetworkUtils;

class StoreDataHandler extends Handler {
    final FragmentStroe owner;

    StoreDataHandler(FragmentStroe fragmentStore) {
        this.owner = fragmentStore;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 从服务器获取的应用列表数据
            case 1:

                // The success code is checked before the rows, so a failed response never touches
                // itemList.
                if (AppConfig.SUCCESS_CODE
                        .equals(owner.storeLoader.getCode())) {

                    if (owner.storeLoader.appList != null
                            && owner.storeLoader.appList.size() > 0) {

                        // Page 0 replaces the list with storeLoader.appList itself. Later pages are
                        // appended to it.
                        if (owner.pageIndex == 0) {
                            owner.itemList = owner.storeLoader.appList;
                        } else {
                            owner.itemList.addAll(owner.storeLoader.appList);
                        }

                        // onDataLoaded runs before pageIndex moves, so it still sees the offset of
                        // the page just received.
                        owner.onDataLoaded();

                        // For example, a first page of 20 rows makes pageIndex 20, and a second
                        // page of 20 makes it 40.
                        owner.pageIndex = owner.itemList.size();
                    } else {
                        // An empty page ends pull-to-refresh and load-more and stamps the header
                        // time, but it leaves itemList and pageIndex as they were.
                        owner.listView.stopRefresh();
                        owner.listView.stopLoadMore();
                        owner.listView.setHeaderTime(owner.saveFreshTime());
                        owner.hideLoading();
                    }
                } else {
                    owner.stopListRefresh();
                    owner.hideLoading();
                }

                break;

            case 6:
                // These codes carry no data; they only redraw rows, and they wait until the
                // adapter exists.
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }
                break;

            case 7:
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }
                break;

            case 8:
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }
                break;
            case 9:
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }
                break;
            case 11:
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }
                break;

            case 2:
                // Codes 2, 4 and 5 differ only in their toast: server connection, parse failure
                // and network failure.
                owner.stopListRefresh();
                NetworkUtils.showToast(owner.getActivity(),
                        R.string.connect_server_failure);
                owner.hideLoading();
                break;

            case 4:
                owner.stopListRefresh();
                NetworkUtils.showToast(owner.getActivity(), R.string.parse_failure);
                owner.hideLoading();
                break;

            case 5:
                owner.stopListRefresh();
                NetworkUtils.showToast(owner.getActivity(), R.string.network_failure);
                owner.hideLoading();
                break;

            default:
                break;
        }
    }
}
