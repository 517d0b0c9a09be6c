/*
 * Shows the list of shared posts, with an auto-scrolling ad gallery in the list header and a
 * bottom bar for commenting on a post. When the activity is created, the header is added and the
 * gallery is built from ads stored in the database, or from one built-in ad if none are stored. A
 * network request then fetches the ad list, stores it and rebuilds the gallery, falling back to
 * the stored ads on failure. Tapping a post's comment button records that post in currentShareBean
 * and opens the bar. A successful send updates that post in memory and redraws the adapter, with
 * no reload. The data array is shared by gallery construction and setItemClick.
 */
package art.jupai.com.jupai.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.adapter.ShareListAdapter;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseListFragment;
import art.jupai.com.jupai.bean.AdvertisementBean;
import art.jupai.com.jupai.bean.CommentBean;
import art.jupai.com.jupai.bean.ShareBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.listener.OnNetFailListener;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.ui.WebViewActivity;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.LogUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.ViewUtil;

import com.example.advertisementviewgroup.Advertisement;
import com.example.advertisementviewgroup.widget.AdGallery;
import com.example.advertisementviewgroup.widget.AdGalleryHelper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:首页微分享
 */
public class ShareListFragment extends BaseListFragment implements AdGallery.OnAdItemClickListener, ShareListAdapter.OnCommentButtonClickListener,
        View.OnClickListener {

    private TextView tvName;
    private ImageView ivImage;
    private RelativeLayout topLayout;
    /**
     * Parent view for the gallery layout; it stays null until getHeaderView runs, so showAdGallery
     * must not be reached before the header exists.
     */
    private RelativeLayout adContainer;
    private AdGallery adGallery;
    /**
     * Passed to AdGalleryHelper as the automatic switching interval.
     */
    private static final int ADS_SWITCH_TIME = 5000;
    /**
     * Cached header view, so getHeaderView inflates the layout once and returns the same instance
     * afterwards.
     */
    private View view = null;
    private AdGalleryHelper adGalleryHelper;
    private EditText commentEdit;
    private TextView sendButton;
    /**
     * Post the comment bar currently targets; it is set by onCommtentClck, which is the only shown
     * path that makes the bar visible, and read when sending.
     */
    private ShareBean currentShareBean;
    private LinearLayout sendLayout;
    ImageView image;
    LinearLayout relativer_footer;

    /**
     * Sets fields inherited from BaseListFragment before the fragment is attached; the caller
     * supplies the NetUtil, and paging is switched on.
     */
    public static ShareListFragment newInstance(NetUtil netUtil) {
        ShareListFragment shareListFragment = new ShareListFragment();
        shareListFragment.netUtil = netUtil;
        shareListFragment.isPaging = true;
        shareListFragment.n = 2;
        return shareListFragment;
    }

    @Override
    public void setEmptyString() {
        emptyText = "您还没有数据";
    }

    /**
     * 设置自定义无数据显示的布局
     */
    @Override
    public void setNoData() {
    }

    @Override
    protected void initView(View view) {
        // These ids must exist in the layout passed in, otherwise findViewById returns null and
        // setting the listeners throws.
        commentEdit = (EditText) view.findViewById(R.id.eidt_comment);
        sendButton = (TextView) view.findViewById(R.id.sendComment);
        sendLayout = (LinearLayout) view.findViewById(R.id.bottom_edit);
        sendButton.setOnClickListener(this);
        // The bar container also gets a click listener, so tapping its background closes it; see
        // onClick.
        sendLayout.setOnClickListener(this);
    }
    public void onBlankClick() {
        sendLayout.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the bar outside the send button dismisses it without sending, and keeps any
            // typed text.
            case R.id.bottom_edit:
                sendLayout.setVisibility(View.GONE);
                break;
            case R.id.sendComment:
                // Empty input only shows a toast and sends no request.
                if (ViewUtil.isEditTextNull(commentEdit)) {
                    showToast("请输入评论内容");
                } else {
                    NetUtil netUtil = new NetUtil(getActivity(),
                            "treasure/comment/add");
                    // The post id comes from the post whose comment button opened the bar.
                    netUtil.setParams("t_id", currentShareBean.getT_id());
                    netUtil.setParams("tc_content", commentEdit.getText()
                            .toString());
                    netUtil.postRequest("正在提交评论...",
                            new RequestStringListener() {

                                @Override
                                public void onComplete(String result) {
                                    if (JSONUtil.isSuccess(result)) {
                                        // The keyboard is hidden and the text cleared only on
                                        // success, so after a failure the user can edit and
                                        // resend.
                                        InputMethodManager imm = (InputMethodManager) MyApplication
                                                .getApplication()
                                                .getSystemService(
                                                        Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(
                                                commentEdit.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                        Toast.makeText(getActivity(), "评论成功",
                                                Toast.LENGTH_SHORT).show();
                                        sendLayout.setVisibility(View.GONE);
                                        commentEdit.setText("");
                                        // The server returns the new comment in its data payload;
                                        // inserting it at index 0 shows it first without reloading
                                        // the list.
                                        CommentBean cb = new Gson().fromJson(
                                                JSONUtil.getData(result),
                                                CommentBean.class);
                                        currentShareBean.getCommentInfos()
                                                .add(0, cb);
                                        // The count is kept as a String, so it is parsed,
                                        // incremented and turned back into text, e.g. "5" becomes
                                        // 6 and then "6". A non-numeric value throws
                                        // NumberFormatException.
                                        currentShareBean
                                                .setT_commentTimes(Integer
                                                        .parseInt(currentShareBean
                                                                .getT_commentTimes()) + 1
                                                        + "");
                                        currentShareBean.setIs_comment(1);
                                        // Redraws rows from the locally changed bean.
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // On failure the bar and its text stay, and the server's
                                        // message is shown.
                                        Toast.makeText(getActivity(),
                                                JSONUtil.getMessage(result),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
                break;
        }
    }


    @Override
    public void initAdapter() {
        // Registering this fragment lets the adapter's per-row comment buttons call
        // onCommtentClck.
        adapter = new ShareListAdapter(getActivity(), 0);
        ((ShareListAdapter) adapter).setOnCommentButtonClickListener(this);
        getListView().setDividerHeight(0);
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * Called by the adapter with the tapped row's post; it only records the post and opens the
     * bar.
     */
    @Override
    public void onCommtentClck(ShareBean sb) {
        currentShareBean = sb;
        showEdit();
    }

    private void showEdit() {
            sendLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels by multiplying by screen density and adding 0.5, so the int cast
     * rounds to nearest: 15dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Fallback when the database holds no ads: builds a one-entry array so the gallery still has
     * something to show.
     */
    private void initLocalData() {
        LogUtil.showLog("ad is added localdata create");
        Advertisement am = new Advertisement(
                "",
                "http://www.adsite.example",
                "相聚书画院举行大型公益书法义卖活动",
                "", "");
        am.setLocal(true);//表示本地图片
        data = new Advertisement[1];
        data[0] = am;
        showAdGallery();
    }

    /**
     * Array the current gallery was built from. setItemClick indexes it by the clicked position,
     * so both rebuild paths call showAdGallery right after replacing it.
     */
    private Advertisement[] data;

    @Override
    public void setItemClick(int position) {
        // Opens the clicked ad's link in WebViewActivity through the "url" extra.
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("url", data[position].getLinkUrl());
        startActivity(intent);
    }

    private void freshAdvertisements() {
        /*
         * 首先去数据库中取数据，构建数据源 依靠网络请求填充数据库的请求
		 */
        LogUtil.showLog("ad is added ");
        // Reads stored ads first; updateActivitiesAndAdvertisements may later refresh the database
        // and call back here.
        List<AdvertisementBean> vertisementBeans = DBHelper.getInstance(
                MyApplication.getApplication()).getAllAds();

        // Both null and empty results take the built-in ad path.
        if (vertisementBeans == null || vertisementBeans.size() <= 0) {
            initLocalData();
        } else {
            LogUtil.showLog("ad is added size is 0 ");
            makeInitDataAdvertisements(vertisementBeans);
        }
    }

    @SuppressWarnings("deprecation")
    public void showAdGallery() {
        LogUtil.showLog("ad is added showAdGallery");
        try {
            // getActivity is null while the fragment is detached, which can happen when a network
            // callback arrives late; the gallery is then left as it is.
            if (getActivity() != null) {
                // Removes the previous gallery before adding a new one, so the database build
                // followed by the network rebuild does not stack two galleries.
                if (adGalleryHelper != null)
                    adContainer.removeView(adGalleryHelper.getLayout());
                adGalleryHelper = new AdGalleryHelper(
                        getActivity(),
                        data,
                        ADS_SWITCH_TIME,
                        true,
                        true,
                        true);
                adContainer.addView(adGalleryHelper.getLayout());
                // Replaces the gallery reference taken from the header layout with the helper's
                // own gallery, which receives the click listener.
                adGallery = adGalleryHelper.getAdGallery();
                adGallery.setAdOnItemClickListener(this);
                adGalleryHelper.getAdGallery().startAutoScroll();//开始自动滚动
                LogUtil.showLog("ad is added start");
            }
            LogUtil.showLog("ad is added get activity is null");
        } catch (Exception e) {
            LogUtil.showLog("ad is added " + e.toString());
        }
    }

    private void updateActivitiesAndAdvertisements() {
        // Uses the application context rather than the activity for this background request.
        NetUtil netUtil = new NetUtil(MyApplication.getApplication(),
                "common/ad/lists");
        netUtil.setParams("type", 1);
        // Timeout and error both rebuild from whatever the database holds; cancel does nothing.
        netUtil.setOnNetFailListener(new OnNetFailListener() {

            @Override
            public void onTimeOut() {
                freshAdvertisements();
            }

            @Override
            public void onError() {
                freshAdvertisements();
            }

            @Override
            public void cancel() {
            }
        });
        netUtil.postRequest("", new RequestStringListener() {

            @Override
            public void onComplete(String result) {
                if (JSONUtil.isSuccess(result)) {
                    try {
                        // throws JSONException when "list" is missing
                        new JSONObject(JSONUtil.getData(result)).getString("list");
                        // The same payload is parsed again with Gson to get the "list" array as
                        // JSON elements.
                        JsonArray jsonArray = new Gson().fromJson(
                                JSONUtil.getData(result), JsonObject.class)
                                .getAsJsonArray("list");
                        List<AdvertisementBean> beans = new Gson().fromJson(
                                jsonArray,
                                new TypeToken<List<AdvertisementBean>>() {
                                }.getType());
                        // Only a non-empty list is stored and triggers a rebuild; an empty list
                        // leaves the current gallery unchanged.
                        if (beans != null && beans.size() > 0) {
                            DBHelper.getInstance(MyApplication.getApplication()).insertAds(beans);
                            freshAdvertisements();
                        }
                    } catch (JSONException e) {
                        LogUtil.showLog("JSONEXception " + e.toString());
                    }
                } else {
                    // A non-success response falls back to the stored ads.
                    freshAdvertisements();
                }
            }
        });
    }

    /**
     * Maps each bean's image, link and text to an Advertisement in the same order, so gallery
     * positions match the bean list.
     */
    private void makeInitDataAdvertisements(List<AdvertisementBean> advertises) {
        data = new Advertisement[advertises.size()];
        for (int i = 0; i < advertises.size(); i++) {
            Advertisement am = new Advertisement(advertises.get(i).getA_image(),
                    advertises.get(i).getA_link(), advertises.get(i).getA_text(), "", "");
            data[i] = am;
        }
        showAdGallery();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header goes in first so adContainer exists before freshAdvertisements builds the
        // gallery; stored ads show at once, and the network request may replace them.
        getListView().addHeaderView(getHeaderView());
        freshAdvertisements();
        updateActivitiesAndAdvertisements();
    }

    /**
     * 添加自动滚动广告界面
     */
    protected View getHeaderView() {
        // Inflated lazily and once; the fields below are assigned only on that first call.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.add_micro_share, null);
            tvName = getTextView(view, R.id.name);
            ivImage = getImageView(view, R.id.image);
            topLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
            adContainer = (RelativeLayout) view.findViewById(R.id.myadConta);
            adGallery = (AdGallery) view.findViewById(R.id.myadgallery);
        }
        return view;
    }
}
