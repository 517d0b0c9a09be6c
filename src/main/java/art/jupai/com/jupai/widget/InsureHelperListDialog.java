package art.jupai.com.jupai.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import art.jupai.com.jupai.R;

/**
 * 底部弹出的选择列表：每行一个字体图标和标题
 */
public class InsureHelperListDialog extends Dialog implements AdapterView.OnItemClickListener {

    private int[] icons;
    private String[] titles;
    /** 0 标题居中，1 标题靠左排在图标后 */
    private int textAlign;
    private ItemClickListener itemClickListener;

    public InsureHelperListDialog(Context context, int[] icons, String[] titles) {
        this(context, icons, titles, 0);
    }

    public InsureHelperListDialog(Context context, int[] icons, String[] titles, int textAlign) {
        super(context);
        this.icons = icons;
        this.titles = titles;
        this.textAlign = textAlign;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_insure_helper_list);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        final Typeface font = Typeface.createFromAsset(getContext().getAssets(), "iconfont/iconfont.ttf");
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Object getItem(int position) {
                return titles[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.dialog_insure_helper_list_item, parent, false);
                }
                TextView icon = (TextView) convertView.findViewById(R.id.dialog_item_icon);
                TextView title = (TextView) convertView.findViewById(R.id.dialog_item_title);
                if (icons == null) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setTypeface(font);
                    icon.setText(icons[position]);
                }
                title.setGravity(textAlign == 1 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
                title.setText(titles[position]);
                return convertView;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        itemClickListener.onItemClick(position);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
