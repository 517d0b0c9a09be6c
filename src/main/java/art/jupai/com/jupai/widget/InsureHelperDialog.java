package art.jupai.com.jupai.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import art.jupai.com.jupai.R;

/**
 * 确认对话框：标题、内容、两个按钮
 */
public class InsureHelperDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String message;
    private String firstButton;
    private String secondButton;
    private CostumWidgetClickListener costumClick;

    public InsureHelperDialog(Context context, String title, String message, String firstButton, String secondButton) {
        super(context);
        this.title = title;
        this.message = message;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public void setCostumClick(CostumWidgetClickListener costumClick) {
        this.costumClick = costumClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_insure_helper);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button first = (Button) findViewById(R.id.dialog_first_button);
        Button second = (Button) findViewById(R.id.dialog_second_button);
        first.setText(firstButton);
        second.setText(secondButton);
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                costumClick.onCancelButtonClick();
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.dialog_first_button) {
            costumClick.onFirstButtonClick();
        } else {
            costumClick.onSecondButtonClick();
        }
    }

    public interface CostumWidgetClickListener {
        void onFirstButtonClick();

        void onSecondButtonClick();

        void onCancelButtonClick();
    }
}
