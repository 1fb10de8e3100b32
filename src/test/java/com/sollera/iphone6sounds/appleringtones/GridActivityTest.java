package com.sollera.iphone6sounds.appleringtones;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// Each job of the grid, started the way the README's start starts the app.
@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

	private ActivityController<GridActivity> controller;
	private GridActivity activity;

	@Before
	public void start() {
		Host.setUp();
		controller = Robolectric.buildActivity(GridActivity.class).setup();
		activity = controller.get();
	}

	private Button cell(int position) {
		return (Button) ((GridView) activity.findViewById(R.id.grid)).getChildAt(position);
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	private String time() {
		return ((TextView) activity.findViewById(R.id.TimeTextView)).getText().toString();
	}

	private SeekBar seekBar() {
		return activity.findViewById(R.id.seekBar);
	}

	private int playButtonShows() {
		return shadowOf(activity.findViewById(R.id.ButtonPlayStop).getBackground()).getCreatedFromResId();
	}

	private static void waitMs(long ms) {
		ShadowLooper.idleMainLooper(ms, MILLISECONDS);
	}

	// Picks a choice on the timer screen that the timer button opens, and hands its result back.
	private void pickTimer(int position) {
		tap(R.id.button_set_timer);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TimerItemsActivity.class.getName(), request.getComponent().getClassName());
		TimerItemsActivity timer = Robolectric.buildActivity(TimerItemsActivity.class, request).setup().get();
		if (position >= 0) {
			timer.getListView().performItemClick(null, position, position);
		} else {
			timer.finish();
		}
		shadowOf(activity).receiveResult(request, shadowOf(timer).getResultCode(), shadowOf(timer).getResultIntent());
	}

	@Test
	public void launchShowsTheGridAndOpensEntree() {
		assertEquals(103, ((GridView) activity.findViewById(R.id.grid)).getAdapter().getCount());
		assertEquals("Ringtone 1", cell(0).getText().toString());
		assertEquals("00:00", time());
		assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.TimeTextView)).getTypeface());
		assertEquals(Entree.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
