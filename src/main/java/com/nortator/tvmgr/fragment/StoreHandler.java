/*
 * Handles rank-list results and periodic signals for the store fragment on the handler's thread. A
 * successful code-1 result holding ranks becomes owner.appList and starts the load of the first
 * rank's apps. Code 3 redraws the list, code 123 steps the spinner, and codes 2, 4 and 5 end a
 * refresh with an error toast.
 */
package com.nortator.tvmgr.fragment;

import android.os.Handler;
import android.os.Message;

import com.nortator.tvmgr.R;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.NetworkUtils;

class StoreHandler extends Handler {
    final FragmentStroe owner;

    StoreHandler(FragmentStroe fragmentStore) {
        this.owner = fragmentStore;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:

                // dataHelper is the response object that StoreRankListLoader replaces before each
                // request.
                if (AppConfig.SUCCESS_CODE
                        .equals(owner.dataHelper.getCode())) {

                    if (owner.dataHelper.rankList != null
                            && owner.dataHelper.rankList.size() > 0) {

                        // appList is only set when it holds at least one rank, which
                        // StoreRankLoader needs because it reads appList.get(0).
                        owner.appList = owner.dataHelper.rankList;

                        owner.loadMoreData();

                    } else {

                        // A success with no ranks shows a no-data toast and leaves the previous
                        // appList in place.
                        owner.stopListRefresh();
                        NetworkUtils.showToast(owner.getActivity(),
                                R.string.no_data);
                        owner.hideLoading();
                    }
                } else {
                    owner.stopListRefresh();
                    owner.hideLoading();
                }

                break;

            case 3:
                // Code 3 is the once-a-second signal from StoreRefreshTask; it is skipped until an
                // adapter exists.
                if (owner.adapter != null) {
                    owner.adapter.notifyDataSetChanged();
                }

                break;

            case 2:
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

            case 123:
                // The level grows 200 per tick, and a level read back above 10000 wraps to 0.
                owner.loadingDrawable.setLevel(owner.loadingDrawable
                        .getLevel() + 200);
                if (owner.loadingDrawable.getLevel() > 10000) {
                    owner.loadingDrawable.setLevel(0);
                }
                break;
            default:
                break;
        }
    }
}
