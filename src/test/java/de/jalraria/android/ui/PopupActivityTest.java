/*
 * Checks how links on the start page are handled and what PopupActivity shows. The first two href
 * values are read from the bundled start page. A "popup:" link starts PopupActivity with the rest
 * of the link, and the other link opens an ACTION_VIEW intent. For that argument PopupActivity
 * pages two assets, each with a clickable link, and it finishes when started without the argument.
 */
package de.jalraria.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.jalraria.android.AppTest;
import de.jalraria.android.R;
import de.jalraria.android.utils.PopupAwareWebViewClient;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PopupActivityTest extends AppTest {

    /** The links of the start page, as the web view hands them to its client. */
    private String[] startPageLinks() throws Exception {
        InputStream in = activity.getAssets().open("html/default/start.html");
        // The \A delimiter makes the single token the whole stream.
        String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // This takes the first two href values in document order. Html.fromHtml decodes entities,
        // as the web view would before handing the URL to its client.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        // If the page has fewer than two links, the missing entries stay null.
        String[] links = new String[2];
        for (int i = 0; i < 2 && m.find(); i++) {
            links[i] = Html.fromHtml(m.group(1)).toString();
        }
        return links;
    }

    @Test
    public void pageLinksOpenThePopupOrTheBrowser() throws Exception {
        start();
        WebView page = activity.findViewById(R.id.web_view);
        String[] links = startPageLinks();

        // The client returns true for both links, so the web view does not load them itself.
        assertTrue(new PopupAwareWebViewClient().shouldOverrideUrlLoading(page, links[0]));
        Intent popup = nextStarted();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        // The popup receives the link without its "popup:" prefix.
        assertEquals(links[0].substring("popup:".length()), popup.getStringExtra(PopupActivity.ARG));

        assertTrue(new PopupAwareWebViewClient().shouldOverrideUrlLoading(page, links[1]));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.rauchfrei-info.de", browser.getDataString());
    }

    @Test
    public void popupShowsOnePagePerAssetWithItsLink() throws Exception {
        start();
        // This is the same argument the client passes for the first link.
        String images = startPageLinks()[0].substring("popup:".length());
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class,
                new Intent(activity, PopupActivity.class).putExtra(PopupActivity.ARG, images)).setup().get();
        idle();

        ViewPager pager = popup.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Each page holds the web view at child 0 and the link text at child 1.
        ViewGroup second = (ViewGroup) pager.getChildAt(1);
        String asset = shadowOf((WebView) second.getChildAt(0)).getLastLoadedUrl();
        // Opening the asset throws IOException if the loaded URL names no bundled file.
        popup.getAssets().open(asset.substring("file:///android_asset/".length())).close();
        TextView link = (TextView) second.getChildAt(1);
        assertEquals("https://www.rauchfrei-info.de", link.getText().toString());

        link.performClick();
        assertEquals("https://www.rauchfrei-info.de", shadowOf(popup).getNextStartedActivity().getDataString());
    }

    @Test
    public void popupWithoutImagesFinishes() {
        // Created with no extras, the activity finishes during create.
        assertTrue(Robolectric.buildActivity(PopupActivity.class).create().get().isFinishing());
    }
}
