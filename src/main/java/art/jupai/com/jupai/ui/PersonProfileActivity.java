package art.jupai.com.jupai.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.Constant;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.IntroduceBean;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.camerademo.TakePhoteActivity;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.FileUtil;
import art.jupai.com.jupai.util.ImageUtil;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.LogUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.StringUtil;
import art.jupai.com.jupai.util.Utils;
import art.jupai.com.jupai.util.ViewUtil;
import art.jupai.com.jupai.widget.InsureHelperListDialog;
import art.jupai.com.jupai.widget.zhy.imageloader.ChooseFileActivity;

import com.evdatix.widget.list.CustomListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料页面
 * 修改个人信息
 */
public class PersonProfileActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult handles only this code
     * and hands any other code to the base class.
     */
    private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 101;
    private ImageView avatar;
    private CustomListView firstListView, secondListView;
    private LinearLayout avatar_space;
    private TextView user_setting_introduction;
    /**
     * cropUri is the file the crop activity writes to. origUri is the image being cropped; in
     * getCameraTempFile both point at the same file.
     */
    private Uri cropUri,origUri;
    /**
     * The file the crop writes and uploadNewPhoto uploads. It is set in getUploadTempFile or
     * getCameraTempFile, and rebuilt from the "mytemfile" preference when it is still null at
     * upload time.
     */
    private File protraitFile;
    private String protraitPath;
    /**
     * Thumbnail loaded before upload. Its circular version is shown in the avatar view once the
     * server accepts the file.
     */
    private Bitmap protraitBitmap;
    /**
     * The same 145 is used for both the aspect values and the output size, so the crop is a square
     * of 145 by 145 pixels.
     */
    private static final int IMAGE_X = 145;
    private static final int IMAGE_Y = 145;
    /**
     * Set to 1 for camera or 2 for gallery by the uploadHeader dialog. Any other value, such as
     * the initial 0, makes the dispatch after the permission check do nothing.
     */
    private int todoType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_profile);

        // The lists are filled in onResume rather than here, so they also refresh when the user
        // returns from the hobby or place screens.
        initViews();
    }

    private void initViews(){
        avatar_space = (LinearLayout)findViewById(R.id.avatar_space);
        avatar = (ImageView)findViewById(R.id.avatar);
        firstListView = (CustomListView)findViewById(R.id.first_listView);
        secondListView = (CustomListView)findViewById(R.id.second_listView);

        // When there is no user, the avatar view keeps its layout image.
        UserBean ub=Utils.getUser();
        if(ub!=null)
        {
            // Uses the default avatar both when loading fails and when the URL is empty. Images
            // are cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .showImageOnFail(R.drawable.default_avatar)
                    .showImageForEmptyUri(R.drawable.default_avatar)
                    .cacheInMemory(true)
                    .cacheOnDisc(true).build();
            ViewUtil.setAvatarToRounderCorner(ub.getU_avatar(), avatar, options);
        }
        // The placeholder survives only when there is no user. With a user, the bean's value is
        // shown even if it is null or empty.
        String user_setting_introductionString="暂无设置";

        if(ub!=null)
            user_setting_introductionString=ub.getUser_setting_introduction();

        user_setting_introduction = (TextView)findViewById(R.id.user_setting_introduction);
        user_setting_introduction.setText(user_setting_introductionString);

        // Both clicks go to onClick, which dispatches on the view id.
        avatar_space.setOnClickListener(this);
        user_setting_introduction.setOnClickListener(this);
    }
    /**
     * 刷新 listView02
     */
    private void refreshListView02()
    {
        // Cleared first so that repeated onResume calls do not stack duplicate rows.
        secondListView.clearData();
        UserBean ub=Utils.getUser();
        String user_setting_hobby="暂无设置";
        if(ub!=null)
            user_setting_hobby=ub.getUser_setting_hobby();

        // Each put sets one field of the pending row and add appends it. This list has a single
        // row at position 0.
        secondListView.put("title", "兴趣爱好").put("extTitle", user_setting_hobby).put("setAvator", R.drawable.sb_rightarrow).add();

        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        openActivity(ChooseHobbyActivity.class);//爱好
                        break;
                }
            }
        });
        // Called after the rows change so the list's height matches its new row count.
        ViewUtil.updateListViewHeight(secondListView);
    }

    /**
     * 刷新 listView01
     */
    private void refreshListView01(){
        firstListView.clearData();
        UserBean ub=Utils.getUser();

        // Stays null without a user, so the row shows a null extTitle.
        String nickname=null;
        if(ub!=null) {
            nickname = ub.getU_nickname();
        }
        // Rows are added in order nickname, phone, gender, city (positions 0 to 3). The click
        // switch below depends on this order.
        firstListView.put("title", "昵称").put("extTitle", nickname).put("setAvator",R.drawable.sb_rightarrow).add();
        firstListView.put("title", "手机").put("extTitle", ub!=null ? ub.getU_phone() : null).put("setAvator",R.drawable.sb_rightarrow).add();

        // Maps the stored code: "0" or no user gives "--", "1" gives male, and any other value,
        // including null, gives female. For example, gender "2" shows female.
        String ue_gender="--";
        if(ub!=null&&!"0".equals(ub.getUe_gender()))
        {
            if("1".equals(ub.getUe_gender()))
                ue_gender="男";
            else
                ue_gender="女";
        }
        firstListView.put("title", "性别").put("extTitle", ue_gender).put("setAvator",R.drawable.sb_rightarrow).add();
        // The city comes from the "fullcitypro" preference, not from the bean, and is read only
        // when a user exists.
        String liveEare="暂无设置";
        if(ub!=null)
            liveEare= SpUtil.getInstance().getString("fullcitypro");
        firstListView.put("title", "居住城市").put("extTitle", liveEare).put("setAvator",R.drawable.sb_rightarrow).add();

        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 (phone) falls to default and cannot be edited here.
                switch (position){
                    case 0:
                        inputPersonExperience(0);//昵称
                        break;
                    case 2:
                        editGender();//性别
                        break;
                    case 3:
                        openActivity(ChoosePlaceActivity.class);//居住地
                        break;
                    default:
                        break;
                }
            }
        });
        ViewUtil.updateListViewHeight(firstListView);
    }

    /**
     * 检测并获取读写、拍照权限
     */
    public void startToTackPic() {
        // Runtime checks apply only on Android 6.0 and later. Older versions hold these
        // permissions from install, so they go straight to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWritePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasReadPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int camaraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            // Collects the permissions still missing. For each one already granted, a boolean flag
            // is saved in SpUtil.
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
                requestPermissions(permissions.toArray(new String[permissions.size()]),REQUEST_CODE_SOME_FEATURES_PERMISSIONS);
            }else {
                switch (todoType) {
                    case 1:
                        startActionCamera();
                        break;
                    case 2:
                        startImagePick();
                        break;
                }
            }
        } else {
            switch (todoType) {
                case 1:
                    startActionCamera();
                    break;
                case 2:
                    startImagePick();
                    break;
            }
        }
    }
    /**
     * 跳到图库图片选择页
     */
    protected void startImagePick() {
        Intent intent=new Intent();
        intent.setClass(PersonProfileActivity.this, ChooseFileActivity.class);
        // Request code 3. onActivityResult takes data.getData() from this result and passes it to
        // the crop.
        startActivityForResult(intent, 3);
    }

    /**
     * 上传头像
     */
    protected void uploadHeader() {//上传头像

        // Three entries: take photo, choose from gallery, cancel. The texts are the first three
        // items of the add_image_type array, so that array needs at least three entries.
        int [] iconResources= {R.string.photo_zxj,R.string.photo_tp,R.string.quxiao};
        CharSequence [] getTypes=getResources().getTextArray(R.array.add_image_type);
        String [] strTypes={(String)getTypes[0],(String)getTypes[1],(String)getTypes[2]};

        final InsureHelperListDialog ihld = new InsureHelperListDialog(this,iconResources,strTypes,1);

        ihld.setItemClickListener(new InsureHelperListDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 2 (cancel) falls to default, so the dialog does nothing more.
                switch (position){
                    case 0://拍照
                        todoType=1;
                        startToTackPic();
                        break;
                    case 1://图库选择
                        todoType=2;
                        startToTackPic();
                        break;
                    default:break;
                }
            }
        });

        ihld.show();
    }


    /**
     * 页面重新回到前台
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are rebuilt on every return to the foreground, which picks up changes made on
        // screens opened from here.
        refreshListView01();
        refreshListView02();
    }

//以下是拍照获取照片相关代码


    /**
     * 获取仅用来拍照保存的文件Uri
     *
     * @return 拍照后获取图像的Uri
     */
    private Uri getCameraTempFile() {
        // Creates the save directory when needed. If external storage is not mounted, it shows a
        // toast and returns null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(Constant.FILE_SAVEPATH);//文件保存路径
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showToast("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
        String timeStamp = StringUtil.getTimeStamp();
        // The name has the form "jupai_<timestamp>.jpg" inside Constant.FILE_SAVEPATH.
        String cropFileName ="jupai_"+ timeStamp + ".jpg";
        protraitPath = Constant.FILE_SAVEPATH + "/" + cropFileName;
        // Saved under "mytemfile" so uploadNewPhoto can rebuild protraitFile when the field is
        // null.
        com.evdatix.widget.util.SpUtil.getInstance().savaString(this, "mytemfile", protraitPath);
        protraitFile = new File(protraitPath);
        cropUri = Uri.fromFile(protraitFile);
        origUri = this.cropUri;
        return this.cropUri;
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
                        switch (todoType) {
                            case 1:
                                startActionCamera();
                                break;
                            case 2:
                                startImagePick();
                                break;
                        }
                    }
                }
                break;
            default:
                // Results for other request codes go to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * 上传头像时拍照获取照片
     */
    protected void startActionCamera() {
        // Needs mounted storage. TakePhoteActivity is started with code 1 and must return the
        // photo location as a "uri" string extra.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent intent=new Intent();
            intent.setClass(this, TakePhoteActivity.class);
            startActivityForResult(intent, 1);
        } else {
            showToast("请检查内存卡");
        }
    }

    @Override
    public void setPageTitle() {
        setMyTitle("个人资料");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.avatar_space:
                uploadHeader();
                 break;
            case R.id.user_setting_introduction:
                // Argument 1 opens the text dialog in introduction mode; 0 is nickname mode.
                inputPersonExperience(1);
                break;
        }
    }

    /**
     * 裁剪图像的Uri
     *
     * @return 裁剪图像的Uri
     */
    private Uri getUploadTempFile(Uri uri) {
        // Uses the same mount check as getCameraTempFile. On a null return, the crop intent
        // carries a null output extra.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(Constant.FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showToast("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
        String timeStamp = StringUtil.getTimeStamp();
        if (uri != null) {
            // First tries to read the path from a non-standard Uri. If that gives an empty path,
            // it resolves it as a standard media Uri.
            String thePath = ImageUtil.getAbsolutePathFromNoStandardUri(uri);
            // 如果是标准Uri
            if (StringUtil.isEmpty(thePath)) {
                thePath = ImageUtil.getAbsoluteImagePath(PersonProfileActivity.this,
                        uri);
            }
            // Keeps the source image's extension, falling back to jpg. For example, a source
            // ".../a.png" becomes "jupai_<timestamp>.png".
            String ext = FileUtil.getFileFormat(thePath);
            if (StringUtil.isEmpty(ext)){
                ext = "jpg";
            }
            // 照片命名
            String cropFileName ="jupai_"+ timeStamp + "." + ext;
            // 裁剪头像的绝对路径
            protraitPath = Constant.FILE_SAVEPATH + "/" + cropFileName;
            // This side effect sets the file uploadNewPhoto will read after the crop returns.
            protraitFile = new File(protraitPath);

            cropUri = Uri.fromFile(protraitFile);
            return this.cropUri;
        } else {
            // With a null source, it reuses the last cropUri, which is null if none was ever made.
            return cropUri;
        }
    }

    /**
     * 拍照后裁剪
     *
     * @param data 原始图片
     */
    private void startActionCrop(Uri data) {
        // Implicit intent for the crop action. Its result returns with request code 0.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");// data是已经选择的图片Uri
        // getUploadTempFile is called here, so protraitFile and cropUri are set before the crop
        // activity starts.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data)); // 专入目标文件
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", IMAGE_X);// 裁剪框比例
        intent.putExtra("aspectY", IMAGE_Y);
        intent.putExtra("outputX", IMAGE_X);// 输出图片大小
        intent.putExtra("outputY", IMAGE_Y);
        intent.putExtra("scale", true);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        startActivityForResult(intent,0);
    }

    /**
     * 编辑性别
     */
    private void editGender() {
        // Position 0 is male and 1 is female. The value sent is position+1, so 1 is male and 2 is
        // female, matching the display mapping in refreshListView01.
        String [] gd={"男","女"};
        final InsureHelperListDialog ihld = new InsureHelperListDialog(this,null,gd);
        ihld.setItemClickListener(new InsureHelperListDialog.ItemClickListener() {
            @Override
            public void onItemClick(final int position) {

                NetUtil netUtil = new NetUtil(PersonProfileActivity.this,"user/common/updateInfo");
                netUtil.setParams("gender",position+1);
                netUtil.postRequest("提交中", new RequestStringListener() {
                    @Override
                    public void onComplete(String result) {
                        // On a failed result, it returns without changing the bean or the list.
                        if (!JSONUtil.isSuccess(result)) {
                            return;
                        }
                        showToast("修改成功");
                        UserBean ub = Utils.getUser();

                        if (ub != null) {
                            // Stored as a string ("1" or "2") because refreshListView01 compares
                            // strings.
                            ub.setUe_gender((""+(position+1)));
                            DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(ub);
                            refreshListView01();
                        }
                    }
                });
            }
        });
        ihld.show();
    }

    /**
     * 编辑文本信息对话框
     */
    private void inputPersonExperience(final int from) {

        // from 0 edits the nickname and 1 the introduction. Any other value leaves the title null
        // and the field unfilled.
        String hint=null,title=null;
        UserBean ub=Utils.getUser();
        View textEntryView = LayoutInflater.from(this).inflate(
                R.layout.my_dialog, null);
        final EditText ed = (EditText) textEntryView
                .findViewById(R.id.editText1);
        switch (from){
            case 0:
                title = "昵称";
                hint = "请输入昵称";
                ed.setHint(hint);
                // Prefilled only when the current value is non-null and non-empty; otherwise the
                // hint shows.
                if(ub!=null&&ub.getU_nickname()!=null&&!("".equals(ub.getU_nickname()))) {
                    ed.setText(ub.getU_nickname());
                }
                break;
            case 1:
                title = "个人简介";
                hint = "请输入个人简介";
                ed.setHint(hint);
                if(ub!=null&&ub.getUser_setting_introduction()!=null&&!("".equals(ub.getUser_setting_introduction()))) {
                    ed.setText(ub.getUser_setting_introduction());
                }
                break;
        }
        // Moves the cursor to the end of any prefilled text.
        Editable etext = ed.getText();
        Selection.setSelection(etext, etext.length());

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(textEntryView)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Empty input shows a toast and sends nothing. The dialog still
                                // closes, since a positive button dismisses an AlertDialog.
                                if (ViewUtil.isEditTextNull(ed)) {
                                    showToast("输入内容不能为空");
                                } else {
                                    modifyPersonData(from,ed.getText().toString());
                                }
                            }
                        }).setNegativeButton("取消", null).show();
    }
    /**
     * 提交修改个人信息的数据
     */
    private void modifyPersonData(final int from,final String value) {

        // The endpoints differ: a nickname is posted as "nickname" to updateInfo, while an
        // introduction is wrapped in an IntroduceBean and posted as JSON under "data" to
        // setting/set.
        NetUtil netUtil = null;
        switch (from){
            case 0:
                netUtil = new NetUtil(this,"user/common/updateInfo");
                netUtil.setParams("nickname",value);
                break;
            case 1:
                netUtil = new NetUtil(this,"user/setting/set");
                IntroduceBean ib = new IntroduceBean();
                ib.setIntroduction(value);
                netUtil.setParams("data",new Gson().toJson(ib));
                break;
        }

        netUtil.postRequest("信息提交中...", new RequestStringListener() {
            @Override
            public void onComplete(String result) {
                // Local state changes only on success. A failed result leaves the bean and views
                // as they were.
                if(JSONUtil.isSuccess(result)){
                    showToast("修改成功");
                    UserBean ub=Utils.getUser();
                    switch (from){
                        case 0:
                            if (ub != null) {
                                ub.setU_nickname(value);
                                DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(ub);
                                refreshListView01();
                            }
                            break;
                        case 1:
                            if (ub != null) {
                                ub.setUser_setting_introduction(value);
                                DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(ub);
                                // The introduction is not a list row, so its TextView is updated
                                // directly instead of rebuilding a list.
                                user_setting_introduction.setText(value);
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 上传新照片,裁剪成功后先在界面中显示
     */
    private void uploadNewPhoto() {
        // If the field is null, the path is restored from the "mytemfile" preference written by
        // getCameraTempFile.
        if(protraitFile==null)
        {
            protraitPath=com.evdatix.widget.util.SpUtil.getInstance().getString(this, "mytemfile");
            protraitFile = new File(protraitPath);
            origUri = Uri.fromFile(protraitFile);
        }

        // 获取头像缩略图
        if (!StringUtil.isEmpty(protraitPath) && protraitFile.exists()) {
            // 压缩图像
            protraitBitmap = ImageUtil.loadImgThumbnail(protraitPath, 200, 200);
        } else {
            // Reached when the path is empty or the file is missing. Otherwise a 200 by 200
            // thumbnail was loaded just above.
            showToast("图像不存在，上传失败·");
            return;
        }

        // Reads the extension from the cropped file, falling back to jpg.
        String ext = FileUtil.getFileFormat(protraitFile.getAbsolutePath());
        if (StringUtil.isEmpty(ext)){
            ext = "jpg";
        }
        // Renames the crop within the same directory to "avatar-<millis>.<ext>". For example,
        // jupai_<ts>.png becomes avatar-<millis>.png.
        File headerFile=new File(protraitFile.getParent()+"/avatar-"+System.currentTimeMillis()+"."+ext);
        protraitFile.renameTo(headerFile);
        // The field now points at the renamed file, which is the one sent in the "file" form
        // field.
        protraitFile = headerFile;
        NetUtil netUtil = new NetUtil(this, "user/common/updateAvatar");
        netUtil.setFile("file", protraitFile);
        netUtil.postRequest("头像提交中", new RequestStringListener() {

            @Override
            public void onComplete(String result) {
                // On success, the "userAvatar" URL from the response data is stored in the bean
                // and saved. A JSON error is only logged, and the local thumbnail is still shown.
                if(JSONUtil.isSuccess(result)){
                    showToast("上传成功");
                    try {
                        JSONObject jo = new JSONObject(JSONUtil.getData(result));
                        String avatarUrl=jo.getString("userAvatar");
                        UserBean ub=Utils.getUser();
                        if (ub != null) {
                            ub.setU_avatar(avatarUrl);
                            DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(ub);
                        }
                    } catch (JSONException e) {
                        LogUtil.showLog("json error");
                    }
                    // Shows the circular thumbnail straight away instead of loading the new avatar
                    // URL.
                    if (protraitBitmap != null&&ImageUtil.createCircleImage(protraitBitmap) != null) {
                        avatar.setImageBitmap(ImageUtil.createCircleImage(protraitBitmap));
                    }
                } else {
                    // Uses the server's message when there is one, otherwise a generic
                    // network-failure text.
                    String msg=JSONUtil.getMessage(result);if(msg==null) msg="网络请求失败";
                    showToast("上传失败,"+msg);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. A cancelled camera, gallery or crop leaves all
        // fields unchanged.
        if (resultCode == RESULT_OK) {
            // Camera (1) and gallery (3) both lead to the crop, and the crop result (0) leads to
            // the upload.
            switch (requestCode) {
                case 0://上传头像裁剪返回
                    uploadNewPhoto();
                    break;
                case 1://上传头像拍照
                    // Reads the "uri" extra returned by TakePhoteActivity and keeps it as the crop
                    // source.
                    origUri = Uri.parse(data.getStringExtra("uri"));
                    startActionCrop(origUri);
                    break;
                case 3://从图库选择图片
                    startActionCrop(data.getData());
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
