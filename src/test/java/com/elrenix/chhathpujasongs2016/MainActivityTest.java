/*
 * Robolectric tests of MainActivity, the song list, started from the package's launch intent. The
 * static helpers launch, tapRow, withText and click are also used by KahaniTest to reach the
 * player. The tests check the sixteen titles against the DisplayName array, the intent and
 * Song.selectedFile that a tap produces, the view and share intents behind Rate, More apps and
 * Share, the toast shown when no activity can open a link, and exiting only on a second back press
 * within five seconds.
 */
package com.elrenix.chhathpujasongs2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The song list, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The store address expected both as the Rate link and as the text that Share sends.
	 */
	static final String STORE = "https://play.google.com/store/apps/details?id=com.elrenix.chhathpujasongs2016";

	static MainActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The intent comes from the package manager, as the launcher's would, but the activity
		// built from it is always MainActivity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
	}

	static void tapRow(MainActivity activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// The row's view comes from the adapter, and the row index serves as both position and id
		// for the item click listener.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** The views of the activity's window that show this word. */
	static ArrayList<View> withText(Activity activity, String word) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		// Fails at once when no view shows the word, so a click on missing text cannot pass
		// unnoticed.
		assertFalse(found.isEmpty());
		return found;
	}

	/** Clicks the layout's views with this word, so each click goes through its android:onClick. */
	static void click(Activity activity, String word) {
		// Every matching view is clicked, so a word shown twice, like Bell in the player, triggers
		// two clicks.
		for (View view : withText(activity, word)) {
			view.performClick();
		}
	}

	@Test
	public void listShowsTheSixteenTitlesInOrder() {
		MainActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		String[] titles = activity.getResources().getStringArray(R.array.DisplayName);
		// The adapter must hold exactly sixteen rows, each showing the title at the same index.
		assertEquals(16, list.getAdapter().getCount());
		for (int i = 0; i < 16; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], row.getText().toString());
		}
	}

	@Test
	public void tappingARowOpensThePlayerWithThatTrack() {
		MainActivity activity = launch();
		tapRow(activity, 5);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(kahani.class.getName(), next.getComponent().getClassName());
		// The tapped row is stored as its index in decimal text.
		assertEquals("5", Song.selectedFile);
	}

	@Test
	public void rateMoreAppsAndShareOpenTheirLinks() {
		MainActivity activity = launch();
		click(activity, "Rate");
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(STORE, rate.getDataString());

		click(activity, "More apps");
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", more.getDataString());

		click(activity, "Share");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linksThatNoAppOpensShowAToast() {
		MainActivity activity = launch();
		// With activity checking on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, which the list turns into a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(activity, "Rate");
		assertEquals("Something went wrong !", ShadowToast.getTextOfLatestToast());
		// Resetting ensures the next assertion reads a toast from the second click and not the one
		// left by the first.
		ShadowToast.reset();
		click(activity, "More apps");
		assertEquals("Something went wrong !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backExitsOnlyOnASecondPressWithinFiveSeconds() {
		MainActivity activity = launch();
		activity.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.lastBackPressTime -= 6000; // the first press was 6 s ago
		// More than five seconds have passed since the recorded press, so this counts as a new
		// first press and the activity stays.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// Straight after the previous press, so this falls inside the five seconds and the
		// activity finishes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
