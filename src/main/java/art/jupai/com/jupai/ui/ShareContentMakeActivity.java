/*
 * Lets the user build a post from a description, a chosen area and up to six pictures, uploading
 * each picture as soon as it is picked. Pictures come from the camera, through the permission
 * checks and then TakePhoteActivity, or from AlbumActivity. Both results arrive in
 * onActivityResult and are compressed and posted to the image upload endpoint. Only after the
 * server replies with success is the returned filePath, width and height stored on the ImageItem
 * and the item appended to dataList, with the static num kept equal to its size. Publishing needs
 * an area and at least one uploaded picture, and it sends those server paths to the add endpoint.
 */
package art.jupai.com.jupai.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.adapter.AddMiucroShareAdapter;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.ImageItem;
import art.jupai.com.jupai.bean.PaipinImageUpload;
import art.jupai.com.jupai.bean.PhotoesSeriBean;
import art.jupai.com.jupai.camerademo.TakePhoteActivity;
import art.jupai.com.jupai.listener.OnNetFailListener;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.Bimp;
import art.jupai.com.jupai.util.FileUtils;
import art.jupai.com.jupai.util.ImageCompressUtil;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.Res;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.widget.InsureHelperListDialog;
import art.jupai.com.jupai.widget.MyGridView;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContentMakeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Parsed from the "uri" extra that the camera screen returns, and read only inside the
     * TAKE_PICTURE branch.
     */
    private Uri photoUri;
    /**
     * Holds only pictures the server has accepted, so every entry normally carries a server
     * filePath and size. The upload callbacks check size() < 6 before every add, which caps it at
     * six.
     */
    private List<ImageItem> dataList;
    /**
     * GridView作为展示相应图片的控件
     */
    private MyGridView mGridView;

    private AddMiucroShareAdapter adapter;
    /**
     * Public static, so it is shared by every instance and replaced by a fresh decode of the
     * add-picture drawable in each onCreate.
     */
    public static Bitmap bimap;
    private EditText edit;

    /**
     * Static copy of dataList.size(), updated after each successful upload and handed to the album
     * screen as "num". Because it is static it outlives the activity, which is why onCreate resets
     * it to 0.
     */
    public static int num = 0;
    private TextView text_num;
    /**
     * Area codes filled from the ChoosePlaceActivity result. While province is still null,
     * publishing is refused.
     */
    private String province;
    private String city;
    private String erea;
    private String fullName;

    /**
     * These codes tell the results apart in onActivityResult: 1 for the camera, 2 for the album
     * and 3 for the area picker. The code 101 tags the runtime permission request.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private static final int PICTURE = 2;
    private static final int CHOOSE_PLACE = 3;
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Res.init(this);
        bimap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_addpic_unfocused);
        setContentView(R.layout.activity_add_micro_share);
        // Clears the count left by an earlier instance, since the static field survives when the
        // activity finishes.
        num = 0;
        initView();
        // The right-hand title text becomes the publish button, and its click reaches onClick
        // under R.id.rightTextView.
        setRightTextOnClickLisenter(this, "发布");
    }

    @Override
    public void setPageTitle() {
        setMyTitle("发布宝贝");
    }

    public void initView() {
        edit = (EditText) findViewById(R.id.edit);
        text_num = (TextView) findViewById(R.id.text_num);
        InitGridView();
        findViewById(R.id.publish_erea).setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 显示已经选择的图片,
    public void InitGridView() {
        mGridView = (MyGridView) findViewById(R.id.gridView1);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去除GridView的选择效果
        // A new list is made only when none exists, so calling this again keeps pictures that were
        // already uploaded.
        if (dataList == null) {
            dataList = new ArrayList<ImageItem>();
        }
        adapter = new AddMiucroShareAdapter(this, dataList);
        adapter.update();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // The cell one past the last picture opens the picker. For example, with two
                // pictures, positions 0 and 1 are pictures and position 2 opens the dialog.
                if (position == dataList.size()) {
                    showPopWindow();
                } else {
                    // Tapping an existing picture only shows its local path; nothing is removed or
                    // edited.
                    Toast.makeText(ShareContentMakeActivity.this,
                            dataList.get(position).imagePath, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Any result other than RESULT_OK is ignored, even for unknown request codes, so a
        // cancelled picker leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:

                    //获取拍照的图片
                    photoUri = Uri.parse(data.getStringExtra("uri"));
                    // Uri.parse returns an object here, so a missing extra shows up as an
                    // exception from getBitmap, not as null, and that exception reaches the catch
                    // below.
                    if (photoUri != null) {
                        try {
                            // Any failure while loading or saving the bitmap lands in the catch
                            // and shows the failure toast; dataList is not touched.
                            Bitmap bm = MediaStore.Images.Media.getBitmap(
                                    this.getContentResolver(), photoUri);
                            // 拍摄完获取的图片
                            Bimp.tempSelectBitmap.clear();
                            // When six pictures are already present, the new photo is dropped
                            // without a message.
                            if (dataList.size() < 6
                                    && resultCode == RESULT_OK) {
                                // The timestamp names the saved copy, and imagePath is built as
                                // SDPATH + fileName + ".jpg". postPhotos uploads the file at that
                                // path, so the two must agree.
                                String fileName = String.valueOf(System.currentTimeMillis());
                                FileUtils.saveBitmap(bm, fileName);
                                ImageItem takePhoto = new ImageItem();
                                takePhoto.setBitmap(bm);
                                takePhoto.setImagePath(FileUtils.SDPATH + fileName + ".jpg");
                                takePhoto.setImageName(fileName + ".jpg");
                                // postPhotos reads the last element of tempSelectBitmap, so this
                                // add has to come right before the call.
                                Bimp.tempSelectBitmap.add(takePhoto);
                                postPhotos();
                            }
                        } catch (Exception e) {
                            showToast("异常发生，上传图片失败");
                        }
                    } else {
                        showToast("上传图片失败");
                    }
                    break;
                case PICTURE:
                    Bimp.tempSelectBitmap.clear();
                    try {
                        // A missing "data" extra makes psb null, and the resulting exception is
                        // caught by the outer catch, which shows the failure toast.
                        PhotoesSeriBean psb = (PhotoesSeriBean) data.getSerializableExtra("data");
                        final List<ImageItem> list_new = psb.getList();
                        try {
                            // One request carries every picked picture under the keys file0,
                            // file1, and so on. The reply is read back with the same keys.
                            NetUtil netUtil=new NetUtil(this,"treasure/treasure/uploadTreasureImages");
                            for(int i =0;i<list_new.size();i++){
                                File file=new File(list_new.get(i).getImagePath());
                                // Each picture is compressed first, and the compressed File is
                                // what gets sent.
                                file= ImageCompressUtil.bitmapCompress(Uri.fromFile(file));
                                netUtil.setFile("file"+i,file);
                            }
                            // On cancel, error or timeout only the temp directory is removed; no
                            // item is added to dataList.
                            netUtil.setOnNetFailListener(new OnNetFailListener() {
                                @Override
                                public void cancel() {
                                    FileUtils.deleteTempDir();
                                }
                                @Override
                                public void onError() {
                                    FileUtils.deleteTempDir();
                                }
                                @Override
                                public void onTimeOut() {
                                    FileUtils.deleteTempDir();
                                }
                            });
                            netUtil.postRequest("图片上传中", new RequestStringListener() {
                                @Override
                                public void onComplete(String result) {
                                    if(JSONUtil.isSuccess(result)){
                                        for(int i=0;i<list_new.size();i++){
                                            // The cap is checked per picture. For example, with
                                            // four already present and three picked, file0 and
                                            // file1 are added and file2 triggers the over-limit
                                            // toast.
                                            if(dataList.size()<6){
                                                try {
                                                    // The reply's data field is a JSON string whose
                                                    // "file"+i entry is itself a JSON string holding
                                                    // filePath and imageSize. imageSize is one more JSON
                                                    // string with integer width and height, which are
                                                    // stored as strings.
                                                    JSONObject fileInfo=new JSONObject(new JSONObject(JSONUtil.getData(result))
                                                            .getString("file"+i));
                                                    list_new.get(i).setFilePath(fileInfo.getString("filePath"));
                                                    list_new.get(i).setWidth(""+ new JSONObject(fileInfo.getString("imageSize")).getInt("width"));
                                                    list_new.get(i).setHeight(""+ new JSONObject(fileInfo.getString("imageSize")).getInt("height"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                dataList.add(list_new.get(i));
                                            }else{
                                                showToast("选择图片超出图片上限，部分未添加成功");
                                            }
                                        }
                                        // Keeps the static count in step, so the next album launch
                                        // receives the new total.
                                        num = dataList.size();
                                        adapter.notifyDataSetChanged();
                                        FileUtils.deleteTempDir();
                                        showToast("上传成功");
                                    }else{
                                        FileUtils.deleteTempDir();
                                        // Falls back to a generic message when the reply has none.
                                        String msg=JSONUtil.getMessage(result);
                                        if(msg==null){
                                            msg="网络请求失败";
                                        }
                                        showToast("上传失败,"+msg);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("上传图片失败");
                        }
                    } catch (Exception e) {
                        showToast("上传图片失败");
                    }
                    break;

                case CHOOSE_PLACE:
                    // The area picker's reply is applied only when it returns an Intent; otherwise
                    // the previous area stays in place.
                    if(data!=null){
                        province=data.getStringExtra("province");
                        city=data.getStringExtra("city");
                        erea=data.getStringExtra("erea");
                        // The readable full name is only shown on screen; the codes above are what
                        // publishing sends.
                        fullName=data.getStringExtra("fullname");
                        ((TextView)findViewById(R.id.erea_textview)).setText(fullName);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /*
   * 选择照片
   */
    private void showPopWindow() {
        // The dialog offers camera, album and cancel, with titles taken from the first three
        // entries of add_image_type. Position 2, cancel, matches no case and just closes.
        int[] iconResources={R.string.photo_zxj, R.string.photo_tp,R.string.quxiao};
        CharSequence[] titleCharSequence=this.getResources().getTextArray(R.array.add_image_type);
        String[] titles ={(String) titleCharSequence[0], (String) titleCharSequence[1],(String) titleCharSequence[2]};
        InsureHelperListDialog ihld=new InsureHelperListDialog(this,iconResources,titles,1);
        ihld.setItemClickListener(new InsureHelperListDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position){
                    case 0:
                        photo();
                        break;
                    case 1:
                        Intent intent = new Intent(ShareContentMakeActivity.this,
                                AlbumActivity.class);
                        intent.putExtra("from",true);
                        // Passes the current count of uploaded pictures to the album screen.
                        intent.putExtra("num", num);
                        startActivityForResult(intent, PICTURE);
                        break;
                }
            }
        });
        ihld.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    }
                }
                // Instead of reading grantResults, the three permissions are checked again
                // directly. Each granted one is recorded in SpUtil, and the camera opens only when
                // all three are granted; otherwise a toast explains why.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int hasReadPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                    int camaraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                    List<String> myPermisions = new ArrayList<String>();
                    if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                        myPermisions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        SpUtil.getInstance().saveBoolean("storagewhite", true);
                    }
                    if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                        myPermisions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        SpUtil.getInstance().saveBoolean("storageread", true);
                    }
                    if (camaraPermission != PackageManager.PERMISSION_GRANTED) {
                        myPermisions.add(Manifest.permission.CAMERA);
                    } else {
                        SpUtil.getInstance().saveBoolean("camararead", true);
                    }
                    if (!myPermisions.isEmpty()) {
                        showToast("没有权限使用相机拍照");
                    } else {
                        startBussiness();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Type 1 yields a File named IMG_<millis>.jpg under SDPATH. Any other type yields null.
     */
    private static File getOutputMediaFile(int type){
        File mediaStorageDir = new File(FileUtils.SDPATH);

        String timeStamp =  "" + System.currentTimeMillis();
        File mediaFile = null;
        if (type == 1){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }
    private static Uri getOutputMediaFileUri(int type){
        File temFile = getOutputMediaFile(type);
        if(temFile == null){
            return null;
        }else{
            return Uri.fromFile(temFile);
        }
    }

    private void startBussiness(){
        // The camera screen starts only when external storage is mounted, because the taken photo
        // is saved under SDPATH.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent intent = new Intent();
            intent.setClass(this,TakePhoteActivity.class);
            startActivityForResult(intent, TAKE_PICTURE);
        } else {
            showToast("请检查内存卡");
        }
    }

    public void photo() {
        // On API 23 and above, missing permissions are gathered and requested in one call with
        // code 101, and the reply continues in onRequestPermissionsResult. Below API 23, or when
        // nothing is missing, the camera starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int camaraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            List<String> permissions = new ArrayList<String>();
            if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                SpUtil.getInstance().saveBoolean("storagewhite", true);
            }
            if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {
                SpUtil.getInstance().saveBoolean("storageread", true);
            }
            if (camaraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            } else {
                SpUtil.getInstance().saveBoolean("camararead", true);
            }
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            } else {
                startBussiness();
            }
        } else {
            startBussiness();
        }
    }
    /**
     * Uploads only the newest element of tempSelectBitmap, always under the key "file1". The reply
     * is read back with that same key.
     */
    private void postPhotos(){
        File file=new File(Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size()-1).getImagePath());
        NetUtil netUtil=new NetUtil(this,"treasure/treasure/uploadTreasureImages");
        netUtil.setFile("file1",ImageCompressUtil.bitmapCompress(Uri.fromFile(file)));
        netUtil.setOnNetFailListener(new OnNetFailListener() {
            @Override
            public void cancel() {
                FileUtils.deleteTempDir();
            }
            @Override
            public void onError() {
                FileUtils.deleteTempDir();
            }
            @Override
            public void onTimeOut() {
                FileUtils.deleteTempDir();
            }

        });
        netUtil.postRequest("图片上传中", new RequestStringListener() {
            @Override
            public void onComplete(String result) {
                if(JSONUtil.isSuccess(result)){
                    // The cap is checked again when the reply arrives. If the list is already
                    // full, the uploaded picture is discarded with a toast, but the success
                    // message still follows.
                    if(dataList.size()<6){
                        try {
                            JSONObject fileInfo=new JSONObject(new JSONObject(JSONUtil.getData(result)).getString("file1"));
                            Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size()-1).setFilePath(fileInfo.getString("filePath"));
                            Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size()-1).setWidth(""+new JSONObject(fileInfo.getString("imageSize")).getInt("width"));
                            Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size()-1).setHeight(""+new JSONObject(fileInfo.getString("imageSize")).getInt("height"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The item is moved into dataList and the shared temp list is cleared.
                        // This clearing happens only on this path, so a rejected or failed upload
                        // leaves the item in the temp list until the next pick clears it.
                        dataList.add(Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap.size()-1));
                        Bimp.tempSelectBitmap.clear();
                    }else{
                        showToast("选择图片超出图片上限，部分未添加成功");
                    }
                    num = dataList.size();
                    adapter.notifyDataSetChanged();
                    FileUtils.deleteTempDir();
                    showToast("上传成功");
                }else{
                    FileUtils.deleteTempDir();
                    String msg=JSONUtil.getMessage(result);
                    if(msg==null){
                        msg="网络请求失败";
                    }
                    showToast("上传失败,"+msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.publish_erea:
                Intent intent = new Intent();
                intent.setClass(this, ChoosePlaceActivity.class);
                intent.putExtra("isChoosePublishErea", true);
                startActivityForResult(intent, CHOOSE_PLACE);
                break;
            case R.id.rightTextView:
                // Publishing needs an area picked through CHOOSE_PLACE, and it checks province
                // alone as the sign of that.
                if(province==null){
                    showToast("请先选择地区");
                    return;
                }
                if(dataList==null||dataList.size()==0){
                    showToast("至少选择一张图片");
                    return;
                }
                NetUtil netUtil=new NetUtil(this,"treasure/treasure/add");
                netUtil.setParams("t_desc",edit.getText().toString());  //描述
                netUtil.setParams("t_provinceCode",province);  //省
                netUtil.setParams("t_cityCode",city);  //市
                netUtil.setParams("t_areaCode",erea);  //区

                // Each picture is sent as its server filePath plus width and height, and Gson
                // turns the list into a JSON array for t_pictures.
                List<PaipinImageUpload> pictures=new ArrayList<>();
                for(int i=0;i<dataList.size();i++){
                    PaipinImageUpload picture=new PaipinImageUpload();
                    picture.setHeight(dataList.get(i).getHeight());
                    picture.setWidth(dataList.get(i).getWidth());
                    picture.setFilePath(dataList.get(i).getFilePath());
                    pictures.add(picture);
                }
                netUtil.setParams("t_pictures",new Gson().toJson(pictures));
                netUtil.postRequest("正在添加晒宝，请耐心等待...", new RequestStringListener() {
                    @Override
                    public void onComplete(String result) {
                        if(JSONUtil.isSuccess(result)){
                            showToast("晒宝发布成功");
                            // On success the screen closes; on failure it stays open with the
                            // server's message, so the user can retry.
                            finish();
                        }else{
                            showToast(JSONUtil.getMessage(result));
                        }
                    }
                });
                break;
        }

    }
}
