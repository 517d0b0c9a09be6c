/*
 * Image picker that scans the whole of external storage for JPEG and PNG files when created, shows
 * them in a grid with check boxes, and returns the chosen ones. The limit is PublicWay.num minus
 * the num extra, the count the caller already holds. Tapping a cell toggles it in selected,
 * refusing additions past the limit, then refreshes the grid and the counter on the done button.
 * The done button wraps each selected file in an ImageItem and returns them inside a
 * PhotoesSeriBean under the data extra.
 */
package art.jupai.com.jupai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.ImageItem;
import art.jupai.com.jupai.bean.PhotoesSeriBean;
import art.jupai.com.jupai.util.PublicWay;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：勾选外部存储上的图片，返回选中的图片
 */
public class AlbumActivity extends BaseActivity {

    /**
     * Every image found on storage, in directory listing order; filled once in onCreate.
     */
    private List<File> pictures = new ArrayList<File>();
    /**
     * Picked files in tap order; contains and remove rely on File.equals, which compares paths.
     */
    private List<File> selected = new ArrayList<File>();
    private int max;
    private Button okButton;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Example: if PublicWay.num were 9 and num 3, up to 6 images could be picked; when num is
        // at least PublicWay.num, max is 0 or less and every tap on an unselected image shows the
        // limit toast.
        max = PublicWay.num - getIntent().getIntExtra("num", 0);
        // The scan runs on this thread before the grid is built, so its time grows with the number
        // of files on storage.
        findPictures(Environment.getExternalStorageDirectory(), pictures);
        okButton = (Button) findViewById(R.id.album_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ImageItem> list = new ArrayList<ImageItem>();
                for (File file : selected) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(file.getAbsolutePath());
                    item.setImageName(file.getName());
                    list.add(item);
                }
                PhotoesSeriBean psb = new PhotoesSeriBean();
                psb.setList(list);
                setResult(RESULT_OK, new Intent().putExtra("data", psb));
                finish();
            }
        });
        // Must come after okButton is found; the counter starts at 0/max.
        showSelectedCount();
        adapter = new BaseAdapter() {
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
                }
                // The check box is set on every bind, because a recycled cell may still show the
                // state of another file.
                File file = pictures.get(position);
                ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(),
                        (ImageView) convertView.findViewById(R.id.album_image));
                ((CheckBox) convertView.findViewById(R.id.album_check)).setChecked(selected.contains(file));
                return convertView;
            }
        };
        GridView gridView = (GridView) findViewById(R.id.album_grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = pictures.get(position);
                if (selected.contains(file)) {
                    selected.remove(file);
                } else if (selected.size() < max) {
                    selected.add(file);
                } else {
                    // Reached only when adding would exceed max; removing an item is always
                    // allowed.
                    showToast("最多只能选择" + max + "张图片");
                }
                showSelectedCount();
                // Redraws all cells so every check box matches selected.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showSelectedCount() {
        okButton.setText("完成(" + selected.size() + "/" + max + ")");
    }

    @Override
    public void setPageTitle() {
        setMyTitle("相册");
    }

    /** 递归查找目录下的jpg、png图片 */
    public static void findPictures(File dir, List<File> out) {
        // listFiles returns null for a folder that cannot be read, which ends this branch without
        // error.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the extension test ignore case, so IMG.JPG matches.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Every subfolder is searched, hidden ones included.
                findPictures(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(file);
            }
        }
    }
}
