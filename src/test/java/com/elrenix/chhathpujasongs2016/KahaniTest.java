/*
 * Robolectric tests of the kahani player activity, always reached the way a user reaches it:
 * open(row) launches the song list, taps a row and builds kahani from the intent the list started,
 * so each test begins with that row's track already playing. The helpers read state back from
 * Robolectric shadows: the raw resource a MediaPlayer was built from, the drawable a view was
 * built from, the chooser intent the activity started, and the bytes of exported files. Menu
 * actions go through the shadow's clickMenuItem, dialog buttons through ShadowAlertDialog, and
 * focus changes through the listener the shadow AudioManager recorded.
 */
package com.elrenix.chhathpujasongs2016;

import static com.elrenix.chhathpujasongs2016.MainActivityTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageButton;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The player, opened by tapping a row of the song list. */
@RunWith(RobolectricTestRunner.class)
public class KahaniTest {

	/**
	 * Files the player writes for the ringtone export, the alarm export and the audio share; tests
	 * delete a file before the action so the later check sees only what that action wrote.
	 */
	static final File EXPORT = new File("/sdcard/Android/a.mp3");
	static final File ALARM = new File("/sdcard/Android/alarm.mp3");
	static final File SHARED = new File("/sdcard/Android/share.mp3");

	/**
	 * Kept so a test can drive pause, stop and destroy itself; player is the activity whose player
	 * and bellPlayer fields the tests read directly.
	 */
	ActivityController<kahani> controller;
	kahani player;

	@Before
	public void mediaInfo() {
		// Every data source reports a 1000 ms duration and no preparation delay, so the shadow
		// MediaPlayer can prepare and play any raw resource without registering each one.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Rows are zero-based and row n plays track n+1: open(3) gives R.raw.a4 and R.drawable.a4.
	 * getNextStartedActivity removes the intent it returns, and setup() runs create, start and
	 * resume before the tests look.
	 */
	void open(int row) {
		MainActivity list = MainActivityTest.launch();
		MainActivityTest.tapRow(list, row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		controller = Robolectric.buildActivity(kahani.class, intent).setup().visible();
		player = controller.get();
	}

	/**
	 * The raw resource id the shadow recorded when the player was created from a resource.
	 */
	static int source(MediaPlayer mp) {
		return shadowOf(mp).getSourceResId();
	}

	int background() {
		// The resource id of the drawable set as the image switcher's background, i.e. the picture
		// for the current track.
		return shadowOf(player.findViewById(R.id.imageSwitcher).getBackground()).getCreatedFromResId();
	}

	static int image(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	AudioManager audio() {
		return (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
	}

	Intent chooser(String title) {
		// Pops the activity's next started intent, asserts that it is a chooser with this title
		// and returns the intent it wraps; a second call would see a different intent.
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	void assertExported(int track, File export) throws Exception {
		// Compares the whole raw resource with the whole file; reading a missing file throws, so
		// callers that expect no file check exists() instead.
		try (InputStream in = player.getResources().openRawResource(track)) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(export.toPath()));
		}
	}

	Uri defaultRingtone() {
		// Null here means that no default ringtone has been set in the test's environment.
		return RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE);
	}

	ContentValues insertedRow() {
		// Only the first recorded insert is read, so this assumes the action under test made the
		// content resolver's first insert.
		return shadowOf(player.getContentResolver()).getInsertStatements().get(0).getContentValues();
	}

	@Test
	public void openingPlaysTheChosenTrackWithItsPicture() {
		open(3);
		assertEquals(R.raw.a4, source(player.player));
		assertTrue(player.player.isPlaying());
		assertEquals(R.drawable.a4, background());
		// The activity itself is the audio focus listener it requested with.
		assertSame(player, shadowOf(audio()).getLastAudioFocusRequest().listener);
	}

	@Test
	public void theNextTrackPlaysWhenOneEndsAndTheLastEndsPlayback() throws Exception {
		// Row 14 plays a15; completion moves on to a16, the last of the sixteen tracks, and
		// completing that one leaves the same player stopped instead of replacing it.
		open(14);
		shadowOf(player.player).invokeCompletionListener();
		assertEquals(R.raw.a16, source(player.player));
		assertTrue(player.player.isPlaying());
		assertEquals(R.drawable.a16, background());
		MediaPlayer last = player.player;
		shadowOf(last).invokeCompletionListener();
		assertSame(last, player.player);
		assertFalse(last.isPlaying());
		// The alarm export takes the current track, so exporting a16 shows that the position
		// stayed on the last track.
		shadowOf(player).clickMenuItem(R.id.menu_alarm);
		assertExported(R.raw.a16, ALARM);
	}

	@Test
	public void repeatButtonTurnsLoopingOnAndOff() {
		open(0);
		ImageButton repeat = (ImageButton) player.findViewById(R.id.btnToggleRepeat);
		repeat.performClick();
		assertTrue(player.player.isLooping());
		assertEquals(R.drawable.repeaton, image(repeat));
		assertEquals("Repeat is On", ShadowToast.getTextOfLatestToast());
		repeat.performClick();
		assertFalse(player.player.isLooping());
		assertEquals(R.drawable.repeatoff, image(repeat));
		assertEquals("Repeat is Off", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playPauseButtonPausesAndResumes() {
		open(0);
		ImageButton toggle = (ImageButton) player.findViewById(R.id.btnTogglePlayPause);
		toggle.performClick();
		assertFalse(player.player.isPlaying());
		assertEquals(R.drawable.play, image(toggle));
		assertEquals("Paused", ShadowToast.getTextOfLatestToast());
		toggle.performClick();
		assertTrue(player.player.isPlaying());
		assertEquals(R.drawable.pause, image(toggle));
		assertEquals("Playing", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bothBellButtonsRingTheBell() {
		open(0);
		ArrayList<View> bells = MainActivityTest.withText(player, "Bell");
		// The layout holds two views labelled Bell, and each click must replace bellPlayer with a
		// new player on R.raw.bell.
		assertEquals(2, bells.size());
		for (View bell : bells) {
			MediaPlayer before = player.bellPlayer;
			bell.performClick();
			assertNotSame(before, player.bellPlayer);
			assertEquals(R.raw.bell, source(player.bellPlayer));
			assertTrue(player.bellPlayer.isPlaying());
		}
	}

	@Test
	public void menuButtonOpensTheOptionsMenuWithItsSixItems() {
		open(0);
		click(player, "Menu");
		// Idling the main looper lets the options panel be added as a window; the last root name
		// is the most recently added window, which is that panel.
		shadowOf(Looper.getMainLooper()).idle();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] roots = windows.getViewRootNames();
		View panel = windows.getRootView(roots[roots.length - 1]);
		for (String title : new String[] { "Set as wallpaper", "Play conch", "Set as ringtone",
				"Save as alarm", "Share picture", "Share audio" }) {
			ArrayList<View> found = new ArrayList<View>();
			panel.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
			// The title doubles as the failure message, and each item must appear exactly once.
			assertEquals(title, 1, found.size());
		}
	}

	@Test
	public void setAsWallpaperSavesTheShownImageUnderItsOwnNameAndOffersIt() {
		open(12);
		shadowOf(player).clickMenuItem(R.id.menu_wallpaper);
		// The file is named after the drawable's resource id plus .jpg in external storage; row 12
		// shows a13.
		File saved = new File(Environment.getExternalStorageDirectory(), R.drawable.a13 + ".jpg");
		assertTrue(saved.exists());
		Bitmap image = BitmapFactory.decodeFile(saved.getPath());
		View shown = player.findViewById(R.id.imageSwitcher);
		// The saved bitmap has the image switcher's laid-out size.
		assertEquals(shown.getWidth(), image.getWidth());
		assertEquals(shown.getHeight(), image.getHeight());
		Intent attach = chooser("Set as...");
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals(Uri.fromFile(saved), attach.getData());
		assertEquals("image/jpeg", attach.getType());
	}

	@Test
	public void playConchPlaysTheConch() {
		open(0);
		shadowOf(player).clickMenuItem(R.id.menu_playconch);
		assertEquals(R.raw.shankhsound, source(player.bellPlayer));
		assertTrue(player.bellPlayer.isPlaying());
	}

	@Test
	public void setAsRingtoneAsksFirstThenExportsTheTrackAsDefaultRingtone() throws Exception {
		open(2);
		EXPORT.delete();
		shadowOf(player).clickMenuItem(R.id.menu_ringtone);
		// The neutral button leaves without exporting; idling runs any posted work so the checks
		// after it see the final state.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(EXPORT.exists());
		assertNull(defaultRingtone());

		shadowOf(player).clickMenuItem(R.id.menu_ringtone);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertExported(R.raw.a3, EXPORT);
		InsertStatement row = shadowOf(player.getContentResolver()).getInsertStatements().get(0);
		assertEquals(EXPORT.getPath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(row.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		// The default ringtone points at the inserted row, so its URI is the insert URI followed
		// by a slash and the new id.
		assertTrue(defaultRingtone().toString().startsWith(row.getUri() + "/"));
		assertEquals("Ringtone set successfully!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmSavesTheTrackAsAnAlarmAndLeavesTheRingtone() throws Exception {
		open(4);
		ALARM.delete();
		shadowOf(player).clickMenuItem(R.id.menu_alarm);
		assertExported(R.raw.a5, ALARM);
		// The alarm row is flagged as an alarm but not as a ringtone, and the default ringtone
		// stays unset.
		assertTrue(insertedRow().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
		assertFalse(insertedRow().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		assertNull(defaultRingtone());
		assertEquals("Alarm saved to your phone 'Android' folder. Open and Set by Alarm Widgets.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharePictureSavesTheImageAndSharesIt() {
		open(7);
		shadowOf(player).clickMenuItem(R.id.menu_sharepic);
		// Row 7 shows a8, so the shared picture is the file named after R.drawable.a8.
		File saved = new File(Environment.getExternalStorageDirectory(), R.drawable.a8 + ".jpg");
		assertTrue(saved.exists());
		Intent send = chooser("Share image via");
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void shareAudioExportsTheTrackAndSharesIt() throws Exception {
		open(9);
		SHARED.delete();
		shadowOf(player).clickMenuItem(R.id.menu_shareaudio);
		assertExported(R.raw.a10, SHARED);
		assertNull(defaultRingtone());
		Intent send = chooser("Share Audio via");
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Only the end of the path is compared, so the check holds whatever directory the stream
		// URI starts with.
		assertTrue(stream.getPath().endsWith("/Android/share.mp3"));
	}

	@Test
	public void audioFocusLossPausesAndGainResumesTrackAndBell() {
		open(0);
		// click presses both Bell buttons, so bellPlayer ends up holding the second bell.
		click(player, "Bell");
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio()).getLastAudioFocusRequest().listener;
		// A transient loss pauses both the track and the bell, and a later gain resumes both.
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertFalse(player.player.isPlaying());
		assertFalse(player.bellPlayer.isPlaying());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(player.player.isPlaying());
		assertTrue(player.bellPlayer.isPlaying());
	}

	@Test
	public void backReleasesBothPlayersLeavesAndGivesUpFocus() {
		open(0);
		click(player, "Bell");
		MediaPlayer track = player.player;
		MediaPlayer bell = player.bellPlayer;
		player.onBackPressed();
		// Back releases both players at once, which puts each shadow in END; the abandoned focus
		// listener is checked only after the rest of the lifecycle has run.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bell).getState());
		assertTrue(player.isFinishing());
		controller.pause().stop().destroy();
		assertSame(player, shadowOf(audio()).getLastAbandonedAudioFocusListener());
	}

	@Test
	public void leavingWithoutBackStillReleasesBothPlayers() {
		open(0);
		click(player, "Bell");
		MediaPlayer track = player.player;
		MediaPlayer bell = player.bellPlayer;
		// Even without a back press, driving the lifecycle to destroy releases both players.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bell).getState());
	}
}
