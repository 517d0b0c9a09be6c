/*
 * Base adapter that owns a list of items and notifies the view after every change made through
 * add, addAll and clear. Subclasses implement the two-argument getView, and the framework's
 * three-argument version forwards to it, dropping the parent. addResult parses a server JSON reply
 * and keeps the current page's data array in array for the subclass to turn into items. isAddOver
 * records whether paging has reached the end.
 */
package art.jupai.com.jupai.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器，数据按页从服务器返回结果中加入
 */
public abstract class BaseBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Subclasses that change this list directly skip notifyDataSetChanged and must call it
     * themselves.
     */
    protected List<T> list = new ArrayList<T>();
    protected DisplayImageOptions options;
    /**
     * 本页返回的数据
     */
    protected JsonArray array;
    /**
     * Set after each load when a page came back short; list fragments check it before fetching
     * more.
     */
    private boolean isAddOver;

    public BaseBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View getView(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void add(T t) {
        list.add(t);
        notifyDataSetChanged();
    }

    public void addAll(List<T> l) {
        list.addAll(l);
        notifyDataSetChanged();
    }

    public void addAll(int location, List<T> l) {
        // location must lie between 0 and the current size, or List.addAll throws
        // IndexOutOfBoundsException.
        list.addAll(location, l);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * 取出返回结果中的数据：data 为数组时即为数据，为对象时取其中的 list
     */
    public void addResult(int page, String result) {
        // Example: {"data":[...]} stores that array and {"data":{"list":[...]}} stores the inner
        // list; a reply with no data member gives null here, and the next line throws
        // NullPointerException. Nothing is added to list by this method.
        JsonElement data = new Gson().fromJson(result, JsonObject.class).get("data");
        if (data.isJsonArray()) {
            array = data.getAsJsonArray();
        } else {
            array = data.getAsJsonObject().getAsJsonArray("list");
        }
    }

    public void setIsAddOver(boolean isAddOver) {
        this.isAddOver = isAddOver;
    }

    public boolean isAddOver() {
        return isAddOver;
    }

}
