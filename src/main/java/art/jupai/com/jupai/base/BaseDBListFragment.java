/*
 * Base for fragments that list stored messages of one type from the local database, one page at a
 * time. onCreateView sets up a pull-to-refresh list: a pull restarts at page 0, and reaching the
 * last row loads the next page unless the adapter reports the end. onActivityCreated has the
 * subclass build the adapter, attaches it and loads the first page. Subclasses supply the empty
 * text, the adapter, view setup and click handling, and onDbDataFreshed is called after each load.
 */
package art.jupai.com.jupai.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.bean.BaseMessageBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.listener.InsureOnItemClickListener;
import art.jupai.com.jupai.listener.OnDataLoadCompleteListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 本地数据库消息列表，从第0页起每页取 PAGE_COUNT 条
 */
public abstract class BaseDBListFragment extends BaseFragment implements OnDataLoadCompleteListener {

    /**
     * Built by initAdapter in onActivityCreated and null before then, so getData must not run
     * earlier.
     */
    protected BaseBaseAdapter<BaseMessageBean> adapter;

    private PullToRefreshListView mPullRefreshListView;

    private ListView listView;

    /**
     * Index of the next page to read: reset to 0 by a pull and advanced after each read.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_list_fragment, container, false);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        // Only a pull from the top is enabled; further pages come from the last-item listener, not
        // from a pull at the end.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getData();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Once a short page has set the end flag, reaching the bottom again does not query
                // the database.
                if (!adapter.isAddOver()) {
                    getData();
                }
            }
        });
        listView = mPullRefreshListView.getRefreshableView();
        setEmptyString();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new InsureOnItemClickListener() {
            public void onMyItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header views, so they are subtracted to get the adapter
                // index, and header or footer rows that fall outside 0 to count-1 are ignored.
                // Example: with one header, list position 3 is item 2.
                int i = position - listView.getHeaderViewsCount();
                if (i >= 0 && i < adapter.getCount()) {
                    BaseDBListFragment.this.onItemClick(i);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row id, which BaseBaseAdapter sets to the item's adapter position, so
                // no header offset is applied here; returning true consumes every long press.
                BaseDBListFragment.this.onItemLongClick((int) id);
                return true;
            }
        });
        getData();
    }

    /**
     * 从数据库读取下一页
     */
    private void getData() {
        // Reads the page for the listType the subclass has set.
        List<BaseMessageBean> items = DBHelper.getInstance(getActivity()).getAllMessagesByType(listType, page);
        // A page-0 read replaces the old rows, which is how a pull refresh starts the list over.
        if (page == 0) {
            adapter.clear();
        }
        adapter.addAll(items);
        // Example: if PAGE_COUNT were 10, a read of 7 rows ends paging, while exactly 10 rows
        // leaves it open and one more read may return no rows.
        adapter.setIsAddOver(items.size() < BaseListFragment.PAGE_COUNT);
        page++;
        // Ends the refresh indicator whether the load came from a pull or from scrolling.
        mPullRefreshListView.onRefreshComplete();
        onDbDataFreshed();
    }

    public ListView getListView() {
        return listView;
    }

    public abstract void setEmptyString();

    public abstract void initAdapter();

    public abstract void onItemClick(int position);

    public abstract void onItemLongClick(int position);

}
