/*
 * Drives an exercise screen of rating bars grouped into three pages, where each bar has a result
 * text that is made visible and refilled on every change. onCreateView inflates the layout and
 * wires all three pages, while onActivityCreated loads the percent format string that page 2's
 * listeners rely on and sets the activity subtitle. Page 1 bars are capped and show ten minus the
 * rating. Page 2 bars are capped, show the rating as a percentage and together can reveal a hint.
 * Page 3 scales its rating to a large number, may reveal a hint and scrolls to the bottom.
 */
package de.jalraria.android.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import de.jalraria.android.Constants.WebDescriptors;
import de.jalraria.android.R;
import de.jalraria.android.utils.FormatUtils;
import de.jalraria.android.utils.FragmentHelper;

public class SpieleFragment extends Nri3tFragment {

    /**
     * Scrolled to the bottom after each page 3 rating change, so text that has just been shown
     * comes into view.
     */
    private ScrollView scrollContainer;
	/**
	 * Percent format from resources, filled in onActivityCreated; page 2 listeners format the
	 * rating times ten with it, so they depend on onActivityCreated having run first.
	 */
	private String formatProzent;

    /** Übung Spiele - Seite 1 Spiel 1 Satz 1-3. */
    private TextView result_g1_1;
    private RatingBar rating_g1_1;
    private TextView result_g1_2;
    private RatingBar rating_g1_2;
    private TextView result_g1_3;
    private RatingBar rating_g1_3;

    /** Übung Spiele - Seite 1 Spiel 1 Satz 1a-3a. */
    private TextView result_g1_1a;
    private RatingBar rating_g1_1a;
    private TextView result_g1_2a;
    private RatingBar rating_g1_2a;
    private TextView result_g1_3a;
    private RatingBar rating_g1_3a;

    /** Übung Spiele - Seite 2 Spiel 2 Satz 1-5. */
    private TextView result_g2_1;
    private RatingBar rating_g2_1;
    private TextView result_g2_2;
    private RatingBar rating_g2_2;
    private TextView result_g2_3;
    private RatingBar rating_g2_3;
    private TextView result_g2_4;
    private RatingBar rating_g2_4;
    private TextView result_g2_5;
    private RatingBar rating_g2_5;

    /**
     * Hint view shown by updatePage2SubText once all five page 2 ratings reach their thresholds;
     * nothing in this class hides it again.
     */
    private View g2_subtext;

    /** Übung Spiele - Seite 3 Spiel 3 Satz 1. */
    private TextView result_g3_1;
    private RatingBar rating_g3_1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.spiele_fragment, container, false);

        scrollContainer = (ScrollView) view.findViewById(R.id.scroll_container);

        // Each init method looks up its own views in the new layout and installs listeners, so the
        // view fields are only usable after these calls.
        initPage1(view);
        initPage2(view);
        initPage3(view);

        return view;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		formatProzent = getResources().getString(R.string.spiele_sub2_format_prozent);

        FragmentHelper.setActivitySubtitle(getActivity(), R.string.spiele_title);
    }

    private void initPage1(View view) {
        view.findViewById(R.id.btn_info1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHelper.showInfoScreen(getActivity(), WebDescriptors.SpieleInfo);
            }
        });

        result_g1_1 = (TextView) view.findViewById(R.id.result_g1_1);
        rating_g1_1 = (RatingBar) view.findViewById(R.id.rating_g1_1);
        rating_g1_1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Caps this bar at 2 by pulling back both the bar and the local value, so the
                // shown result never drops below 8. Example: a rating of 3.5 becomes 2 and the
                // text gets 10 - 2 = 8; a rating of 1.5 gives 8.5, which the int cast truncates to
                // 8.
                if (rating > 2) {
                    rating = 2;
                    rating_g1_1.setRating(2);
                }
                result_g1_1.setVisibility(View.VISIBLE);
                result_g1_1.setText(getResources().getString(R.string.spiele_sub3_result1,
                        (int) (10 - rating)));
            }
        });

        result_g1_2 = (TextView) view.findViewById(R.id.result_g1_2);
        rating_g1_2 = (RatingBar) view.findViewById(R.id.rating_g1_2);
        rating_g1_2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 4) {
                    rating = 4;
                    rating_g1_2.setRating(4);
                }
                result_g1_2.setVisibility(View.VISIBLE);
                result_g1_2.setText(getResources().getString(R.string.spiele_sub3_result2,
                        (int) (10 - rating)));
            }
        });

        result_g1_3 = (TextView) view.findViewById(R.id.result_g1_3);
        rating_g1_3 = (RatingBar) view.findViewById(R.id.rating_g1_3);
        rating_g1_3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same pattern with a cap of 8, so the smallest number this row can show is 2.
                if (rating > 8) {
                    rating = 8;
                    rating_g1_3.setRating(8);
                }
                result_g1_3.setVisibility(View.VISIBLE);
                result_g1_3.setText(getResources().getString(R.string.spiele_sub3_result3,
                        (int) (10 - rating)));
            }
        });

        result_g1_1a = (TextView) view.findViewById(R.id.result_g1_1a);
        rating_g1_1a = (RatingBar) view.findViewById(R.id.rating_g1_1a);
        rating_g1_1a.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Cap of 1 for this bar; a rating of 0.5 gives 9.5, which the cast truncates to 9.
                if (rating > 1) {
                    rating = 1;
                    rating_g1_1a.setRating(1);
                }
                result_g1_1a.setVisibility(View.VISIBLE);
                result_g1_1a.setText(getResources().getString(R.string.spiele_sub3_result4,
                        (int) (10 - rating)));
            }
        });

        result_g1_2a = (TextView) view.findViewById(R.id.result_g1_2a);
        rating_g1_2a = (RatingBar) view.findViewById(R.id.rating_g1_2a);
        rating_g1_2a.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 2) {
                    rating = 2;
                    rating_g1_2a.setRating(2);
                }
                result_g1_2a.setVisibility(View.VISIBLE);
                result_g1_2a.setText(getResources().getString(R.string.spiele_sub3_result5,
                        (int) (10 - rating)));
            }
        });

        result_g1_3a = (TextView) view.findViewById(R.id.result_g1_3a);
        rating_g1_3a = (RatingBar) view.findViewById(R.id.rating_g1_3a);
        rating_g1_3a.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 4) {
                    rating = 4;
                    rating_g1_3a.setRating(4);
                }
                result_g1_3a.setVisibility(View.VISIBLE);
                result_g1_3a.setText(getResources().getString(R.string.spiele_sub3_result6,
                        (int) (10 - rating)));
            }
        });
    }

    private void initPage2(View view) {
        g2_subtext = view.findViewById(R.id.g2_subtext);


        result_g2_1 = (TextView) view.findViewById(R.id.result_g2_1);
        rating_g2_1 = (RatingBar) view.findViewById(R.id.rating_g2_1);
        rating_g2_1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Caps the bar at 9 and writes the clamped value back to it. The text's parent is
                // made visible, so the whole result row appears rather than only the text.
                if (rating > 9.00) {
                    rating = 9.00f;
                    ratingBar.setRating(9.00f);
                }

                ((View) result_g2_1.getParent()).setVisibility(View.VISIBLE);
                // The rating times ten goes into the percent format, truncated to an int: a rating
                // of 6.5 yields 65, and the cap of 9 yields 90.
                result_g2_1.setText(String.format(formatProzent, (int) (rating * 10)));
                // Re-checks all five bars after every change, since any one of them may be the
                // last to reach its threshold.
                updatePage2SubText();
            }
        });

        result_g2_2 = (TextView) view.findViewById(R.id.result_g2_2);
        rating_g2_2 = (RatingBar) view.findViewById(R.id.rating_g2_2);
        rating_g2_2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Cap of 9.2, which sits above the 9.0 that updatePage2SubText requires for this
                // bar.
                if (rating > 9.2) {
                    rating = 9.2f;
                    ratingBar.setRating(9.2f);
                }

                ((View) result_g2_2.getParent()).setVisibility(View.VISIBLE);
                result_g2_2.setText(String.format(formatProzent, (int) (rating * 10)));
                updatePage2SubText();
            }
        });

        result_g2_3 = (TextView) view.findViewById(R.id.result_g2_3);
        rating_g2_3 = (RatingBar) view.findViewById(R.id.rating_g2_3);
        rating_g2_3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Cap of 8.1 against a threshold of 8 in updatePage2SubText.
                if (rating > 8.1) {
                    rating = 8.1f;
                    ratingBar.setRating(8.1f);
                }

                ((View) result_g2_3.getParent()).setVisibility(View.VISIBLE);
                result_g2_3.setText(String.format(formatProzent, (int) (rating * 10)));
                updatePage2SubText();
            }
        });

        result_g2_4 = (TextView) view.findViewById(R.id.result_g2_4);
        rating_g2_4 = (RatingBar) view.findViewById(R.id.rating_g2_4);
        rating_g2_4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Here the bar is set before the local value; the order does not change the
                // result. Cap of 7.8 against a threshold of 7.
                if (rating > 7.8f) {
                    ratingBar.setRating(7.8f);
                    rating = 7.8f;
                }

                ((View) result_g2_4.getParent()).setVisibility(View.VISIBLE);
                result_g2_4.setText(String.format(formatProzent, (int) (rating * 10)));
                updatePage2SubText();
            }
        });

        result_g2_5 = (TextView) view.findViewById(R.id.result_g2_5);
        rating_g2_5 = (RatingBar) view.findViewById(R.id.rating_g2_5);
        rating_g2_5.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                if (rating > 9.0f) {
                    ratingBar.setRating(9.0f);
                    rating = 9.0f;
                }

                ((View) result_g2_5.getParent()).setVisibility(View.VISIBLE);
                result_g2_5.setText(String.format(formatProzent, (int) (rating * 10)));
                updatePage2SubText();
            }
        });
    }

    private void updatePage2SubText() {
        // Reads the bars' current ratings instead of the listener's value, so the check sees each
        // bar after any clamping. Thresholds are 9, 9, 8, 7 and 9; a rating of 7 on the fourth bar
        // passes while 6.5 does not. Falling below a threshold later leaves the hint visible.
        if (rating_g2_1.getRating() >= 9.00 && rating_g2_2.getRating() >= 9.0f
                && rating_g2_3.getRating() >= 8.0f && rating_g2_4.getRating() >= 7.0f
                && rating_g2_5.getRating() >= 9.00) {
            g2_subtext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * rootView is final because the listener looks up the page 3 hint in it whenever the rating
     * changes.
     */
    private void initPage3(final View rootView) {
        result_g3_1 = (TextView) rootView.findViewById(R.id.result_g3_1);
        rating_g3_1 = (RatingBar) rootView.findViewById(R.id.rating_g3_1);
        rating_g3_1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Unlike pages 1 and 2, this bar has no cap.
                result_g3_1.setVisibility(View.VISIBLE);
                // Scales the rating by 10000 before formatting, so a rating of 3.5 shows 35000
                // through FormatUtils.formatInteger.
                result_g3_1.setText(getResources().getString(R.string.spiele_sub3_result,
                        FormatUtils.formatInteger((int) (10000 * rating))));

                // Reveals the hint from a rating of 14 up, that is a shown result of 140000 or
                // more; as on page 2, it is never hidden again.
                if (rating >= 14) {
                    rootView.findViewById(R.id.g3_subtext).setVisibility(View.VISIBLE);
                }

                // Scrollen
				scrollContainer.post(new Runnable() {
                    public void run() {
                        scrollContainer.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
    }

}
