/*
 * Collects a real name, an ID number and three ID-card photos, checks an SMS code, and then sends
 * a certification application. Tapping a photo records its slot in whichToChoose and offers the
 * camera or the gallery. The chosen image goes through the system cropper into a file under
 * Constant.FILE_SAVEPATH, that file is uploaded, and the server's PhotoFontBean is kept for the
 * slot. Submitting first verifies the SMS code with the server; only on success does doCommit send
 * the three stored paths with the name and ID, save a pending status to preferences and finish.
 * After a code is sent, a background thread counts down and posts each value to a Handler that
 * drives the resend button.
 */
package art.jupai.com.jupai.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.Constant;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.PhotoFontBean;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.FileUtil;
import art.jupai.com.jupai.util.ImageUtil;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.LogUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.StringUtil;
import art.jupai.com.jupai.util.Utils;
import art.jupai.com.jupai.util.ViewUtil;
import art.jupai.com.jupai.widget.InsureHelperListDialog;
import art.jupai.com.jupai.widget.zhy.imageloader.ChooseFileActivity;

import com.evdatix.widget.util.SpUtil;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameRecognizeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backImage,faceImage,handImage;
    private EditText realName;
    private Button get_login_btn;
    private Bitmap protraitBitmap;// 头像Bitmap
    private String protraitPath;// 头像地址
    private File protraitFile;// 头像文件
    /**
     * Output target of the cropper; set by getCameraTempFile and getUploadTempFile, and reused by
     * getUploadTempFile when it gets a null source Uri.
     */
    private Uri cropUri;
    /**
     * Camera output file, which becomes the cropper's input when TAKE_PIC returns.
     */
    private Uri origUri;
    /**
     * Request codes CROP, TAKE_PIC and SELECT_PIC_KITKAT tell apart the three results handled in
     * onActivityResult.
     */
    private final static int CROP = 0;// 使用系统裁剪
    private final static int SELECT_PIC_KITKAT = 3;
    private final static int TAKE_PIC = 1;// 照相
    /**
     * Used both as the aspect ratio and as the output size, so the crop is square and 145 by 145
     * pixels.
     */
    private static final int IMAGE_X = 145;
    private static final int IMAGE_Y = 145;
    private PhotoFontBean pfbBack;
    private PhotoFontBean pfbFace;
    private PhotoFontBean pfbHand;
    /**
     * Slot being filled: 1 hand-held photo, 2 front, 3 back. Set in onClick before the dialog
     * opens and read when the upload reply arrives.
     */
    private int whichToChoose;
    private EditText idCard;
    private EditText telEdit;
    private EditText code;
    private Button commitRecorgnize;
    /**
     * -1 means no countdown has started; startTime refuses to start while it is above 0. It is
     * written by the countdown thread and read on the main thread, hence volatile.
     */
    private volatile int time=-1;
    /**
     * Cleared in onDestroy so the countdown thread leaves its loop at the next check.
     */
    private volatile Boolean isGetVcode=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_recognize);
        initViews();
    }

    private void initViews() {
        faceImage=(ImageView) findViewById(R.id.face);
        backImage=(ImageView) findViewById(R.id.backgr);
        handImage=(ImageView) findViewById(R.id.byhand);
        realName=(EditText) findViewById(R.id.real_name);
        get_login_btn=(Button) findViewById(R.id.get_login_btn);
        idCard=(EditText) findViewById(R.id.idcardEdit);
        telEdit=(EditText) findViewById(R.id.telEdit);
        code=(EditText) findViewById(R.id.vcode);
        commitRecorgnize=(Button) findViewById(R.id.login_submit);
        commitRecorgnize.setOnClickListener(this);
        faceImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        handImage.setOnClickListener(this);
        get_login_btn.setOnClickListener(this);
        // Only displays the logged-in user's phone; the code requests send
        // Utils.getUser().getU_phone(), not this field's text.
        telEdit.setText(Utils.getUser().getU_phone());
    }
    // 打开本地图片选择页
    protected void startImagePick() {
        Intent intent = new Intent();
        intent.setClass(this,ChooseFileActivity.class);
        startActivityForResult(intent, SELECT_PIC_KITKAT);
    }
    // 上传头像
    protected void uploadHeader() {
        // Dialog positions map to these entries: 0 camera, 1 gallery, 2 cancel.
        int[] iconResources = new int[]{R.string.photo_zxj,R.string.photo_tp,R.string.quxiao};
        CharSequence[] titleCharSequence = getResources().getTextArray(R.array.add_image_type);
        // Needs R.array.add_image_type to hold at least three strings.
        String[] titles = new String[]{(String) titleCharSequence[0], (String) titleCharSequence[1],(String) titleCharSequence[2]};
        InsureHelperListDialog ihld = new InsureHelperListDialog(this, iconResources, titles, 1);
        ihld.setItemClickListener(new InsureHelperListDialog.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:// 照相
                        startActionCamera();
                        break;
                    case 1:// 本地图片
                        startImagePick();
                        break;
                    case 2:// 取消
                    default:
                        break;
                }
            }
        });
        ihld.show();
    }
    // 拍照获取相片
    private Uri getCameraTempFile() {
        // Builds "jupai_<timestamp>.jpg" under FILE_SAVEPATH. The path goes into the fields and
        // into the "mytemfile" preference, so onActivityResult and uploadNewPhoto can rebuild it
        // when the fields are null. Returns null when external storage isn't mounted.
        Uri cropUri = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(Constant.FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            String timeStamp = StringUtil.getTimeStamp();
            String cropFileName = "jupai_" + timeStamp + ".jpg";
            this.protraitPath = Constant.FILE_SAVEPATH + "/" + cropFileName;
            SpUtil.getInstance().savaString(this,"mytemfile",protraitPath);
            this.protraitFile = new File(protraitPath);
            this.cropUri = Uri.fromFile(this.protraitFile);
            // The camera writes here, and the TAKE_PIC result hands this Uri to the cropper.
            origUri=this.cropUri;
            cropUri = this.cropUri;
        } else {
            super.showToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        return cropUri;
    }
    // 启动系统相照相
    protected void startActionCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If storage isn't mounted this puts a null EXTRA_OUTPUT on the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
        startActivityForResult(intent, TAKE_PIC);
    }
    //校验验证码正确与否
    private void checkCode(){
            // The code is checked on the server before doCommit checks the name, ID and photos, so
            // a wrong code is reported first.
            if(ViewUtil.isEditTextNull(code)){
                showToast("请输入短信验证码");
            }else{
                NetUtil netUtil=new NetUtil(this,"user/common/checkCaptcha");
                netUtil.setParams("phone",Utils.getUser().getU_phone());
                netUtil.setParams("captcha",code.getText().toString());
                netUtil.postRequest("", new RequestStringListener() {
                    @Override
                    public void onComplete(String result) {
                        if(JSONUtil.isSuccess(result)){
                            doCommit();
                        }else{
                            showToast(JSONUtil.getMessage(result));
                        }
                    }
                });
            }
    }

    /**
     * Needs all three slots filled by earlier uploads. It sends the server-side paths from the
     * PhotoFontBeans, not the local files.
     */
    private void doCommit() {
        if(ViewUtil.isEditTextNull(realName)){
            showToast("姓名不能为空");
        } else if(ViewUtil.isEditTextNull(idCard)){
            showToast("身份证号不能为空");
        }else if(pfbFace!=null && pfbBack!=null && pfbHand!=null){
            NetUtil netUtil=new NetUtil(this,"user/certification/apply");
            netUtil.setParams("photoFrontHandHold",pfbHand.getFilePath());
            netUtil.setParams("photoFront",pfbFace.getFilePath());
            netUtil.setParams("photoBack",pfbBack.getFilePath());
            netUtil.setParams("realName",realName.getText().toString());
            netUtil.setParams("IDNo",idCard.getText().toString());
            netUtil.postRequest("信息提交中...", new RequestStringListener() {
                @Override
                public void onComplete(String result) {
                    if(JSONUtil.isSuccess(result)){
                        showToast("信息提交成功,等待后台审核");
                        // Fully qualified because the imported SpUtil is the com.evdatix class.
                        // Status 0 is shown as "in review" by RealNamingActivity.
                        art.jupai.com.jupai.util.SpUtil.getInstance().saveInteger("uce_status",0);
                        art.jupai.com.jupai.util.SpUtil.getInstance().saveString("uce_realname",realName.getText().toString());
                        art.jupai.com.jupai.util.SpUtil.getInstance().saveString("uce_idcard",idCard.getText().toString());
                        art.jupai.com.jupai.util.SpUtil.getInstance().saveInteger("uce_is_upload",1);
                        finish();
                    }else{
                        showToast(JSONUtil.getMessage(result));
                    }
                }
            });
        }else{
            showToast("请先选择身份证图片");
        }
    }

    @Override
    public void onClick(View v) {
        // The three image views each set whichToChoose before opening the same picker dialog.
        switch (v.getId()){
            case R.id.login_submit:
                checkCode();
                break;
            case R.id.get_login_btn:
                doGetSmsCode();
                break;
            case R.id.byhand:
                whichToChoose=1;
                uploadHeader();
                break;
            case R.id.face:
                whichToChoose=2;
                uploadHeader();
                break;
            case R.id.backgr:
                whichToChoose=3;
                uploadHeader();
                break;
        }
    }

    //获取短信验证码
    private void doGetSmsCode(){
        NetUtil netUtil=new NetUtil(this,"user/common/getCaptcha");
        netUtil.setParams("phone",Utils.getUser().getU_phone());
        netUtil.setParams("type",0);
        netUtil.postRequest("", new RequestStringListener() {
            @Override
            public void onComplete(String result) {
                if(JSONUtil.isSuccess(result)){
                    startTime();
                    showToast("验证码已经发送到您的手机");
                }else {
                    showToast(JSONUtil.getMessage(result));
                }
            }
        });
    }
    //倒计时
    private void startTime() {
        // Keeps a second successful send from starting another thread while a countdown is
        // running.
        if(time>0)
            return;
        time=60;
        isGetVcode=true;
        new Thread(){
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1000);
                        // Pre-decrement: starting at 60, the first message after one second is 59
                        // and the last in-loop message is 0, which re-enables the button.
                        handler.sendEmptyMessage(--time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked after sending, so a cleared isGetVcode still lets one more tick
                    // through.
                    if(time<=0 || !isGetVcode){
                        break;
                    }
                };
                time=-1;
                // Resets to -1 and then sends -2, so time ends at -2; any value at or below 0
                // shows the "get again" state.
                handler.sendEmptyMessage(--time);
            };
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isGetVcode=false;
    }
    // 设置裁剪参数
    private Uri getUploadTempFile(Uri uri) {
        // With a source Uri, resolves its real path to keep its extension (default "jpg") for a
        // new "jupai_<timestamp>.<ext>" file. With a null Uri it returns the previous cropUri.
        // Returns null if storage isn't mounted.
        Uri cropUri = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(Constant.FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            String timeStamp = StringUtil.getTimeStamp();
            if (uri != null) {
                String thePath = ImageUtil.getAbsolutePathFromNoStandardUri(uri);
                if (StringUtil.isEmpty(thePath)) {
                    thePath = ImageUtil.getAbsoluteImagePath(RealNameRecognizeActivity.this, uri);
                }
                String ext = FileUtil.getFileFormat(thePath);
                ext = StringUtil.isEmpty(ext) ? "jpg" : ext;
                String cropFileName = "jupai_" + timeStamp + "." + ext;
                this.protraitPath = Constant.FILE_SAVEPATH + "/" + cropFileName;
                this.protraitFile = new File(protraitPath);
                this.cropUri = Uri.fromFile(this.protraitFile);
                cropUri = this.cropUri;
            } else {
                cropUri = this.cropUri;
            }
        } else {
            showToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        return cropUri;
    }
    // 启动系统裁剪
    private void startActionCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));
        // "crop" must be the string "true" for the crop frame to appear.
        intent.putExtra("crop", "true");// 才能出剪辑的小方框，不然没有剪辑功能，只能选取图片
        intent.putExtra("aspectX", IMAGE_X);// 放大缩小比例的X
        intent.putExtra("aspectY", IMAGE_Y);// 放大缩小比例的Y   这里的比例为：   1:1
        intent.putExtra("outputX", IMAGE_X);// 这个是限制输出图片大小
        intent.putExtra("outputY", IMAGE_Y);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, CROP);
    }
    // 上传新照片
    private void uploadNewPhoto() {
        // The fields are null after the activity is recreated, so the camera path is read back
        // from the "mytemfile" preference.
        if (protraitFile == null) {
            protraitPath = SpUtil.getInstance().getString(this,"mytemfile");
            protraitFile = new File(protraitPath);
            origUri = Uri.fromFile(protraitFile);
        }
        if (!StringUtil.isEmpty(protraitPath) && protraitFile.exists()) {
            // A 200 by 200 thumbnail is loaded before the rename; it is what gets shown in the
            // slot.
            protraitBitmap = ImageUtil.loadImgThumbnail(protraitPath, 200, 200);
        } else {
            showToast("图像不存在，上传失败·");
            return;
        }
        String ext = FileUtil.getFileFormat(protraitFile.getAbsolutePath());
        ext = StringUtil.isEmpty(ext) ? "jpg" : ext;
        // Renames to "avatar-<millis>.<ext>" in the same folder. protraitFile points at the new
        // name before the upload.
        File headerFile = new File(protraitFile.getParent() + "/avatar-" + System.currentTimeMillis() + "." + ext);
        protraitFile.renameTo(headerFile);
        protraitFile = headerFile;
        NetUtil netUtil = new NetUtil(this, "user/certification/uploadCredenticationImages");
        netUtil.setFile("file", protraitFile);
        netUtil.postRequest("证件上传中", new RequestStringListener() {
            @Override
            public void onComplete(String result) {
                if (JSONUtil.isSuccess(result)) {
                    showToast("上传成功");
                    try {
                        // The reply's data holds a "file" object, parsed into the PhotoFontBean
                        // kept for the slot.
                        JSONObject jb=new JSONObject(JSONUtil.getData(result));
                        String ptBean=jb.getString("file");
                        PhotoFontBean pfb=new Gson().fromJson(ptBean,PhotoFontBean.class);
                        // The bean is stored only together with a thumbnail, so a slot never holds
                        // a bean without its picture.
                        if (protraitBitmap != null) {
                            switch (whichToChoose){
                                case 1:
                                    pfbHand=pfb;
                                    handImage.setImageBitmap(protraitBitmap);
                                    break;
                                case 2:
                                    pfbFace=pfb;
                                    faceImage.setImageBitmap(protraitBitmap);
                                    break;
                                case 3:
                                    pfbBack=pfb;
                                    backImage.setImageBitmap(protraitBitmap);
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.showLog("JSONException "+e.toString());
                    }
                } else {
                    String msg = JSONUtil.getMessage(result);
                    // A reply without a message still gives a readable failure toast.
                    msg = msg == null ? "网络请求失败" : msg;
                    showToast("上传失败," + msg);
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the earlier slot state as it was; super
        // is called only on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP:
                    // The cropper has written to protraitPath, which is now uploaded.
                    uploadNewPhoto();
                    break;
                case TAKE_PIC:
                    // origUri is null after recreation, so it is rebuilt from the saved camera
                    // path.
                    if (origUri == null) {
                        this.protraitFile = new File(SpUtil.getInstance().getString(this,"mytemfile"));
                        origUri = Uri.fromFile(this.protraitFile);
                    }
                    startActionCrop(origUri);
                    break;
                case SELECT_PIC_KITKAT:
                    // ChooseFileActivity returns the picked image's Uri in the intent data.
                    startActionCrop(data.getData());// 用户从本地图片中选取
                    break;

                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setPageTitle() {
        setMyTitle("实名认证");
    }

    /**
     * Created on the main thread without a Looper, so it binds to the main looper and the
     * countdown thread's messages update the button there. what above 0 shows seconds and disables
     * the button; anything else enables it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                get_login_btn.setText(msg.what
                        + "秒后重新获取");
                get_login_btn.setEnabled(false);

            } else {
                get_login_btn.setText(
                        "重新获取验证码");
                get_login_btn.setEnabled(true);
            }
        }
    };
}
