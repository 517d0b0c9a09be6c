/*
 * Screen for creating or editing an auction item. It collects a head image, up to six further
 * images, a category, name, price, stock, two attributes and a description, then posts them to
 * mall/goods/item/add. Each image is uploaded on its own to mall/goods/item/uploadImages as soon
 * as it is chosen, and only the server paths returned are kept: headImagePath for the head image
 * and filePath on each ImageItem in list. A camara code, set by one of two chooser dialogs, flows
 * through startToTackPic and the permission callback to pick camera, file picker or album, and the
 * request code then routes the result through onActivityResult. When a GoodResponseData arrives as
 * the "grd" extra, the form is prefilled and its id is sent along with the save.
 */
package art.jupai.com.jupai.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.adapter.AddMiucroShareAdapter;
import art.jupai.com.jupai.app.Constant;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.AttrForGood;
import art.jupai.com.jupai.bean.DescBean;
import art.jupai.com.jupai.bean.GoodBean;
import art.jupai.com.jupai.bean.GoodResponseData;
import art.jupai.com.jupai.bean.ImageForGood;
import art.jupai.com.jupai.bean.ImageItem;
import art.jupai.com.jupai.bean.LeibieBean;
import art.jupai.com.jupai.bean.PhotoesSeriBean;
import art.jupai.com.jupai.camerademo.TakePhoteActivity;
import art.jupai.com.jupai.listener.OnNetFailListener;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.Bimp;
import art.jupai.com.jupai.util.FileUtil;
import art.jupai.com.jupai.util.FileUtils;
import art.jupai.com.jupai.util.ImageCompressUtil;
import art.jupai.com.jupai.util.ImageUtil;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.LogUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.Res;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.StringUtil;
import art.jupai.com.jupai.util.ViewUtil;
import art.jupai.com.jupai.widget.InsureHelperListDialog;
import art.jupai.com.jupai.widget.MyGridView;
import art.jupai.com.jupai.widget.zhy.imageloader.ChooseFileActivity;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传拍品
 */
public class UploadPaipinActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes: PICTURE for the album screen, CHOOSE_LEIBIE for the category picker and
	 * TAKE_PICTURE for a grid photo from the camera. onActivityResult also uses the bare codes 0
	 * (crop), 1 (head photo from camera) and 3 (file picker).
	 */
	private static final int PICTURE = 2;
	private static final int CHOOSE_LEIBIE = 8;
	public static final int TAKE_PICTURE = 9;
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_SOME_FEATURES_PERMISSIONS = 101;
	private TextView leibieEdit;
	private EditText paipinNameEditText;
	private EditText guigeEdit;
	private EditText changjingEdit;
	private EditText jiageEdit;
	private EditText kucunEdit;
	private Uri photoUri;
	/**
	 * Local file of the head image being prepared, set by getCameraTempFile or getUploadTempFile
	 * and read by uploadNewPhoto() after a crop.
	 */
	private File protraitFile;
	private Uri cropUri;
	/**
	 * Compressed or thumbnail bitmap of the latest head image; it is put into headerImage only
	 * after its upload succeeds.
	 */
	private Bitmap protraitBitmap;
	private String protraitPath;
	private Uri origUri;
	private AddMiucroShareAdapter adapter;
	/**
	 * Images below the head image, in display and upload order. Each entry's filePath holds the
	 * server path once uploaded, and every add path stops at six entries.
	 */
	private List<ImageItem> list;
	public static Bitmap bimap;
	private Button login_submit;

	private ImageView headerImage;
	private EditText good_description;
	/**
	 * Mirrors list.size() after each change and is sent to AlbumActivity as "num". It is static,
	 * so onCreate resets it to 0 for each new screen.
	 */
	public static int num = 0;
	private MyGridView mGridView;
	/**
	 * Selects what startToTackPic launches: 1 is the camera and 2 the file picker for the head
	 * image, 3 is the camera and 4 the album for the grid. The value -1 launches nothing.
	 */
	private int camara = -1;
	/**
	 * Category id sent with the save. It is null until chosen or prefilled, and doSendPaiPin
	 * refuses to submit while it is null.
	 */
	private String categoryId;
	/**
	 * Server path of the uploaded head image, not a local file. It is sent first in the image list
	 * with sort "0".
	 */
	private String headImagePath;

	/**
	 * Item being edited, or null when a new item is created.
	 */
	private GoodResponseData grd;
	private PhotoesSeriBean psb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Res.init(this);
		setContentView(R.layout.activity_upload_paipin);
		// Clears the static counter, which can still hold a count left by an earlier instance.
		num = 0;
		grd = (GoodResponseData) getIntent().getSerializableExtra("grd");
		initViews();
	}

	private void initViews() {
		headerImage = (ImageView) findViewById(R.id.header_image);
		headerImage.setOnClickListener(this);
		leibieEdit = (TextView) findViewById(R.id.leibieEdit);
		paipinNameEditText = (EditText) findViewById(R.id.paipinNameEditText);
		guigeEdit = (EditText) findViewById(R.id.guigeEdit);
		changjingEdit = (EditText) findViewById(R.id.changjingEdit);
		jiageEdit = (EditText) findViewById(R.id.jiegeEdit);
		kucunEdit = (EditText) findViewById(R.id.kucunEdit);

		login_submit = (Button) findViewById(R.id.login_submit);
		good_description = (EditText) findViewById(R.id.good_description);

		leibieEdit.setOnClickListener(this);
		login_submit.setOnClickListener(this);
		// The grid and its list must exist before initModifyData runs, because that method appends
		// to list and notifies adapter.
		InitGridView();
		if (grd != null) {
			initModifyData();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initModifyData() {
		// The first item image is reused directly as headImagePath, so a save without a new head
		// photo resends that same path.
		headImagePath = grd.getItemImage().get(0).getGi_img();

		// Falls back to the v8_tj drawable when the path is empty or loading fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.v8_tj)
				.showImageOnFail(R.drawable.v8_tj).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageLoader.getInstance().displayImage(headImagePath, headerImage,
				options);
		// Only the first entry of each list in grd is read.
		categoryId = grd.getItem().get(0).getG_categoryId();
		String cateGoryName = grd.getItem().get(0).getCategoryName();
		leibieEdit.setText(cateGoryName);
		paipinNameEditText.setText(grd.getItem().get(0).getG_name());
		jiageEdit.setText(grd.getItem().get(0).getG_price());
		kucunEdit.setText(grd.getItem().get(0).getG_stock());
		good_description.setText(grd.getItemDesc().get(0).getGd_desc());

			// Attributes are matched by key. An item with neither key leaves both fields empty,
			// and a repeated key keeps its last value.
			for (AttrForGood afg:grd.getItemAttr()){
				if ("规格".equals(afg.getGa_key())){
					guigeEdit.setText(afg.getGa_value());
				} if( "场景".equals(afg.getGa_key())){
					changjingEdit.setText(afg.getGa_value());
				}
			}

		// 第一张图为头图，其余加入图片列表
		boolean isFirst=true;
		for (ImageForGood ifg : grd.getItemImage()) {
			if(isFirst){
				isFirst=false;
				continue;
			}
			// Both paths are set to the server path, since doSendPaiPin reads filePath. num is
			// kept equal to list.size() after each add.
			ImageItem imageItem = new ImageItem();
			imageItem.setNetFilePath(ifg.getGi_img());
			imageItem.setFilePath(ifg.getGi_img());
			list.add(imageItem);
			num = list.size();
			adapter.notifyDataSetChanged();
		}
	}

	private void doSendPaiPin() {

		// Checks run in a fixed order and only the first failing rule is shown; nothing is sent
		// unless every check passes.
		if (headImagePath == null) {
			showToast("拍品头图必须上传");
		} else if (categoryId == null) {
			showToast("请先选择拍品类别");
		} else if (ViewUtil.isEditTextNull(paipinNameEditText)) {
			showToast("拍品名称必须填写");
		} else if (ViewUtil.isEditTextNull(jiageEdit)) {
			showToast("价格必须填写");
		} else if (ViewUtil.isEditTextNull(kucunEdit)) {
			showToast("库存必须大于0");
		}
		else if (!kucunEdit.getText().toString().trim().matches("0*[1-9]\\d{0,8}")) {
			showToast("库存必须大于0");
		}
		else if (ViewUtil.isEditTextNull(good_description)) {
			showToast("商品描述必须填写");
		} else {
			NetUtil netUtil = new NetUtil(this, "mall/goods/item/add");
			// In edit mode the existing item id is included; a new item sends no id.
			if(grd!=null){
				netUtil.setParams("id", grd.getItem().get(0).getG_id());
			}
			netUtil.setParams("categoryId", categoryId);
			netUtil.setParams("type", 1);
			netUtil.setParams("name", paipinNameEditText.getText().toString());
			netUtil.setParams("price", jiageEdit.getText().toString());
			netUtil.setParams("stock", kucunEdit.getText().toString());

			// 获取商品属性
			List<AttrForGood> attrList = new ArrayList<AttrForGood>();
			AttrForGood afg = new AttrForGood();
			afg.setGa_key("规格");
			afg.setGa_value(guigeEdit.getText().toString());
			attrList.add(afg);
			AttrForGood afg1 = new AttrForGood();
			afg1.setGa_key("场景");
			afg1.setGa_value(changjingEdit.getText().toString());
			attrList.add(afg1);
			Gson gson = new Gson();
			String attrString = gson.toJson(attrList);

			netUtil.setParams("attr", attrString);
			List<ImageForGood> imags = new ArrayList<ImageForGood>();
			// Grid images get sort values from 1 upward in list order.
			for (int i = 0; i < list.size(); i++) {
				ImageForGood ifg = new ImageForGood();
				ifg.setGi_img(list.get(i).getFilePath());
				ifg.setGi_sort(i + 1 + "");
				imags.add(ifg);
			}
			
			// The head image is inserted at index 0 with sort "0". With two grid images the array
			// is the head "0", then "1" and "2".
			if(headImagePath!=null){
				ImageForGood ifg = new ImageForGood();
				ifg.setGi_img(headImagePath);
				ifg.setGi_sort("0");
				imags.add(0, ifg);
			}
		
			
			List<DescBean> descs = new ArrayList<DescBean>();
			DescBean db = new DescBean();
			// A single description of type "0" carries the whole text.
			db.setGd_type("0");
			db.setGd_desc(good_description.getText().toString());

			descs.add(db);
			gson = new Gson();
		
			netUtil.setParams("desc", gson.toJson(descs));
			netUtil.setParams("image", gson.toJson(imags));

			netUtil.postRequest("正在上传拍品...", new RequestStringListener() {
				@Override
				public void onComplete(String result) {
					// On success the static counter is reset and the screen closes. On failure the
					// server message is shown and the form keeps its content.
					if (JSONUtil.isSuccess(result)) {
						showToast("上传拍品成功");
						num = 0;
						finish();
					} else {
						showToast(JSONUtil.getMessage(result));
					}
				}
			});
		}
	}

	/**
	 * Offers camera or album for a grid image. Only positions 0 and 1 have cases, so choosing the
	 * third entry launches nothing.
	 */
	private void showPopWindow() {

		int[] iconResources = { R.string.photo_zxj, R.string.photo_tp,
				R.string.quxiao, };
		CharSequence[] titleCharSequence = getResources().getTextArray(
				R.array.add_image_type);
		String[] titles = { (String) titleCharSequence[0],
				(String) titleCharSequence[1], (String) titleCharSequence[2] };
		InsureHelperListDialog ihld = new InsureHelperListDialog(this,
				iconResources, titles, 1);
		ihld.setItemClickListener(new InsureHelperListDialog.ItemClickListener() {

			@Override
			public void onItemClick(int postion) {
				switch (postion) {
				case 0:// 自摄像
					camara = 3;// 先调用获取权限，再调用startbussiness方法
					startToTackPic(); // 检测获取sd卡权限
					
					break;
				case 1:// 图片
					camara = 4;
					startToTackPic();
					break;

				}
			}
		});
		ihld.show();

	}

	/**
	 * 创建一个媒体文件
	 * 
	 * @param type
	 *            类型，1为图片
	 * @return 类型不为1时返回null
	 */
	private static File getOutputMediaFile(int type) {
		// The file name is IMG_ plus the current milliseconds, so two calls within the same
		// millisecond produce the same name.
		File mediaStorageDir = new File(FileUtils.SDPATH);
		String timeStamp = System.currentTimeMillis() + "";
		File mediaFile = null;
		if (type == 1) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}
		return mediaFile;
	}

	private static Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	private void startBussiness() {

		// Starts the in-app camera for a grid photo, whose result comes back under TAKE_PICTURE.
		// The storage check only guards the launch.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent();
			intent.setClass(this, TakePhoteActivity.class);
			startActivityForResult(intent, TAKE_PICTURE);

		} else {
			showToast("请检查内存卡");
		}

	}

	public void InitGridView() {
		// An existing list is reused, so images already added survive a second call. The adapter
		// is bound to that same list, so later changes need only notifyDataSetChanged.
		mGridView = (MyGridView) findViewById(R.id.gridView1);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if (list == null) {
			list = new ArrayList<ImageItem>();
		}

		adapter = new AddMiucroShareAdapter(UploadPaipinActivity.this, list);
		adapter.update();
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// A tap at position list.size(), one past the last image, opens the chooser. Taps
				// on existing images only show a toast.
				if (position == list.size()) {
					showPopWindow();
				} else {
					showToast("图片排序出问题了");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Submit validates and saves, the head image opens the head chooser, and the category
		// field opens ChooseLeibieActivity, whose result returns under CHOOSE_LEIBIE.
		switch (v.getId()) {
		case R.id.login_submit:
			doSendPaiPin();
			break;
		case R.id.header_image:
			uploadHeader();
			break;
		case R.id.leibieEdit:
			intent = new Intent();
			intent.setClass(this, ChooseLeibieActivity.class);
			startActivityForResult(intent, CHOOSE_LEIBIE);
			break;

		default:
			break;
		}
	}

	/**
	 * 从sd卡获取图片
	 */
	protected void startImagePick() {
		// The picked file comes back under code 3 and is passed on to startActionCrop.
		Intent intent = new Intent();
		intent.setClass(this, ChooseFileActivity.class);
		startActivityForResult(intent, 3);
	}

	public void startToTackPic() {

		// On Android 6.0 and later, all missing permissions among write storage, read storage and
		// camera are requested together, and granted ones are recorded as booleans in SpUtil. If
		// all three are granted the launch happens now; otherwise onRequestPermissionsResult
		// checks again and launches. Earlier versions launch directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0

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
				requestPermissions(
						permissions.toArray(new String[permissions.size()]),
						REQUEST_CODE_SOME_FEATURES_PERMISSIONS);

			} else {
				// The same dispatch on camara appears below and in onRequestPermissionsResult, so
				// a change to one copy must be made in all three.
				switch (camara) {
					case 1:
						startActionCamera();
						break;
					case 2:
						startImagePick();
						break;
					case 3:
						startBussiness();
						break;
					case 4:
						// The album result comes back under PICTURE, and num tells AlbumActivity
						// how many images the grid already holds.
						Intent intent = new Intent(UploadPaipinActivity.this,
								AlbumActivity.class);
						intent.putExtra("from", true);
						intent.putExtra("num", num);
						startActivityForResult(intent, PICTURE);
						break;

					default:
						break;

				}
			}

		} else {

			switch (camara) {
				case 1:
					startActionCamera();
					break;
				case 2:
					startImagePick();
					break;
				case 3:
					startBussiness();
					break;
				case 4:
					Intent intent = new Intent(UploadPaipinActivity.this,
							AlbumActivity.class);
					intent.putExtra("from", true);
					intent.putExtra("num", num);
					startActivityForResult(intent, PICTURE);
					break;

				default:
					break;

			}

		}
	}

	protected void uploadHeader() {
		// Same chooser as showPopWindow but for the head image; it sets camara to 1 for the camera
		// or 2 for the file picker.
		int[] iconResources = { R.string.photo_zxj, R.string.photo_tp,
				R.string.quxiao, };
		CharSequence[] titleCharSequence = getResources().getTextArray(
				R.array.add_image_type);
		String[] titles = { (String) titleCharSequence[0],
				(String) titleCharSequence[1], (String) titleCharSequence[2] };
		InsureHelperListDialog ihld = new InsureHelperListDialog(this,
				iconResources, titles, 1);
		ihld.setItemClickListener(new InsureHelperListDialog.ItemClickListener() {

			@Override
			public void onItemClick(int postion) {
				switch (postion) {
				case 0:// 自摄像
					camara = 1;
					startToTackPic();
					break;
				case 1:// 图片
					camara = 2;
					startToTackPic();
					break;

				}
			}
		});
		ihld.show();

	}

	/**
	 * 裁剪图片的暂存的临时路径
	 */
	private Uri getCameraTempFile() {
		// Creates FILE_SAVEPATH if needed and names the file jupai_ plus a timestamp. The path is
		// also saved under "mytemfile" so that uploadNewPhoto() can rebuild protraitFile when the
		// field is null. When storage is not mounted it returns null and leaves the fields
		// unchanged.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(Constant.FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			super.showToast("无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		String timeStamp = StringUtil.getTimeStamp();
		String cropFileName = "jupai_" + timeStamp + ".jpg";
		protraitPath = Constant.FILE_SAVEPATH + "/" + cropFileName;
		com.evdatix.widget.util.SpUtil.getInstance().savaString(UploadPaipinActivity.this, "mytemfile",
				protraitPath);
		// 裁剪头像的绝对路径
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		// origUri and cropUri point to the same file.
		this.origUri = this.cropUri;
		return this.cropUri;
	}

	protected void startActionCamera() {

		// Opens the in-app camera for the head image. The result comes back under code 1 and is
		// uploaded by uploadNewPhoto(Uri) without cropping.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent();
			intent.setClass(this, TakePhoteActivity.class);
			startActivityForResult(intent, 1);
		} else {
			showToast("请检查内存卡");
		}

	}

	/**
	 * 选择图片裁剪
	 *
	 * @return 裁剪输出的Uri，SD卡未挂载时返回null
	 */
	private Uri getUploadTempFile(Uri uri) {
		// The extension comes from the source image's path and defaults to jpg, so a source ending
		// in .png yields jupai_<timestamp>.png. The path is found first as a non-standard Uri and
		// then through ImageUtil.getAbsoluteImagePath. When uri is null, the cropUri from an
		// earlier call is returned unchanged.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(Constant.FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}

		} else {
			showToast("无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		// 从文件中创建uri
		String timeStamp = StringUtil.getTimeStamp();
		if (uri != null) {

			String thePath = ImageUtil.getAbsolutePathFromNoStandardUri(uri);
			// 如果是标准Uri
			if (StringUtil.isEmpty(thePath)) {
				thePath = ImageUtil.getAbsoluteImagePath(this, uri);
			}
			String ext = FileUtil.getFileFormat(thePath);
			ext = StringUtil.isEmpty(ext) ? "jpg" : ext;
			// 照片命名
			String cropFileName = "jupai_" + timeStamp + "." + ext;
			// 裁剪头像的绝对路径
			protraitPath = Constant.FILE_SAVEPATH + "/" + cropFileName;
			protraitFile = new File(protraitPath);

			// 暂存头像路径
			com.evdatix.widget.util.SpUtil.getInstance().savaString(UploadPaipinActivity.this,
					"mytemfile", protraitPath);
			this.cropUri = Uri.fromFile(protraitFile);

		}
		return this.cropUri;
	}

	/**
	 * 裁剪头像
	 *
	 * @param data
	 */
	private void startActionCrop(Uri data) {
		// Sends the picked image to the system crop action, which writes into the file from
		// getUploadTempFile. The cropped result comes back under code 0, where uploadNewPhoto()
		// reads protraitFile.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);// 黑边
		intent.putExtra("scaleUpIfNeeded", true);// 黑边
		startActivityForResult(intent, 0);

	}

	@Override
	public void setPageTitle() {
		setMyTitle("上传拍品");

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {

		case REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				}
			}

			// The launch decision rests on checking the three permissions again rather than on
			// grantResults. The launch happens only if all three are now granted; otherwise a
			// single toast is shown.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0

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
					switch (camara) {
					case 1:
						startActionCamera();
						break;
					case 2:
						startImagePick();
						break;
					case 3:
						startBussiness();
						break;
					case 4:
						Intent intent = new Intent(UploadPaipinActivity.this,
								AlbumActivity.class);
						intent.putExtra("from", true);
						intent.putExtra("num", num);
						startActivityForResult(intent, PICTURE);
						break;

					default:
						break;

					}

				}

			}

			break;
		default:
			// Other request codes are passed to the base class.
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;

		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and the base class is called only for those.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Code 0 is the crop result from startActionCrop.
			case 0:
				uploadNewPhoto();
				LogUtil.showLog("aadmin");
				break;
			case 1:

				// TakePhoteActivity returns the photo as a "uri" string extra.
				uploadNewPhoto(Uri.parse(data.getStringExtra("uri")));
				break;
			case PICTURE:

				// Clears the shared selection before uploading. The album's picks arrive in the
				// "data" extra as a PhotoesSeriBean.
				Bimp.tempSelectBitmap.clear();
				try {
					psb = (PhotoesSeriBean) data
							.getSerializableExtra("data");
					final List<ImageItem> list_new = psb.getList();

					NetUtil netUtil = new NetUtil(this, "mall/goods/item/uploadImages");
					File imageFile = null;
					File compressedFile = null;

					// All picked images are compressed and sent in one request under the keys
					// file0, file1 and so on, matching their index in list_new.
					for (int i = 0; i < list_new.size(); i++) {
						imageFile = new File(list_new.get(i).getImagePath());
						compressedFile = ImageCompressUtil.bitmapCompress(Uri
								.fromFile(imageFile));
						netUtil.setFile("file" + i, compressedFile);
					}
					// Temporary files are removed on timeout, error and cancel, as well as after
					// every response.
					netUtil.setOnNetFailListener(new OnNetFailListener() {

						@Override
						public void onTimeOut() {
							FileUtils.deleteTempDir();
						}

						@Override
						public void onError() {
							FileUtils.deleteTempDir();
						}

						@Override
						public void cancel() {
							FileUtils.deleteTempDir();
						}
					});

					netUtil.postRequest("图片上传中", new RequestStringListener() {

						@Override
						public void onComplete(String result) {
							if (JSONUtil.isSuccess(result)) {
								for (int i = 0; i < list_new.size(); i++) {

									// Images are appended one at a time while the grid holds fewer
									// than six. With five existing images and three picks, only
									// the first is added and the toast appears twice.
									if (list.size() < 6) {

										try {

											// The response data is itself a JSON string whose
											// "file"+i entry is another JSON string carrying
											// filePath. If parsing fails, that item's filePath
											// stays unset but the item is still added.
											JSONObject jsonObject = new JSONObject(
													new JSONObject(JSONUtil
															.getData(result))
															.getString("file"
																	+ i));
											String path = jsonObject
													.getString("filePath");
											list_new.get(i).setFilePath(path);

										} catch (JSONException e) {
											e.printStackTrace();
										}

										list.add(list_new.get(i));

									} else {
										showToast("选择图片超出图片上限，部分未添加成功");
									}

								}
								FileUtils.deleteTempDir();
								num = list.size();

								adapter.notifyDataSetChanged();

								showToast("上传成功");
								// Redraws the head image from protraitBitmap when one exists.
								if (protraitBitmap != null) {
									headerImage.setImageBitmap(protraitBitmap);
								}

							} else {
								FileUtils.deleteTempDir();
								String msg = JSONUtil.getMessage(result);
								if(msg==null) msg = "网络请求失败";
								showToast("上传失败," + msg);
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					showToast("上传图片失败");
				}
				break;
			case 3:
				// Code 3 is the file picker from startImagePick.
				startActionCrop(data.getData());
				break;

			case CHOOSE_LEIBIE:
				LeibieBean datafromchoose = (LeibieBean) data
						.getSerializableExtra("datafromchoose");
				// The category changes only when the picker returned a bean; the field shows its
				// name and categoryId takes its id.
				if (datafromchoose != null) {
					categoryId = datafromchoose.getC_id();
					leibieEdit.setText(datafromchoose.getC_name());
				}
				break;
			case TAKE_PICTURE:

				LogUtil.showLog("start to take pic onRueslt");
				// The photo is decoded and its original file deleted. It is then saved again under
				// a millisecond timestamp in FileUtils.SDPATH and queued as the only entry of
				// Bimp.tempSelectBitmap for postPhotos.
				photoUri = Uri.parse(data.getStringExtra("uri"));
				if (photoUri != null) {
					try {
						String path = photoUri.getPath();
						Bitmap bm = MediaStore.Images.Media.getBitmap(
								getContentResolver(), photoUri);
						FileUtils.delFileByPath(path);
						Bimp.tempSelectBitmap.clear();
						// When the grid already holds six images, nothing is queued or uploaded.
						if ((list.size() < 6 && resultCode == RESULT_OK)) {
							String fileName = String.valueOf(System
									.currentTimeMillis());
							FileUtils.saveBitmap(bm, fileName);
							ImageItem takePhoto = new ImageItem();
							takePhoto.setBitmap(bm);
							takePhoto.setImagePath(FileUtils.SDPATH + fileName
									+ ".jpg");
							takePhoto.setImageName(fileName + ".jpg");
							Bimp.tempSelectBitmap.add(takePhoto);
							postPhotos();
						}

					} catch (Exception e) {
						showToast("上传图片失败");
					}
				} else {
					showToast("上传图片失败");
				}

				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void postPhotos() {
		// Uploads the last entry of Bimp.tempSelectBitmap under the key "file1" and reads the
		// returned path from that same key. On success the entry is appended to list and the
		// shared list is cleared.
		File file = new File(Bimp.tempSelectBitmap.get(
				Bimp.tempSelectBitmap.size() - 1).getImagePath());
		NetUtil netUtil = new NetUtil(this, "mall/goods/item/uploadImages");
		// 压缩图片
		File temFile = ImageCompressUtil.bitmapCompress(Uri.fromFile(file));
		netUtil.setFile("file1", temFile);

		netUtil.setOnNetFailListener(new OnNetFailListener() {

			@Override
			public void onTimeOut() {
				FileUtils.deleteTempDir();
			}

			@Override
			public void onError() {
				FileUtils.deleteTempDir();
			}

			@Override
			public void cancel() {
				FileUtils.deleteTempDir();
			}
		});

		netUtil.postRequest("图片上传中", new RequestStringListener() {

			@Override
			public void onComplete(String result) {
				if (JSONUtil.isSuccess(result)) {
					// The six-image limit is checked again when the response arrives.
					if (list.size() < 6) {

						try {

							JSONObject jsonObject = new JSONObject(
									new JSONObject(JSONUtil.getData(result))
											.getString("file1"));
							String path = jsonObject.getString("filePath");
							Bimp.tempSelectBitmap.get(
									Bimp.tempSelectBitmap.size() - 1)
									.setFilePath(path);

						} catch (JSONException e) {
							e.printStackTrace();
						}
						list.add(Bimp.tempSelectBitmap.get(Bimp.tempSelectBitmap
								.size() - 1));
						Bimp.tempSelectBitmap.clear();

					} else {
						showToast("选择图片超出图片上限，部分未添加成功");
					}
					FileUtils.deleteTempDir();
					num = list.size();
					adapter.notifyDataSetChanged();

					showToast("上传成功");
				} else {
					FileUtils.deleteTempDir();
					String msg = JSONUtil.getMessage(result);
					if(msg==null) msg = "网络请求失败";
					showToast("上传失败," + msg);

				}

			}
		});
	}

	/**
	 * 上传拍品头图,调用照相机时使用
	 *
	 * @param uri
	 *            拍摄图片的Uri
	 */
	private void uploadNewPhoto(Uri uri) {
		// The preview uses a compressed copy, but the uploaded file is the full bitmap written as
		// JPEG at quality 80 to SDPATH/tempFile.jpg. That fixed name is overwritten by each call.
		Bitmap bm = null;
		try {
			bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (IOException e1) {
			showToast("图像不存在，上传失败·");
			return;
		}
		protraitBitmap = ImageCompressUtil.compressImage(bm);
		String path = FileUtils.SDPATH;// 获取sd卡目录
		// 文件夹是否存在
		File dirFile = new File(path);
		if (!dirFile.exists()) { // 不存在则创建
			dirFile.mkdirs();
		}

		File myCaptureFile = new File(path + "tempFile.jpg");// 定义文件

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);// 将bitmap对象写入到文件中
			bos.flush();
			bos.close();
		} catch (IOException e1) {
			try {
				if (bos != null)
					bos.close();
			} catch (IOException e2) {
			}
			showToast("图片保存失败，上传失败");
			return;
		}
		NetUtil netUtil = new NetUtil(this, "mall/goods/item/uploadImages");// 网络请求类
		netUtil.setFile("file", myCaptureFile);
		netUtil.postRequest("图片上传中", new RequestStringListener() {

			@Override
			public void onComplete(String result) {
				if (JSONUtil.isSuccess(result)) {
					showToast("上传成功");

					try {

						JSONObject jsonObject = new JSONObject(new JSONObject(
								JSONUtil.getData(result)).getString("file"));

						// Stores the server path, not the local file, as the head image for
						// doSendPaiPin.
						headImagePath = jsonObject.getString("filePath");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (protraitBitmap != null) {
						headerImage.setImageBitmap(protraitBitmap);
					}

				} else {
					String msg = JSONUtil.getMessage(result);
					if(msg==null) msg = "网络请求失败";
					showToast("上传失败," + msg);
				}
			}
		});

	}

	/**
	 * 上传裁剪后的拍品头图
	 */
	private void uploadNewPhoto() {
		// protraitFile is null when this instance did not prepare the crop file itself, so the
		// path saved under "mytemfile" is used instead.
		if (protraitFile == null) {
			protraitPath = com.evdatix.widget.util.SpUtil.getInstance().getString(
					UploadPaipinActivity.this, "mytemfile");
			protraitFile = new File(protraitPath);
			origUri = Uri.fromFile(protraitFile);
		}
		// The thumbnail is loaded only for display; the upload sends the cropped file itself under
		// the key "file".
		if (!StringUtil.isEmpty(protraitPath) && protraitFile.exists()) {

			protraitBitmap = ImageUtil.loadImgThumbnail(protraitPath, 0, 0);
		} else {
			showToast("图像不存在，上传失败·");
			return;
		}
		protraitFile = new File(protraitPath);
		LogUtil.showLog("protraitFile.size = " + protraitFile.length());
		NetUtil netUtil = new NetUtil(this, "mall/goods/item/uploadImages");// 网络请求类
		netUtil.setFile("file", protraitFile);
		netUtil.postRequest("图片上传中", new RequestStringListener() {

			@Override
			public void onComplete(String result) {
				if (JSONUtil.isSuccess(result)) {
					showToast("上传成功");

					try {

						JSONObject jsonObject = new JSONObject(new JSONObject(
								JSONUtil.getData(result)).getString("file"));

						headImagePath = jsonObject.getString("filePath");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (protraitBitmap != null) {
						headerImage.setImageBitmap(protraitBitmap);
					}

				} else {
					String msg = JSONUtil.getMessage(result);
					if(msg==null) msg = "网络请求失败";
					showToast("上传失败," + msg);
				}
			}
		});

	}

}
