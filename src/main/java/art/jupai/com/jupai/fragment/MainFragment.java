/*
 * Home tab that is just a WebView loading the auction site's index page with JavaScript enabled.
 * Setting a plain WebViewClient keeps link navigation inside this view instead of handing it to a
 * browser app.
 */
package art.jupai.com.jupai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import art.jupai.com.jupai.R;

/**
 * 首页：显示拍卖网站首页
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a WebView for this cast to succeed.
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_main, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://auction.example/html/index.html");
        return webView;
    }
}
