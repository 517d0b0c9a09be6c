/*
 * Gives every screen a shared title bar. onCreate inflates the bar layout and installs it as the
 * window content, and the overridden setContentView inflates the subclass layout into that root
 * below the bar, then calls setPageTitle. Subclasses must call super.onCreate before
 * setContentView(int), because the root and all bar views are found only there. The other methods
 * change the bar's buttons, title, red point and close text, or show toasts and start activities.
 */
package art.jupai.com.jupai.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import art.jupai.com.jupai.R;

/**
 * 带标题栏的界面，子类的内容放在标题栏下面
 */
public abstract class BaseActivity extends FragmentActivity {

    private LinearLayout rootLayout;
    private ImageView leftButton;
    private ImageView rightButton;
    private TextView titleText;
    private TextView rightTextView;
    private TextView webCloseButton;
    private View messageRedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.base_title_bar, null);
        leftButton = (ImageView) rootLayout.findViewById(R.id.base_title_left);
        rightButton = (ImageView) rootLayout.findViewById(R.id.base_title_right);
        titleText = (TextView) rootLayout.findViewById(R.id.base_title_text);
        rightTextView = (TextView) rootLayout.findViewById(R.id.rightTextView);
        webCloseButton = (TextView) rootLayout.findViewById(R.id.base_title_web_close);
        messageRedPoint = rootLayout.findViewById(R.id.base_title_red_point);
        // By default the left button closes the screen; setLeftButtonListener replaces this.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Calls the superclass so the bar root goes straight to the window instead of through the
        // override below.
        super.setContentView(rootLayout);
    }

    @Override
    public void setContentView(int layoutResID) {
        View content = getLayoutInflater().inflate(layoutResID, rootLayout, false);
        // Height 0 with weight 1 gives the content all the space the bar leaves in the linear
        // layout.
        rootLayout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The subclass title is applied here, after its content exists, so setPageTitle can use
        // views of the new layout.
        setPageTitle();
    }

    /**
     * 设置本界面的标题
     */
    public abstract void setPageTitle();

    public void setMyTitle(String title) {
        titleText.setText(title);
    }

    public void setRightButtonImage(int resId) {
        rightButton.setImageResource(resId);
        // Sets the accessibility label from the string that shares the image's resource name; it
        // is null when there is none.
        rightButton.setContentDescription(getImageWord(resId));
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setRightButtonLisenter(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setActionbarLeftImage(int resId) {
        leftButton.setImageResource(resId);
        leftButton.setContentDescription(getImageWord(resId));
    }

    /** 图片按钮上的字：strings.xml 中与图片同名的字符串，没有则为 null */
    private String getImageWord(int resId) {
        // Example: for an image resource named ic_share this looks up the string resource
        // ic_share; getIdentifier returns 0 when no such string exists.
        int wordId = getResources().getIdentifier(getResources().getResourceEntryName(resId), "string",
                getPackageName());
        return wordId == 0 ? null : getString(wordId);
    }

    public void setLeftButtonListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void showMessageRedPoint(int visibility) {
        messageRedPoint.setVisibility(visibility);
    }

    public void setRightTextOnClickLisenter(OnClickListener listener, String text) {
        rightTextView.setText(text);
        // Once shown, the right text stays visible; nothing in this class hides it again.
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(listener);
    }

    public void setWebCloseButtonVisible(int visibility, OnClickListener listener) {
        webCloseButton.setVisibility(visibility);
        webCloseButton.setOnClickListener(listener);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

}
