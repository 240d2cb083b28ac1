/*
 * Plays one of sixteen bundled tracks with a matching background image and offers controls and
 * menu actions around it. onCreate parses Song.selectedFile into a track index, takes audio focus
 * and calls playTrack, which sets the image, records currentIndex and starts a new MediaPlayer;
 * the completion listener releases the finished player and advances until the last track. Buttons
 * toggle looping, pause and resume, or ring a bell through a second player, bellPlayer, which the
 * conch menu item also uses. The menu saves the shown image for wallpaper or sharing, and
 * exportAudio copies the current track to a file and registers it as ringtone, alarm or shareable
 * audio, all chosen by currentIndex. Focus changes pause and resume both players, and back or
 * destroy releases them.
 */
package com.elrenix.chhathpujasongs2016;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity is its own audio focus listener, passed to requestAudioFocus in onCreate and to
 * abandonAudioFocus in onDestroy.
 */
@SuppressLint("ParserError")
public class kahani extends Activity implements AudioManager.OnAudioFocusChangeListener,
		View.OnClickListener {

	/**
	 * Mirrors whether the current player loops; flipped on each press of the repeat button.
	 */
	Boolean repeatOn = false;
	/**
	 * True while the user has paused the track; onAudioFocusChange checks it so that regaining
	 * focus does not resume a track the user paused.
	 */
	Boolean paused = false;
	/**
	 * Set on focus loss to whether the bell was sounding at that moment, so a focus gain restarts
	 * only a bell that was cut off.
	 */
	Boolean bellPaused = false;

	/**
	 * Current track player, replaced by each playTrack call that matches an index.
	 */
	MediaPlayer player;
	/**
	 * Shared by both bell buttons and the conch menu item, so at most one of those sounds plays at
	 * a time.
	 */
	MediaPlayer bellPlayer;
	WebView webView = null;

	/**
	 * Index of the track on screen, into audioIds and imageIds alike; every menu action reads it
	 * to pick the audio or image.
	 */
	int currentIndex = 0;

	/**
	 * Track index parsed from Song.selectedFile in onCreate.
	 */
	Integer startIndex;
	/**
	 * Index i here, index i in imageIds and drawable a(i+1) set in playTrack all belong to the
	 * same track.
	 */
	static final int[] audioIds = { R.raw.a1, R.raw.a2, R.raw.a3, R.raw.a4,
			R.raw.a5, R.raw.a6, R.raw.a7, R.raw.a8, R.raw.a9, R.raw.a10,
			R.raw.a11, R.raw.a12, R.raw.a13, R.raw.a14, R.raw.a15, R.raw.a16 };

	/** Image ids used to name the saved wallpaper files */
	private static final int[] imageIds = { R.drawable.a1, R.drawable.a2,
			R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6,
			R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10,
			R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14,
			R.drawable.a15, R.drawable.a16 };

	/**
	 * Its background is set per track, and saveImage renders this view to produce the saved
	 * picture.
	 */
	private ImageSwitcher imageSwitcher;
	/**
	 * Single-element arrays; only index 0 is ever read.
	 */
	private static final int[] conchSoundIds = { R.raw.shankhsound };
	private static final int[] bellSoundIds = { R.raw.bell };

	private AudioManager audioManager;

	/**
	 * Appended to the store link in the share texts.
	 */
	String packageName = "com.elrenix.chhathpujasongs2016";

	/**
	 * Lifecycle events are forwarded to it in onResume, onPause and onBackPressed.
	 */
	private StartAppAd ad = new StartAppAd(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.kahani1);

		// Throws NumberFormatException if selectedFile is not a decimal integer; a number outside
		// 0 to 15 parses, but playTrack then matches no case and nothing plays.
		startIndex = Integer.valueOf(Song.selectedFile);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Focus is requested before playback starts, so a call or another app's audio reaches
		// onAudioFocusChange while this track plays.
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);

		// Release any previous players
		if (player != null) {
			player.release();
		}

		if (bellPlayer != null) {
			bellPlayer.release();
		}
		playTrack(startIndex);
	}

	/**
	 * All cases follow one pattern: index n shows drawable a(n+1) and plays audioIds[n]. Any index
	 * outside 0 to 15 matches no case, so currentIndex, player and the image stay as they were.
	 */
	private void playTrack(int fileIndex) {

		switch (fileIndex) {
		case 0:
			imageSwitcher.setBackgroundResource(R.drawable.a1);
			currentIndex = 0;
			// create() returns a prepared player, so start() can follow at once; the previous
			// player is not released here, the completion listener does that before calling.
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			// The listener is attached after start and fires only when this track ends while not
			// looping.
			player.setOnCompletionListener(completionListener);
			break;
		case 1:
			imageSwitcher.setBackgroundResource(R.drawable.a2);
			currentIndex = 1;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 2:
			imageSwitcher.setBackgroundResource(R.drawable.a3);
			currentIndex = 2;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 3:
			imageSwitcher.setBackgroundResource(R.drawable.a4);
			currentIndex = 3;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 4:
			imageSwitcher.setBackgroundResource(R.drawable.a5);
			currentIndex = 4;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 5:
			imageSwitcher.setBackgroundResource(R.drawable.a6);
			currentIndex = 5;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 6:
			imageSwitcher.setBackgroundResource(R.drawable.a7);
			currentIndex = 6;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 7:
			imageSwitcher.setBackgroundResource(R.drawable.a8);
			currentIndex = 7;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 8:
			imageSwitcher.setBackgroundResource(R.drawable.a9);
			currentIndex = 8;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 9:
			imageSwitcher.setBackgroundResource(R.drawable.a10);
			currentIndex = 9;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 10:
			imageSwitcher.setBackgroundResource(R.drawable.a11);
			currentIndex = 10;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 11:
			imageSwitcher.setBackgroundResource(R.drawable.a12);
			currentIndex = 11;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 12:
			imageSwitcher.setBackgroundResource(R.drawable.a13);
			currentIndex = 12;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 13:
			imageSwitcher.setBackgroundResource(R.drawable.a14);
			currentIndex = 13;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 14:
			imageSwitcher.setBackgroundResource(R.drawable.a15);
			currentIndex = 14;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		case 15:
			imageSwitcher.setBackgroundResource(R.drawable.a16);
			currentIndex = 15;
			player = MediaPlayer.create(this, audioIds[currentIndex]);
			player.start();
			player.setOnCompletionListener(completionListener);
			break;
		}
	}

	// Plays the next track when the current one finishes
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {

			// While looping is on, MediaPlayer does not report completion, so repeat stays on one
			// track and never reaches this point. release() frees the finished player before
			// playTrack replaces the player field.
			mp.release();
			// After track 15 this becomes 16, which playTrack ignores, so playback ends after the
			// last track, and currentIndex goes back to 15 for the menu items that index by it.
			currentIndex++;
			// Logs the index just advanced to before playTrack is tried with it.
			Log.i("TRACK1", String.valueOf(currentIndex));
			if (currentIndex != -1) {
				Log.i("TRACK2", String.valueOf(currentIndex));
			}
			playTrack(currentIndex);
			currentIndex = Math.min(currentIndex, audioIds.length - 1);
		}
	};

	/**
	 * The shake plays on every press; any exception from the player, such as when it is null, is
	 * only printed.
	 */
	public void btnToggleRepeatClick(View v) {
		Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		v.startAnimation(myAnim);
		final ImageButton btnToggleRepeat = (ImageButton) findViewById(R.id.btnToggleRepeat);

		try {
			repeatOn = !repeatOn;

			if (repeatOn) {
				player.setLooping(true);
				btnToggleRepeat.setImageResource(R.drawable.repeaton);
				Toast.makeText(getApplicationContext(), "Repeat is On",
						Toast.LENGTH_SHORT).show();
			} else {
				player.setLooping(false);
				btnToggleRepeat.setImageResource(R.drawable.repeatoff);
				Toast.makeText(getApplicationContext(), "Repeat is Off",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the menu built in onCreateOptionsMenu and handled in onOptionsItemSelected.
	 */
	public void btnMenuClick(View v) {
		Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		v.startAnimation(myAnim);
		openOptionsMenu();
	}

	public void btnTogglePlayPauseClick(View v) {

		Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		v.startAnimation(myAnim);
		final ImageButton btnTogglePlayPause = (ImageButton) findViewById(R.id.btnTogglePlayPause);

		try {
			// paused starts false with the track already running, so the first press flips it to
			// true and pauses.
			paused = !paused;

			if (paused) {
				player.pause();
				btnTogglePlayPause.setImageResource(R.drawable.play);
				Toast.makeText(getApplicationContext(), "Paused",
						Toast.LENGTH_SHORT).show();
			} else {
				// Resuming here also clears paused, which lets a later focus gain restart
				// playback.
				player.start();
				btnTogglePlayPause.setImageResource(R.drawable.pause);
				Toast.makeText(getApplicationContext(), "Playing",
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void OnClick_PlayBellLeft(View v) {

		Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
		v.startAnimation(myAnim);

		// Each press releases the earlier bell player and creates a new one in bellPlayer, which
		// focus changes and the back button act on.
		if (bellPlayer != null) {
			bellPlayer.release();
		}
		bellPlayer = MediaPlayer.create(this, bellSoundIds[0]);
		bellPlayer.start();

	}

	/**
	 * Behaves exactly like OnClick_PlayBellLeft, with the same bell sound and the same shared
	 * player.
	 */
	public void OnClick_PlayBellRight(View v) {

		Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.shake);

		v.startAnimation(myAnim);

		if (bellPlayer != null) {
			bellPlayer.release();
		}
		bellPlayer = MediaPlayer.create(this, bellSoundIds[0]);
		bellPlayer.start();

	}

	/**
	 * Resolved once when the activity object is built; saveImage and the menu's file URIs both use
	 * it, so they name the same file.
	 */
	private String storageDir = Environment.getExternalStorageDirectory() + "/";

	/**
	 * Save the current background into external storage
	 * 
	 * @return true when the image was written
	 */
	private boolean saveImage() {
		try {
			// The name is the current track's integer drawable resource id, so each track has its
			// own file and a later save for that track overwrites it.
			File file = new File(storageDir + imageIds[currentIndex] + ".jpg");
			// the existence check is disabled, so the file is always written
			if ((file.exists())&(false)) {
				showToast("File already exists.");
			} else {
				// createNewFile just returns false when the file exists, and the FileOutputStream
				// then truncates it.
				file.createNewFile();
				FileOutputStream fOut = new FileOutputStream(file);
				try {
					// render the switcher into a bitmap and save it as JPEG
					imageSwitcher.setDrawingCacheEnabled(true);
					imageSwitcher
							.getDrawingCache()
							.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
				} finally {
					fOut.close();
				}

				imageSwitcher.setDrawingCacheEnabled(false);
			}
			// True tells callers the file at storageDir plus id plus .jpg is in place to hand to
			// another app.
			return true;
		} catch (Exception e) {
			// Any exception, from creating the file to compressing, ends here with a toast and
			// false.
			showToast("Error saving file.");
			return false;
		}
	}

	private void showToast(String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Same cancel-then-show pattern as in MainActivity; this static belongs to kahani and is
	 * separate from that one.
	 */
	private static Toast toast;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Giving up focus stops further focus callbacks to this activity before the players are
		// released.
		audioManager.abandonAudioFocus(this);
		if (player != null) {
			player.release();
		}
		if (bellPlayer != null) {
			bellPlayer.release();
		}
	}

	/**
	 * Empty body required by View.OnClickListener.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		try {
			// Every AUDIOFOCUS_LOSS variant is negative and AUDIOFOCUS_GAIN is positive. Any loss
			// therefore pauses, and a gain resumes the track unless the user paused it, and the
			// bell only if it was still ringing. A player in the wrong state throws
			// IllegalStateException, which is only logged.
			if (focusChange <= 0) {

				player.pause();
				if (bellPlayer != null) {
					bellPaused = bellPlayer.isPlaying();
					bellPlayer.pause();
				}
			} else {
				if (!paused) {
					player.start();
				}
				if (bellPlayer != null && bellPaused) {
					bellPlayer.start();
				}
			}
		} catch (IllegalStateException e) {
			Log.e("ERROR", e.toString());
		}
	}

	@Override
	public void onResume() {
		// The ad object gets the same resume and pause calls as the activity; any exception here
		// is swallowed.
		try {
			super.onResume();
			ad.onResume();

		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		try {

			// Both players are stopped and released before leaving so no sound goes on after the
			// screen closes; any exception from stop or release is ignored so the back navigation
			// still runs.
			if (player != null) {
				player.stop();
				player.release();
			}

			if (bellPlayer != null) {
				bellPlayer.stop();
				bellPlayer.release();
			}
		} catch (Exception e) {
		}
		try {
			// The ad handles the back press first, then the default back behaviour finishes the
			// activity.
			ad.onBackPressed();
			super.onBackPressed();
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		try {
			super.onPause();
			ad.onPause();
		} catch (Exception e) {
		}
	}

	/**
	 * Copies raw resource id to /sdcard/Android/fileName, overwriting any earlier export of that
	 * name. It then has the file scanned and adds a MediaStore row, flagged as a ringtone or an
	 * alarm by type (a RingtoneManager type, or 0 for neither). Only TYPE_RINGTONE also makes that
	 * row the default ringtone. Returns false only when reading or writing the file fails.
	 */
	public final boolean exportAudio(int id, String fileName, int type) {
		Context context = getBaseContext();
		InputStream ins = context.getResources().openRawResource(id);
		byte[] buffer = null;
		try {
			// The raw resource is read into one buffer sized by available() and then written out
			// in a single call.
			buffer = new byte[ins.available()];
			ins.read(buffer);
			ins.close();
		} catch (IOException e) {
			return false;
		}
		// Fixed path, so fileName a.mp3 ends up as /sdcard/Android/a.mp3.
		String dirPath = "/sdcard" + "/Android" + "/";
		// create the file directory
		if (!new File(dirPath).exists()) {
			// The result of mkdirs is not checked; if the folder still is missing, opening the
			// output stream below throws FileNotFoundException and the method returns false.
			new File(dirPath).mkdirs();
		}

		// save the byte array in a file
		FileOutputStream newOut = null;
		try {
			newOut = new FileOutputStream(dirPath + fileName);
			newOut.write(buffer);
			newOut.flush();
			newOut.close();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			// newOut is set here, since after construction only write, flush or close can throw
			// IOException.
			try {
				newOut.close();
			} catch (IOException closeFailed) {
			}
			return false;
		}
		// The broadcast asks the media scanner to index the new file by its file URI.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + dirPath
						+ fileName)));
		// describe the file to the media store
		File ringtoneFile = new File(dirPath, fileName);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "Chhath Puja");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.Audio.Media.ARTIST, "Chhath Puja");
		// The flags follow type: TYPE_RINGTONE sets only IS_RINGTONE, TYPE_ALARM only IS_ALARM,
		// and 0 sets neither, as used for sharing.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		// insert the record, and set the default ringtone when asked to
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile
				.getAbsolutePath());
		// create an android record
		Uri newUri = getContentResolver().insert(uri, values);
		// newUri, the row just inserted, becomes the phone's default ringtone.
		if (type == RingtoneManager.TYPE_RINGTONE) {
			RingtoneManager.setActualDefaultRingtoneUri(this,
					RingtoneManager.TYPE_RINGTONE, newUri);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	/**
	 * Each handled item returns true to consume the selection; any other id goes to the default
	 * handler.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.menu_wallpaper:
			try {
				// The image is written first so the chooser's file URI, built from the same
				// storageDir and id, names a file that exists.
				boolean result = saveImage();
				if (result) {
					// let the user pick an app to set the image with
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					Uri uri = Uri.parse("file://" + storageDir
							+ imageIds[currentIndex] + ".jpg");
					intent.setDataAndType(uri, "image/jpeg");
					intent.putExtra("mimeType", "image/jpeg");
					startActivityForResult(
							Intent.createChooser(intent, "Set as..."), 0);
				} else {
					Toast.makeText(getBaseContext(),
							"Something went wrong in memory !",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getBaseContext(),
						"Something went wrong in memory !", Toast.LENGTH_SHORT)
						.show();
			}

			return true;
		case R.id.menu_playconch:
			// The conch plays through bellPlayer too, so it cuts off a ringing bell and is covered
			// by the same focus and back handling.
			if (bellPlayer != null) {
				bellPlayer.release();
			}
			bellPlayer = MediaPlayer.create(this, conchSoundIds[0]);
			bellPlayer.start();
			return true;
		case R.id.menu_ringtone:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setMessage("Do you want to set as Ringtone? ");
			// exportAudio runs only on Yes, writing a.mp3 and making it the default ringtone; No
			// just closes the dialog.
			b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					boolean result = exportAudio(audioIds[currentIndex], "a.mp3",
							RingtoneManager.TYPE_RINGTONE);
					if (result) {
						Toast.makeText(getBaseContext(),
								"Ringtone set successfully!", Toast.LENGTH_LONG)
								.show();
					}
				}
			});

			b.setNeutralButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// show() returns at once, so the ad is shown while the dialog still waits for an
			// answer.
			b.show();
			ad.showAd();
			ad.loadAd();
			return true;
		case R.id.menu_alarm:
			// This saves its own file as an alarm and leaves the default ringtone alone.
			boolean alarmSaved = exportAudio(audioIds[currentIndex], "alarm.mp3",
					RingtoneManager.TYPE_ALARM);
			if (alarmSaved) {
				Toast.makeText(
						getBaseContext(),
						"Alarm saved to your phone 'Android' folder. Open and Set by Alarm Widgets.",
						Toast.LENGTH_LONG).show();
			}
			return true;
		case R.id.menu_sharepic:
			try {
				// As with the wallpaper item, the save must succeed before the URI of that file is
				// attached to the share.
				boolean imageSaved = saveImage();
				if (imageSaved) {
					Uri uri = Uri.parse("file://" + storageDir
							+ imageIds[currentIndex] + ".jpg");
					Intent share = new Intent(android.content.Intent.ACTION_SEND);
					share.setType("image/jpeg");
					share.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Sample Studio: Download Link below");
					share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					share.putExtra(android.content.Intent.EXTRA_TEXT,
							"Shared by Sample Studio : \n https://market.android.com/details?id="
									+ packageName);
					startActivity(Intent.createChooser(share,
							"Share image via"));
				} else {
					showToast("Something went wrong in memory !");
				}
			} catch (Exception e) {
				showToast("Something went wrong !");
			}
			// Shown whether the share worked, failed or threw.
			ad.showAd();
			ad.loadAd();
			return true;
		case R.id.menu_shareaudio:
			// Type 0 marks the row as neither ringtone nor alarm; the track goes to share.mp3,
			// which each share replaces.
			boolean audioExported = exportAudio(audioIds[currentIndex], "share.mp3", 0);
			if (audioExported) {
				String filePath = Environment.getExternalStorageDirectory()
						+ "/Android/share.mp3";
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("audio/*");

				shareIntent.putExtra(Intent.EXTRA_SUBJECT,
						"Sample Studio : Download Link Chhath Puja");
				shareIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Shared by Sample Studio : \n https://market.android.com/details?id="
										+ packageName);

				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file:///" + filePath));
				startActivity(Intent.createChooser(shareIntent,
						"Share Audio via"));
			}
			// Shown whether or not the export worked.
			ad.showAd();
			ad.loadAd();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
