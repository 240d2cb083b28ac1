/*
 * Shows the song list and opens kahani for the tapped entry. onCreate starts the ad SDK and
 * splash, builds sixteen Song objects from the parallel FileName and DisplayName string arrays,
 * and binds them to the ListView. A tap stores that song's file key in the static
 * Song.selectedFile, which kahani reads in its own onCreate, then opens kahani and shows an ad.
 * The other public handlers open store pages or a share chooser, and back needs two presses within
 * five seconds to exit.
 */
package com.elrenix.chhathpujasongs2016;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainActivity extends Activity {

	/**
	 * Time in ms of the last back press that showed the exit hint; it starts at 0, so the very
	 * first press always shows the hint.
	 */
	long lastBackPressTime;

	/**
	 * One ad object per activity, shown after list taps and on the first back press.
	 */
	private StartAppAd ad = new StartAppAd(this);
	/**
	 * Package name used in the store links for rating and sharing
	 */
	String packageName = "com.elrenix.chhathpujasongs2016";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);
		setContentView(R.layout.activity_main);
		ListView list = (ListView) findViewById(R.id.listView1);

		Resources res = getResources();
		// The two arrays are parallel: index i of FileName and of DisplayName describe the same
		// song, and both need at least 16 entries or building the array below throws
		// ArrayIndexOutOfBoundsException.
		final String[] fileName = res.getStringArray(R.array.FileName);
		final String[] displayName = res.getStringArray(R.array.DisplayName);

		Song[] songs = {
				new Song(fileName[0], displayName[0]),
				new Song(fileName[1], displayName[1]),
				new Song(fileName[2], displayName[2]),
				new Song(fileName[3], displayName[3]),
				new Song(fileName[4], displayName[4]),
				new Song(fileName[5], displayName[5]),
				new Song(fileName[6], displayName[6]),
				new Song(fileName[7], displayName[7]),
				new Song(fileName[8], displayName[8]),
				new Song(fileName[9], displayName[9]),
				new Song(fileName[10], displayName[10]),
				new Song(fileName[11], displayName[11]),
				new Song(fileName[12], displayName[12]),
				new Song(fileName[13], displayName[13]),
				new Song(fileName[14], displayName[14]),
				new Song(fileName[15], displayName[15]) };

		// Create an ArrayAdapter to hold the list of songs
		ArrayAdapter<Song> songAdapter = new ArrayAdapter<Song>(this,
				R.layout.mylist, songs);

		// Add the adapter as the data provider for the ListView
		list.setAdapter(songAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int index,
					long id) {
				// List position i stores fileName[i], which kahani parses as an integer track
				// index, so each FileName entry must be a decimal number from 0 to 15 for
				// playTrack to act on it.
				Song.selectedFile = fileName[index];
				Intent myIntent = new Intent(getApplicationContext(),
						kahani.class);
				// The player screen is launched first, then the ad is shown, and loadAd is called
				// ahead of the next showAd.
				startActivity(myIntent);
				ad.showAd();
				ad.loadAd();
			}
		});
	}

	public void moreappClick(View view) {
		Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
		myWebLink.setData(Uri
				.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
		// startActivity throws when no app can open the link, and the catch turns that into a
		// toast.
		try {
			startActivity(myWebLink);
		} catch (Exception e) {
			showToast("Something went wrong !");
		}
	}

	/**
	 * The details link is built from packageName, so it changes with that field.
	 */
	public void rate(View v) {
		Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
		myWebLink.setData(Uri
				.parse("https://play.google.com/store/apps/details?id="
						+ packageName));
		try {
			startActivity(myWebLink);
		} catch (Exception e) {
			showToast("Something went wrong !");
		}
	}

	/**
	 * Static, so it outlives one activity instance; showToast cancels the previous toast before
	 * showing a new one, keeping only the newest message on screen.
	 */
	private static Toast toast;

	private void showToast(String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void shareToUser(View v)
	{
		try {
			 
			  Intent sendIntent = new Intent();
			  sendIntent.setAction(Intent.ACTION_SEND);
			  sendIntent.setType("text/plain");
			  sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
						+ packageName);
			  // The chooser lets the user pick the target app; its failure toast is made directly,
			  // not through showToast, so it does not cancel an earlier toast.
			  startActivity(Intent.createChooser(sendIntent, "Share via"));
			 } catch(Exception e) {
				 Toast.makeText(getBaseContext(), "Something went wrong in memory !", Toast.LENGTH_SHORT).show();
			 }
	}

	
	@Override
	public void onBackPressed(){
		long timein = System.currentTimeMillis();
		// A gap over 5000 ms, e.g. a press at 12000 after a hint at 6000 (gap 6000), shows the
		// hint again and restarts the window; a second press within 5000 ms, say at 9000, exits.
		if (timein - lastBackPressTime > 5000) {
	        Toast.makeText(getBaseContext(), "Press back again to exit", Toast.LENGTH_LONG).show();
	        lastBackPressTime = timein;
	        ad.showAd();
	    } else {
	        super.onBackPressed();
	        super.finish(); 
	    }
	}
}
