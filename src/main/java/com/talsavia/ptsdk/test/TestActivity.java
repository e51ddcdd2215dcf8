/*
 * Test screen that logs key, touch and generic motion events into a text view and lists the
 * packages whose activities answer the ptsdk.action.ORIGINAL_MAIN intent. onCreate inflates the
 * main layout and creates a MainCore. It attaches listeners holding this activity to the touch
 * image and to the play, refresh and exit buttons. Then it turns DebugLog on under a fixed tag and
 * fills the list view from the package query. Key down and key up are logged and consumed by
 * returning true.
 */
package com.talsavia.ptsdk.test;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelix.huey.R;
import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.activity.MainCore;
import com.talsavia.ptsdk.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends GrapeBaseActivity {
	private TextView statusText;
	private TextView titleText;
	private TextView listText;
	private ImageView touchImage;
	private Button playButton;
	private Button refreshButton;
	private Button exitButton;
	private int slotValues[] = new int[4];
	
	/**
	 * Adds the package name of each activity that resolves the action, so a package with several
	 * matching activities appears once for each of them.
	 */
	private ArrayList queryActivityPackages()
	{
		ArrayList list = new ArrayList();
		PackageManager pkgm;
		List<ResolveInfo> resInfos;

		Intent intent = new Intent("ptsdk.action.ORIGINAL_MAIN", null);
		pkgm = getPackageManager();
		resInfos = pkgm.queryIntentActivities(intent, 0);
		for (ResolveInfo info: resInfos) {
			list.add(info.activityInfo.packageName);
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		new MainCore();

		// The logged events are shown in the log line.
		statusText = (TextView) findViewById(R.id.logText);

		titleText = (TextView) findViewById(R.id.logText);

		listText = (TextView) findViewById(R.id.infoText);

		touchImage = (ImageView) findViewById(R.id.buttonImage);
		touchImage.setOnTouchListener(new TestActivityTouchListener(this));

		playButton = (Button) findViewById(R.id.loadButton);
		playButton.setOnClickListener(new PlayClickListener(this));

		refreshButton = (Button) findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		exitButton = (Button) findViewById(R.id.exitButton);
		exitButton.setOnClickListener(new ExitClickListener(this));

		DebugLog.init();

		DebugLog.setEnabled(true);
		DebugLog.setTag("xxccdd");

		ArrayList packageNameList = queryActivityPackages();
		// An empty query shows the word Empty; otherwise each package name is placed on its own
		// line.
		if (packageNameList.size() != 0) {
			StringBuffer strbf = new StringBuffer();
			for (int i = 0; i < packageNameList.size(); i++) {
				strbf.append(packageNameList.get(i) + "\n");
			}
			listText.setText(strbf);
		} else {
			listText.setText("Empty");
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Logs into statusText first, then lets the base class handle the event.
		DebugLog.logTouchEvent("TestActivity", event, statusText);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// Generic motion, such as joystick axes, is logged and then passed to the base class.
		DebugLog.logMotionEvent("TestActivity", event, statusText);
		return super.onGenericMotionEvent(event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the base class never receives it, BACK included.
		DebugLog.logEvent("TestActivity", event, statusText);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumed the same way as key down, so every press and release shows up in the log.
		DebugLog.logEvent("TestActivity", event, statusText);
		return true;
	}
}
