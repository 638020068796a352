/*
 * Offers quick calling help: two web views show bundled HTML pages, and the user can pick a friend
 * from the contacts. A button opens the dialer with that friend's number. The friend's name and
 * number are kept in shared preferences. They are loaded on resume, saved on pause and saved at
 * once after a contact is picked.
 */
package de.jalraria.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import de.jalraria.android.Constants.Preferences;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;
import de.jalraria.android.utils.FragmentHelper;
import de.jalraria.android.utils.ResourceUtils;

public class HotlineFragment extends Nri3tFragment {

	private static final String ASSET_WEB_INTRO = "hotline_intro.html";
	private static final String ASSET_WEB_CONTENT = "hotline_content.html";

	private WebView introWebView;
	private WebView contentWebView;

	private SharedPreferences sharedPreferences;

	/**
	 * Request code that ties the contact picker's result back to onActivityResult.
	 */
	private static final int CONTACT_PICKER_RESULT = 1001;

	private TextView friendTextField;
	private String friendName, friendPhoneNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.hotline_fragment, container, false);

		introWebView = (WebView) v.findViewById(R.id.web_view);
		introWebView.loadUrl(ResourceUtils.assetToUrl(ASSET_WEB_INTRO, true));

		contentWebView = (WebView) v.findViewById(R.id.web_view_content);
		contentWebView.loadUrl(ResourceUtils.assetToUrl(ASSET_WEB_CONTENT, true));

		v.findViewById(R.id.call4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the field at click time, so a friend picked later is the one dialed.
				call(friendPhoneNumber);
			}
		});

		// init friend text field
		friendTextField = (TextView) v.findViewById(R.id.select_friend);
		friendTextField.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent contactPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
				// Asks for a phone-number item rather than a whole contact, so the returned URI
				// can be queried for a name and a number directly.
				contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
			}
		});

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		sharedPreferences = PreferenceHelper.getSharedPreferences(getActivity());

		FragmentHelper.setActivitySubtitle(getActivity(), R.string.hotline_title);
	}

	/**
	 * Puts one shared dial listener on the view and on its direct children only; deeper
	 * descendants are not reached.
	 */
	private void attachDialOnClickListener(View view, String number) {
		final View.OnClickListener dialOnClickListener = createDialOnClickListener(number);

		view.setOnClickListener(dialOnClickListener);

		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;

			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				viewGroup.getChildAt(i).setOnClickListener(dialOnClickListener);
			}
		}
	}

	private View.OnClickListener createDialOnClickListener(final String number) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				call(number);
			}
		};
	}

	private void call(String number) {

		// Null or blank numbers are ignored, so the call button does nothing before a friend is
		// picked.
		if ((number == null) || (number.trim().length() == 0)) return;

		// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
		// the user.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));

		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		loadData();

		// populate text field
		friendTextField.setText(friendName);
	}

	@Override
	public void onPause() {
		super.onPause();

		saveData();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
			case (CONTACT_PICKER_RESULT):

				if (resultCode == Activity.RESULT_OK) {

					Uri contactData = data.getData();
					Cursor cursor = null;

					try {
						cursor = getActivity().getContentResolver().query(contactData,
								new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
										ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);

						// Column 0 is the name and column 1 is the number, matching the order of
						// the projection. Only the first row is used.
						if ((cursor != null) && cursor.moveToFirst()) {

							friendPhoneNumber = cursor.getString(1);
							friendName = cursor.getString(0);

							// Saved at once because the result arrives before onResume, whose
							// loadData would otherwise replace the picked friend with the
							// previously stored one.
							saveData();

							// update text field with new friend
							friendTextField.setText(friendName);
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
		}
	}

	/**
	 * Defaults are an empty name for the text field and a null number, which call ignores.
	 */
	private void loadData() {
		friendName = sharedPreferences.getString(Preferences.Hotline_FriendName, "");
		friendPhoneNumber = sharedPreferences.getString(Preferences.Hotline_FriendPhoneNumber, null);
	}

	private void saveData() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Preferences.Hotline_FriendName, friendName);
		editor.putString(Preferences.Hotline_FriendPhoneNumber, friendPhoneNumber);
		// commit writes synchronously, so the values are stored before onPause returns.
		editor.commit();
	}
}
