/*
 * Shows related albums for one category in a grid and reports the chosen one through
 * RelatedVideoSelectListener. The constructor builds the query URL and calls initView, which
 * inflates the layout and sends the Volley request at once. RelatedAlbumListener fills itemList
 * and posts 1, after which RelatedVideoHandler binds a VideoListAdapter. Taps go through
 * RelatedVideoItemClickListener, which reads itemList, handler and listener through package
 * access.
 */
package com.nortator.tvmgr.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nortator.tvmgr.R;
import com.nortator.tvmgr.TvApplication;
import com.nortator.tvmgr.adapter.VideoListAdapter;
import com.nortator.tvmgr.data.VideoItem;
import com.nortator.tvmgr.utils.AppConfig;
import com.nortator.tvmgr.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RelatedVideoView extends RelativeLayout {
    /**
     * Same values as the literal codes RelatedVideoHandler switches on and the listeners post.
     */
    private static final int MSG_SHOW_LIST = 1;
    private static final int MSG_NETWORK_ERROR = 2;
    /**
     * Package-visible so RelatedErrorListener can log under it.
     */
    static final String TAG = RelatedVideoView.class.getSimpleName();

    Context context;
    Handler handler;
    GridView gridView;
    VideoListAdapter adapter;

    /**
     * The list RelatedAlbumListener fills and the handler's adapter wraps.
     */
    List<VideoItem> itemList;
    private View rootView;
    private RequestQueue requestQueue;
    private String categoryParam;
    private String requestUrl;

    RelatedVideoSelectListener listener;

    public RelatedVideoView(Context context, String category) {
        super(context);
        this.context = context;
        this.itemList = new ArrayList<VideoItem>();
        this.handler = new RelatedVideoHandler(RelatedVideoView.this);
        // The category becomes a cg query parameter, e.g. "movie" gives &cg=movie.
        this.categoryParam = "&cg=" + category;
        // The URL is fixed at construction, so this view requests the same query each time.
        this.requestUrl = AppConfig.API_BASE + categoryParam + AppConfig.API_FIELDS + "&pn=1&ps=12&or=1&stt=1" + AppConfig.API_TAIL;

        initView();
    }

    public void setListener(RelatedVideoSelectListener listener) {
        this.listener = listener;
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.video_relate,
                null);
        gridView = (GridView) rootView.findViewById(R.id.gv_relate);
        // Must be set before requestData, which adds the request to this queue.
        requestQueue = TvApplication.requestQueue(context);
        // The grid stays empty until the response is parsed and message 1 reaches the handler.
        requestData(requestUrl, itemList, 1);
        gridView.setOnItemClickListener(new RelatedVideoItemClickListener(RelatedVideoView.this));
    }

    public View getView() {
        return rootView;
    }

    /**
     * The list is filled by RelatedAlbumListener, which then posts messageWhat; failures only
     * reach the log.
     */
    private void requestData(String url, List list, final int messageWhat) {
        Logger.log(TAG, "url:" + url);
        JsonObjectRequest request = new JsonObjectRequest(
                url, null, new RelatedAlbumListener(RelatedVideoView.this, list, messageWhat),
                new RelatedErrorListener(RelatedVideoView.this));
        // 将请求添加到请求对列中
        requestQueue.add(request);
    }

    /*
* 解析字段
* */
    String parseDirectory(String directory) {
        // Expects one-entry JSON object text and returns its value without quotes: outer braces
        // stripped, split on colons, and first and last characters of the second piece dropped.
        // Empty input, null input or text with no colon returns "".
        String data = "";
        if (directory != null && directory.length() > 0) {
            String values = directory.substring(1, directory.length()
                    - 1);
            String[] directoryLi = values.split(":");
            if (directoryLi.length > 1) {
                data = directoryLi[1].substring(1,
                        directoryLi[1].length() - 1);
            }
        }
        return data;
    }

    /**
     * 选择一部 电影或者综艺的回调。
     */
    public interface RelatedVideoSelectListener {
        /**
         * @param aid        专辑aid
         * @param name       专辑名
         * @param episodes   集数
         */
        void onVideoSelected(String aid, String name, String episodes, String src, String subSrc);
    }

}
