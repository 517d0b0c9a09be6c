/*
 * A ListView whose rows are built from maps of key to value and shown through a SimpleAdapter.
 * Callers fill the pending row with put and commit it with add. The adapter's view binder hides
 * any view whose value is missing and applies the background-colour and icon-font options that the
 * setters switch on. Each constructor runs init, which creates the adapter, so put, add and the
 * setters work only after construction. Static helpers size a ListView to the full height of its
 * rows and convert dip to pixels.
 */
package com.evdatix.widget.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evdatix.widget.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi") 
public class CustomListView extends ListView{

	public static final String KEY_MSG = "msg";
	public static final String KEY_SUBTITLE = "subTitle";
	public static final String KEY_MSG_NEW = "msg_new";
	public static final String KEY_AVATOR = "avator";
	public static final String KEY_TIP = "tip";
	public static final String KEY_SETAVATOR = "setAvator";
	public static final String KEY_EXTTITLE = "extTitle";
	public static final String KEY_TEXT_WITH_BG = "text_wbg";
	public static final String KEY_TEXT_ICON = "text_icon";
	public static final String KEY_ICON = "icon";
	public static final String KEY_TITLE = "title";
	public static final String KEY_TEXT_BG = "text_bg";
	private Context context;
	private SimpleAdapter adapter;
	/**
	 * These options are read by the view binder each time a row is bound, so each setter calls
	 * notifyData to rebind the visible rows.
	 */
	private boolean isExtTextRed;
	private String textbgColor = null;
	private boolean isTextIcon;
	/**
	 * The two arrays are parallel: the value under from[i] is bound to the view with id to[i], for
	 * 11 pairs.
	 */
	public String[] from = new String[] {KEY_AVATOR,KEY_ICON,KEY_TEXT_ICON,KEY_TITLE,KEY_SUBTITLE,KEY_EXTTITLE,KEY_SETAVATOR,KEY_TIP,KEY_MSG,KEY_MSG_NEW,KEY_TEXT_WITH_BG};
	public int[] to = new int[] {R.id.avator,R.id.icon,R.id.text_icon,R.id.title,R.id.subTitle,R.id.extTitle,R.id.setAvator,R.id.tip,R.id.msg,R.id.msg_new,R.id.text_with_bg};
	/**
	 * Backing list shared with the adapter; getData returns this same object, not a copy.
	 */
	public List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Pending row that put writes into and add commits.
	 */
	public Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Read only once, when init builds the adapter, so changing it later has no effect on existing
	 * rows.
	 */
	public int listview_item = R.layout.listview_setting_item;
	
	
	public CustomListView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public CustomListView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		init();
	}
	
	public CustomListView(Context context, AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		init();
	}
	public void notifyData(){
		adapter.notifyDataSetChanged();
	}
	public void init(){
		// Created once and captured by the binder, so every bound icon view reuses it.
		final Typeface font = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		setVerticalScrollBarEnabled(false);
		initListView();
		adapter = new SimpleAdapter(getContext(), list, listview_item,from,to);
		// The binder runs for each from/to pair of each row as it is bound.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				// A key that is absent from a row map gives null, so a row shows only the parts it
				// was given. For example, a row with only title and tip hides the other nine
				// views.
				if (data == null) {
					view.setVisibility(View.GONE);
				}else {
					view.setVisibility(View.VISIBLE);
				}
				
				if (isExtTextRed && view.getId() == R.id.extTitle) {
				}
				// Color.parseColor throws IllegalArgumentException on a string it cannot parse,
				// for example anything other than forms like "#FF0000".
				if (textbgColor != null && view.getId() == R.id.text_with_bg) {
					view.setBackgroundColor(Color.parseColor(textbgColor));
				}
				if (isTextIcon && view.getId() == R.id.text_icon) {
					((TextView) view).setTypeface(font);
					ColorStateList csl = null;
					// The glyph text is compared with icon string resources, and the first match
					// picks the colour list with the same name. If nothing matches, the text
					// colour is left unchanged.
					if (getResources().getString(R.string.fa_gxqm).equals(data)) {
						csl = getResources().getColorStateList(R.color.gxqm);
					} else if(getResources().getString(R.string.fa_grfc).equals(data)){
						csl = getResources().getColorStateList(R.color.grfc);
					}else if(getResources().getString(R.string.fa_gsys).equals(data)){
						csl = getResources().getColorStateList(R.color.gsys);
					}else if(getResources().getString(R.string.fa_cpgl).equals(data)){
						csl = getResources().getColorStateList(R.color.cpgl);
					}else if(getResources().getString(R.string.fa_bxbq).equals(data)){
						csl = getResources().getColorStateList(R.color.bxbq);
					}else if(getResources().getString(R.string.fa_tbxz).equals(data)){
						csl = getResources().getColorStateList(R.color.tbxz);
					}else if(getResources().getString(R.string.fa_hdgl).equals(data)){
						csl = getResources().getColorStateList(R.color.hdgl);
					}else if(getResources().getString(R.string.fa_zpgl).equals(data)){
						csl = getResources().getColorStateList(R.color.zpgl);
					}else if(getResources().getString(R.string.fa_ckwz).equals(data)){
						csl = getResources().getColorStateList(R.color.ckwz);
					}else if(getResources().getString(R.string.fa_wzgl).equals(data)){
						csl = getResources().getColorStateList(R.color.wzgl);
					}else if(getResources().getString(R.string.fa_wzpf).equals(data)){
						csl = getResources().getColorStateList(R.color.wzpf);
					}else if(getResources().getString(R.string.fa_wmp).equals(data)){
						csl = getResources().getColorStateList(R.color.wmp);
					}else if(getResources().getString(R.string.fa_dzmp).equals(data)){
						csl = getResources().getColorStateList(R.color.dzmp);
					}
					if (csl!=null) {
						((TextView) view).setTextColor(csl);
					}
				}
				// Returning false lets SimpleAdapter go on with its default binding, setting the
				// text or image after the visibility and colours above.
				return false;
			}
		});
		this.setAdapter(adapter);
	}
 
	public static void setListViewHeightBasedOnChildren(ListView listView) { 
        // 获取ListView对应的Adapter 
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) { 
            return; 
        } 
        
        int totalHeight = 0; 
        // measure(0, 0) passes UNSPECIFIED specs for both width and height, so each row reports
        // its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
            // listAdapter.getCount()返回数据项的数目 
            View listItem = listAdapter.getView(i, null, listView); 
            // 计算子项View 的宽高 
            listItem.measure(0, 0);  
            // 统计所有子项的总高度 
            totalHeight += listItem.getMeasuredHeight();  
        } 
 
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        // Row heights plus one divider between each pair of rows: three rows of 100px with 2px
        // dividers give 300 + 2 × 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); 
        listView.setLayoutParams(params); 
    } 
	
	public void initListView(){
		setDivider(getContext().getResources().getDrawable(
				R.drawable.listview_divider));
		// The divider height is given in pixels, not dip.
		setDividerHeight(2);
	}
	
	
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive results to the nearest pixel: 3dip at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dipValue * scale + 0.5f);
	}
	
	public List<Map<String, Object>> getData(){
		return list;
	}


	/**
	 * Returns this so calls chain, for example put(KEY_TITLE, a).put(KEY_TIP, b).add().
	 */
	public CustomListView put(String key,Object value){
		map.put(key, value);
		notifyData();
		return this;
	}
	
	/**
	 * Empties the shared list without notifying the adapter; notifyData does that.
	 */
	public void clearData(){
		list.clear();
	}
	
	public CustomListView add(){
		// A new map is made after the current one is added, so later put calls cannot change a row
		// that has already been added.
		list.add(map);
		map = new HashMap<String, Object>();
		adapter.notifyDataSetChanged();
		return this;
	}
	
	public void setTextColor(){
		isExtTextRed = true;
		notifyData();
	}
	
	public void setTextBgColor(String color){
		this.textbgColor =color;
		notifyData();
	}
	
	public void setText_Icon(){
		isTextIcon = true;
		notifyData();
	}
	
	/**
	 * Visible positions run from the first visible position through that position plus the child
	 * count minus one.
	 */
	public View getViewByPosition(int pos, ListView listView) {
	    final int firstListItemPosition = listView.getFirstVisiblePosition();
	    final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

	    if (pos < firstListItemPosition || pos > lastListItemPosition ) {
	        // Outside that range, the adapter builds a fresh view that is not attached to the
	        // list.
	        return listView.getAdapter().getView(pos, null, listView);
	    } else {
	        // Inside the range, the attached child is used. For example, with first visible
	        // position 5 and position 7, child index 2 is returned.
	        final int childIndex = pos - firstListItemPosition;
	        return listView.getChildAt(childIndex);
	    }
	}
}
