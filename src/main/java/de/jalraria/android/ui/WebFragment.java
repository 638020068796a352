/*
 * Shows one asset page in a WebView, described by a WebDescriptor in the fragment arguments under
 * PARAM_WEB_DESCRIPTOR. onCreateView sets up the view and, when arguments exist, calls load. load
 * opens the page URL and sets the activity subtitle when a title is given.
 */
package de.jalraria.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.jalraria.android.R;
import de.jalraria.android.model.WebDescriptor;
import de.jalraria.android.utils.FragmentHelper;
import de.jalraria.android.utils.PopupAwareWebViewClient;
import de.jalraria.android.utils.ResourceUtils;

public class WebFragment extends Nri3tFragment {

    /*generic implementation of a fragment with only a web view */

    public static final String PARAM_WEB_DESCRIPTOR = "web";

    private WebDescriptor webDescriptor;
    private WebView webView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.web_fragment, container, false);

        webView = (WebView) v.findViewById(R.id.web_view);
        webView.setWebViewClient(new PopupAwareWebViewClient());
        // Without arguments nothing loads until a caller invokes load.
        if (getArguments() != null) {
            webDescriptor = (WebDescriptor) getArguments().getSerializable(PARAM_WEB_DESCRIPTOR);
            load(webDescriptor);
        }

        return v;
    }

    protected WebView getWebView() {
        return webView;
    }

    /**
     * Works only after onCreateView has set webView; a null descriptor is ignored.
     */
    public void load(WebDescriptor webDescriptor) {
        if (webDescriptor != null) {
            loadUrl(webDescriptor.getPageAsset(), webDescriptor.isLocalized());
            if (webDescriptor.getTitleRef() != null) {
                FragmentHelper.setActivitySubtitle(getActivity(), webDescriptor.getTitleRef());
            }
        }
    }

    protected void loadUrl(String url, boolean localized) {
        webView.loadUrl(ResourceUtils.assetToUrl(url, localized));
        // Focus goes to the page after each load.
        webView.requestFocus();
    }

}
