// Stand-in for the foamtrace photopicker library (not served by any registry): the picker's Intent and its
// settings as extras (the picker screen itself is not part of the stand-in).
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
    }

    public void setSelectModel(SelectModel model) {
        putExtra("select_count_mode", model);
    }

    public void setShowCarema(boolean show) {
        putExtra("show_camera", show);
    }

    public void setMaxTotal(int total) {
        putExtra("max_select_count", total);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra("default_result", paths);
    }
}
