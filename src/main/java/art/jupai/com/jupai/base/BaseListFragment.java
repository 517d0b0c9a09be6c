/*
 * Base fragment for paged pull-to-refresh lists: subclasses supply the adapter, empty-state text,
 * item clicks and netUtil, while this class drives loading. Pulling down resets page to START_PAGE
 * and calls getData, and reaching the last item calls getData for the next page unless the adapter
 * reports everything added. getData posts page and offset, hands the reply to adapter.addResult
 * and decides from the number of rows added whether more pages remain. Completed, failed, skipped
 * and offline loads end in refreshComplete, which clears isLoading, shows the empty-state or
 * end-of-list footer and notifies ldcl. ChatListFragment instances skip the paging reset and
 * load-more footer and are scrolled to the bottom after their first load.
 */
package art.jupai.com.jupai.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.list.ChatListFragment;
import art.jupai.com.jupai.list.LeibieListFragment;
import art.jupai.com.jupai.listener.InsureOnItemClickListener;
import art.jupai.com.jupai.listener.ListDataChangeListener;
import art.jupai.com.jupai.listener.OnNetFailListener;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.LogUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表加载项
 */
public abstract class BaseListFragment extends BaseFragment {

    /**
     * Size of a full page: getData compares the rows added by one reply with this to decide
     * whether another page may exist.
     */
    public static final int PAGE_COUNT = 10;

    /**
     * First page number; when page equals it, getData resets the adapter's add-over flag and may
     * clear the old rows.
     */
    public static final int START_PAGE = 1;

    protected ListView listView;

    protected BaseBaseAdapter<?> adapter;


    /**
     * Wraps listView; its mode is pull-from-start only, so loading more comes from the last-item
     * listener and not from a pull-up gesture.
     */
    private PullToRefreshListView mPullRefreshListView;

    protected NetUtil netUtil;

    private TextView tvNotice; //缺省内容

    private ImageView ivNoNetWork;//无网络

    private TextView tvJumpTo;//跳转提示

    private ImageView ivDataEmpty;//无数据

    /**
     * Set just before postRequest and cleared in onRefreshComplete; while set, getData returns at
     * once, so repeated scroll events do not send duplicate requests.
     */
    private boolean isLoading; //是否正在加载

    private ListDataChangeListener ldcl;

    /**
     * Empty-state footer holding tvNotice, tvJumpTo and both images; resetNoData attaches it only
     * when the adapter list is empty.
     */
    private LinearLayout footer;

    private LinearLayout bt_linear; //记录总金额，投资人数，是否预投资
    private View view;

    /**
     * Load-more footer with tvFooterLoad and progressBar; every add is preceded by a remove so it
     * is never attached twice.
     */
    private LinearLayout list_footer_layout;

    public boolean exhibitionindustry = false;//会展行业
    private TextView tvFooterLoad;
    private ProgressBar progressBar;
    /**
     * Next page to request; it advances only after a reply that added exactly PAGE_COUNT rows.
     */
    protected int page = START_PAGE;
    protected String emptyText = "";
    protected String strJumpNotice = ""; //设置已经全部加载完成，但没数据时显示的内容
    protected boolean isPaging = true;//是否分页
    /**
     * Set by resetNoData when the adapter list is empty; while true, the last-item listener does
     * nothing.
     */
    protected boolean noData = false;
    /**
     * 显示的段落开始编号
     */
    protected int n = 0;
    /**
     * True for the first load and pull-down (offset 0, refresh spinner shown), false once the
     * last-item listener fires (offset is the current row count).
     */
    public boolean isPullDown = true;

    /**
     * Optional hook that receives each raw reply before parsing, whether it succeeded or not.
     */
    OnResultListener resultListener;

    private View.OnClickListener onNodataButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so inflation and listener setup run only on the first call
        // for this instance.
        if (view == null) {
            view = inflater.inflate(R.layout.base_list_fragment, container, false);
            mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

            listView = mPullRefreshListView.getRefreshableView();
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

            // Both footers are inflated without a parent; they are attached later through
            // addFooterView.
            footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_plugin_footer, null);

            tvNotice = (TextView) footer.findViewById(R.id.tvNotice);
            tvJumpTo = (TextView) footer.findViewById(R.id.tvJumpTo);

            ivDataEmpty = (ImageView) footer.findViewById(R.id.imageView1);
            ivNoNetWork = (ImageView) footer.findViewById(R.id.ivNoNetWork);

            list_footer_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_view, null);

            tvFooterLoad = (TextView) list_footer_layout.findViewById(R.id.load_text);
            progressBar = (ProgressBar) list_footer_layout.findViewById(R.id.progressBar1);

            bt_linear = (LinearLayout) view.findViewById(R.id.bt_linear);
            initListView();

        }

        // A cached view may still sit in its previous container, and clearing that parent detaches
        // it so the returned view can be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        // initView runs on every call, whether or not the view came from the cache.
        initView(view);
        return view;

    }

    public void scrollToBottom() {
        // getCount includes header and footer views, so the last position may be a footer row.
        listView.setSelection(listView.getCount() - 1);
    }

    /**
     * 初始化 上拉加载
     */
    private void initListView() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                if (mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Non-chat lists restart from START_PAGE with the add-over flag cleared so the
                    // first page is fetched again; chat lists keep their current page.
                    if (!(BaseListFragment.this instanceof ChatListFragment)) {

                        page = START_PAGE;
                        adapter.setIsAddOver(false);
                        isPullDown = true;
                        onRefreshStarted();
                    } else
                        onRefreshStarted();
                }
            }
        });

        // Chat lists get no load-more trigger at the bottom.
        if (!(this instanceof ChatListFragment))
            mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                @Override
                public void onLastItemVisible() {
                    isPullDown = false;

                    if (!noData) {
                        listView.removeFooterView(list_footer_layout);
                        listView.addFooterView(list_footer_layout);
                        list_footer_layout.setVisibility(View.VISIBLE);
                        if (!(BaseListFragment.this instanceof ChatListFragment)) {
                            // A short last reply or disabled paging shows the end text;
                            // FreshCompleteTask still runs refreshComplete so the refresh state is
                            // closed.
                            if (adapter.isAddOver() || !isPaging) {
                                tvFooterLoad.setText("已经到底了");
                                progressBar.setVisibility(View.GONE);
                                new FreshCompleteTask().execute();
                            } else {
                                tvFooterLoad.setText("正在加载中...");
                                progressBar.setVisibility(View.VISIBLE);
                                getData();
                            }
                        }
                    }


                }

            });

        // These subclass hooks run once, inside the cached-view setup, after the listeners are
        // installed.
        setEmptyString();
        setNoData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; catching it lets destroy finish.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    /**
     * Called from onActivityCreated; the matching unregister is in onDestroy.
     */
    private void initReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        getActivity().registerReceiver(receiver, intentFilter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

        }

    };

    public abstract void setEmptyString();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: initAdapter must assign adapter before setAdapter and before getData,
        // which dereferences it.
        initReceiver();
        initAdapter();
        listView.setAdapter(adapter);


        listView.setOnCreateContextMenuListener(this);
        listView.setOnItemClickListener(new InsureOnItemClickListener() {
            public void onMyItemClick(AdapterView<?> parent, View view,
                                      int position, long id) {
                // Click positions count header views, so subtracting them gives the adapter index;
                // for example, with one header, position 1 becomes index 0, and indices outside
                // the adapter, such as footer rows, are dropped.
                int i = position - listView.getHeaderViewsCount();
                if (i < 0)
                    return;
                if (adapter.getCount() > 0
                        && i < adapter.getCount())
                    BaseListFragment.this.onItemClick(i);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row id, not the position, so the value depends on the adapter's
                // getItemId.
                onMyItemLongClick((int) id);
                return true;
            }
        });
        // The first load starts here only if the subclass has set netUtil by this point.
        if (netUtil != null)
            getData();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Makes the next getData start from the first page; the current rows stay until a reply
     * replaces them.
     */
    public void restdata() {
        page = START_PAGE;
        adapter.setIsAddOver(false);
    }

    /**
     * 无数据按钮
     *
     * @param onNodataButtonClickListener
     * @param strJumpNotice               按钮提示字样
     */
    protected void setNoDataListener(View.OnClickListener onNodataButtonClickListener, String strJumpNotice) {
        this.onNodataButtonClickListener = onNodataButtonClickListener;
        this.strJumpNotice = strJumpNotice;
    }

    /**
     * 初始化数据适配器
     */
    public abstract void initAdapter();

    public abstract void setNoData();

    JsonArray array;
    int count;

    private int state = 0;

    public void getData() {
        if (isLoading)
            return;
        //如果 page 为 1  则 state 为 1


        if (page == START_PAGE && state == 0)
            state = 1;

        // listView is null until onCreateView has run.
        if (listView == null)
            return;
        // The empty-state footer is hidden during the load; resetNoData adds it back if the list
        // is still empty.
        listView.removeFooterView(footer);

        // Offline: no request is sent, and resetNoData then shows the no-network notice if the
        // list is empty.
        if (!NetUtil.isNetworkConnect(getActivity())) {
            new FreshCompleteTask().execute();
        } else {

            if (page == START_PAGE)
                adapter.setIsAddOver(false);
            // Later pages stop once an earlier reply came back short.
            if (page != START_PAGE && adapter.isAddOver()) {
                new FreshCompleteTask().execute();
            } else {
                //设置分页参数
                netUtil.setParams("page", page);
                // Pull-down asks from the start and shows the refresh spinner; load-more sends the
                // current row count, e.g. 20 rows held gives page 3 with offset 20.
                if (isPullDown) {
                    new SetFreshingTask().execute();
                    netUtil.setParams("offset", 0);
                } else
                    netUtil.setParams("offset", adapter.getCount());

                // Each failure callback also ends in refreshComplete so isLoading is cleared; the
                // activity checks skip the work once the fragment is detached.
                netUtil.setOnNetFailListener(new OnNetFailListener() {

                    @Override
                    public void onTimeOut() {
                        if (getActivity() != null) {
                            LogUtil.showLog("网络连接超时");
                            refreshComplete();
                        }
                    }

                    @Override
                    public void onError() {
                        if (getActivity() != null) {
                            LogUtil.showLog("网络连接超失败");
                            refreshComplete();
                        }
                    }

                    @Override
                    public void cancel() {
                        refreshComplete();
                    }
                });
                //network get data
                isLoading = true;
                // isLoading is set just above; the empty path means the request goes to whatever
                // path netUtil already holds.
                netUtil.postRequest("", new RequestStringListener() {

                    @Override
                    public void onComplete(String result) {
                        if (resultListener != null)
                            resultListener.setResult(result);
                        // Only a successful reply changes the rows; otherwise a toast shows the
                        // server message or a fallback text.
                        if (JSONUtil.isSuccess(result)) {
                            //add data to adapter
                            if (page == START_PAGE) {

                                LogUtil.showLog("to pasr list " + result + " with " + netUtil.getPath());
                                // Rows sit under data.list for LeibieListFragment and under data
                                // elsewhere; count is read from the top-level count field and
                                // keeps its old value if that field is missing.
                                if (BaseListFragment.this instanceof LeibieListFragment) {
                                    array = new Gson().fromJson(JSONUtil.getData(result), JsonObject.class).getAsJsonArray("list");
                                } else {
                                    array = new Gson().fromJson(result, JsonObject.class).getAsJsonArray("data");
                                }
                                try {
                                    JSONObject js = new JSONObject(result);
                                    count = js.getInt("count");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Old rows are cleared only when the first page actually returned
                                // rows, so an empty first-page reply keeps what was shown.
                                if (array != null && array.size() > 0)
                                    adapter.clear();
                            }
                            // Rows added are measured around addResult, which receives the raw
                            // reply; the array above only decides whether to clear.
                            int start = adapter.getCount();
                            adapter.addResult(page, result);
                            int end = adapter.getCount();
                            //最后一页的第一次进来的检查
                            if (end - start == PAGE_COUNT) {
                                adapter.setIsAddOver(false);
                                // With exhibitionindustry set, page stays at START_PAGE, so each
                                // later reply is again handled as a first page and clears the
                                // adapter when it brings rows.
                                if (exhibitionindustry) {
                                    page = START_PAGE;
                                } else {
                                    page++;
                                }
                            } else {
                                if (!(BaseListFragment.this instanceof ChatListFragment)) {
                                    listView.removeFooterView(list_footer_layout);
                                    listView.addFooterView(list_footer_layout);
                                    tvFooterLoad.setText("已经到底了");
                                    progressBar.setVisibility(View.GONE);
                                }
                                adapter.setIsAddOver(true);
                            }
                        } else {
                            String msg = JSONUtil.getMessage(result);
                            if (msg == null) {
                                msg = "网络请求失败";
                            }
                            if (getActivity() != null)
                                showToast("加载失败," + msg);

                        }
                        // Runs after both success and failure so the spinner and footers are
                        // updated.
                        refreshComplete();

                    }
                });

            }
        }

    }

    public ListView getListView() {
        return listView;
    }


    /**
     * Clears the guard that getData checks; refreshComplete calls it first.
     */
    public void onRefreshComplete() {
        isLoading = false;
    }

    public abstract void onItemClick(int position);

    public ListDataChangeListener getLdcl() {
        return ldcl;
    }

    public void setLdcl(ListDataChangeListener ldcl) {

        this.ldcl = ldcl;
    }

    /**
     * 如果没数据 则显示footer
     */
    public void resetNoData() {
        // Always detached first so the empty-state footer is never added twice.
        listView.removeFooterView(footer);

        // Empty means adapter.list is null or holds no rows; noData then blocks load-more, and the
        // load-more footer is replaced by the empty-state one.
        if ((adapter.list == null || adapter.list.size() == 0) && listView != null) {
            noData = true;
            listView.removeFooterView(list_footer_layout);
            listView.addFooterView(footer);
            footer.setVisibility(View.VISIBLE);

            // Offline: show the no-network image and a pull-to-retry notice, and hide the jump
            // button.
            if (!Utils.isNetworkConnect(MyApplication.getApplication())) {
                ivDataEmpty.setVisibility(View.GONE);
                ivNoNetWork.setVisibility(View.VISIBLE);
                tvNotice.setVisibility(View.VISIBLE);
                tvNotice.setText("暂时没有网络,下拉重试");

                tvJumpTo.setVisibility(View.GONE);
            } else {
                // Online: each text view is hidden when its string is empty, so subclasses opt in
                // through emptyText or setNoDataListener.
                tvNotice.setVisibility("".equals(emptyText) ? View.GONE : View.VISIBLE);
                tvJumpTo.setVisibility(("".equals(strJumpNotice) ? View.GONE : View.VISIBLE));
                if (onNodataButtonClickListener != null) {
                    tvJumpTo.setOnClickListener(onNodataButtonClickListener);
                }
                tvNotice.setText(emptyText);
                tvJumpTo.setText(strJumpNotice);

                ivNoNetWork.setVisibility(View.GONE);
                ivDataEmpty.setVisibility(View.VISIBLE);

            }
        } else {
            noData = false;
        }

    }

    /**
     * 刷新完成后，刷新footer
     */
    protected void refreshComplete() {
        // isLoading is cleared before the footers and ldcl run, so an ldcl callback can start
        // another getData.
        onRefreshComplete();
        resetNoData();
        if (mPullRefreshListView != null)
            mPullRefreshListView.onRefreshComplete();
        if (ldcl != null)
            ldcl.onDataSizeChanged();
        if (this instanceof ChatListFragment) {
            // 首次加载时滚动到底部
            if (page <= 2) {
                if (isChatFragmentFirstLoad) {
                    isChatFragmentFirstLoad = false;
                    scrollToBottom();
                }
            }
        }
    }

    /**
     * Does nothing in the background; onPostExecute runs later on the main thread, so
     * setRefreshing happens after the current getData call has returned.
     */
    private class SetFreshingTask extends AsyncTask<Void, Void, String[]> {


        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);

            if (mPullRefreshListView != null)
                mPullRefreshListView.setRefreshing();
        }
    }

    /**
     * Defers refreshComplete by about 200 ms; used on paths where no request is sent, so the
     * refresh still finishes.
     */
    private class FreshCompleteTask extends AsyncTask<Void, Void, String[]> {


        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            refreshComplete();
        }
    }

    /**
     * list 项长点击事件
     *
     * @param position
     */
    protected void onMyItemLongClick(int position) {
    }

    /**
     * Called on pull-down after paging state is reset; subclasses can override it to refresh
     * differently.
     */
    public void onRefreshStarted() {
        getData();
    }

    /**
     * Receives the raw reply text from getData before it is parsed.
     */
    public interface OnResultListener {
        public void setResult(String result);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cleared after the first scrollToBottom in refreshComplete.
     */
    private boolean isChatFragmentFirstLoad = true;

}
