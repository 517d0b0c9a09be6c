package art.jupai.com.jupai.widget.zhy.imageloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.ui.AlbumActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择一张外部存储上的图片，以其Uri返回
 */
public class ChooseFileActivity extends BaseActivity {

    private List<File> pictures = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_file);
        AlbumActivity.findPictures(Environment.getExternalStorageDirectory(), pictures);
        GridView gridView = (GridView) findViewById(R.id.choose_file_grid);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_album, parent, false);
                    convertView.findViewById(R.id.album_check).setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage("file://" + pictures.get(position).getAbsolutePath(),
                        (ImageView) convertView.findViewById(R.id.album_image));
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(pictures.get(position))));
                finish();
            }
        });
    }

    @Override
    public void setPageTitle() {
        setMyTitle("选择图片");
    }
}
