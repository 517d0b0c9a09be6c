/*
 * Base for the app's fragments. It holds the inflated root view and the list type that
 * database-backed subclasses query, declares initView for view setup, and offers shortcuts for
 * view lookup, toasts and starting activities through the host activity.
 */
package art.jupai.com.jupai.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

    protected View rootView;

    /**
     * 列表类型
     */
    protected int listType;

    protected abstract void initView(View view);

    public TextView getTextView(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    public ImageView getImageView(View view, int id) {
        return (ImageView) view.findViewById(id);
    }

    /**
     * Needs the fragment to be attached, because getActivity supplies the Intent's context.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

}
