/*
 * Screen without a view of its own that asks the camera app to write a photo into a new JPEG file
 * under the portrait folder and returns that file's Uri as a string. onCreate creates the folder
 * and the file name and starts the capture. The path survives recreation through the saved state,
 * so the result still points at the same file. onActivityResult passes the path back only on
 * success and closes the screen in every case.
 */
package art.jupai.com.jupai.camerademo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import art.jupai.com.jupai.app.Constant;

import java.io.File;

/**
 * 拍照：调用相机拍一张照片存为JPEG文件，返回其Uri（extra "uri"）
 */
public class TakePhoteActivity extends Activity {

    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 重建时相机已经打开，沿用原来的文件
            photoFile = new File(savedInstanceState.getString("photoFile"));
            // Returning here avoids starting a second capture; the pending result still arrives in
            // onActivityResult.
            return;
        }
        File dir = new File(Constant.FILE_SAVEPATH);
        dir.mkdirs();
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFile", photoFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result sets nothing, so the caller sees RESULT_CANCELED with no data; the
        // request code is not checked.
        if (resultCode == RESULT_OK) {
            // The uri extra holds the file: Uri in string form, not a Uri object.
            setResult(RESULT_OK, new Intent().putExtra("uri", Uri.fromFile(photoFile).toString()));
        }
        finish();
    }
}
