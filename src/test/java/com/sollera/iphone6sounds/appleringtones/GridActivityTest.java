/*
 * Drives GridActivity under Robolectric through its grid, player controls, timer screen,
 * long-press ringtone menu, dialogs and ad timing, and asserts what each leaves on screen, in the
 * player and in the media store. Before each test, start() runs Host.setUp and builds the activity
 * through create, start and resume, so every test begins with a fresh activity. The helpers find
 * views by id and read their state, while waitMs moves the main looper's clock forward so that
 * posted progress updates and countdowns get to run. pickTimer does the whole round trip through
 * TimerItemsActivity, so the result arrives in the grid as it would on a device.
 */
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
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// Each job of the grid, started the way the README's start starts the app.
@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

	/**
	 * Kept so that a test can take this same activity on through pause, stop and destroy.
	 */
	private ActivityController<GridActivity> controller;
	private GridActivity activity;

	@Before
	public void start() {
		// Runs before the activity is built, so the media provider is registered and any player
		// created during setup already gets Host's empty source and clip length.
		Host.setUp();
		controller = Robolectric.buildActivity(GridActivity.class).setup();
		activity = controller.get();
	}

	private Button cell(int position) {
		// getChildAt counts laid-out children, so this matches the adapter position only for cells
		// on screen; the tests use positions 0 to 5 of the top rows.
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
		// Gives the drawable resource the play button's background was made from, which the tests
		// compare with R.drawable.play or R.drawable.pause.
		return shadowOf(activity.findViewById(R.id.ButtonPlayStop).getBackground()).getCreatedFromResId();
	}

	private static void waitMs(long ms) {
		// Runs every task that falls due within the next ms; waitMs(0) runs only what is already
		// due.
		ShadowLooper.idleMainLooper(ms, MILLISECONDS);
	}

	// Picks a choice on the timer screen that the timer button opens, and hands its result back.
	private void pickTimer(int position) {
		tap(R.id.button_set_timer);
		// Takes the intent the timer button started for a result, so the reply below goes to that
		// same request.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(TimerItemsActivity.class.getName(), request.getComponent().getClassName());
		TimerItemsActivity timer = Robolectric.buildActivity(TimerItemsActivity.class, request).setup().get();
		// A negative position means going back without a choice: finish() with no setResult gives
		// RESULT_CANCELED and a null intent.
		if (position >= 0) {
			timer.getListView().performItemClick(null, position, position);
		} else {
			timer.finish();
		}
		shadowOf(activity).receiveResult(request, shadowOf(timer).getResultCode(), shadowOf(timer).getResultIntent());
	}

	@Test
	public void launchShowsTheGridAndOpensEntree() {
		// 103 clips in the adapter, and the first one's title string reads "Ringtone 1".
		assertEquals(103, ((GridView) activity.findViewById(R.id.grid)).getAdapter().getCount());
		assertEquals("Ringtone 1", cell(0).getText().toString());
		assertEquals("00:00", time());
		assertNotEquals(Typeface.DEFAULT, ((TextView) activity.findViewById(R.id.TimeTextView)).getTypeface());
		// Launch itself starts Entree over the grid.
		assertEquals(Entree.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tapOnACellPlaysItsClip() {
		cell(1).performClick();
		MediaPlayer player = activity.getM_player();
		assertEquals(R.raw.ringtone2, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		// The seek bar's range is the clip length, 3000 ms from Host.
		assertEquals(Host.CLIP_MS, seekBar().getMax());
		assertEquals(R.drawable.pause, playButtonShows());
		waitMs(1000);
		// One second of play moves the progress to 1000.
		assertEquals(1000, seekBar().getProgress());
		// a paused clip is let go when the next one is tapped
		tap(R.id.ButtonPlayStop);
		cell(2).performClick();
		// State.END is the released state.
		assertEquals(State.END, shadowOf(player).getState());
	}

	@Test
	public void playButtonPausesAndResumes() {
		cell(3).performClick();
		tap(R.id.ButtonPlayStop);
		assertFalse(activity.getM_player().isPlaying());
		assertEquals(R.drawable.play, playButtonShows());
		tap(R.id.ButtonPlayStop);
		assertTrue(activity.getM_player().isPlaying());
		assertEquals(R.drawable.pause, playButtonShows());
	}

	@Test
	public void stopRewindsAndResetsTheControls() {
		tap(R.id.media_stop);
		assertEquals("00:00", time());
		cell(0).performClick();
		pickTimer(2);
		waitMs(1000);
		tap(R.id.media_stop);
		// Lets work posted by the stop run before the checks below.
		waitMs(0);
		MediaPlayer player = activity.getM_player();
		assertFalse(player.isPlaying());
		assertFalse(player.isLooping());
		assertEquals(0, player.getCurrentPosition());
		assertEquals(0, seekBar().getProgress());
		assertEquals(R.drawable.play, playButtonShows());
		// Five more seconds pass with the countdown still at 00:00, so no timer keeps running
		// after the stop.
		waitMs(5000);
		assertEquals("00:00", time());
	}

	@Test
	public void touchOnTheSeekBarSeeksThePlayer() {
		cell(4).performClick();
		seekBar().setProgress(2000);
		// The touch, not setProgress alone, makes the activity seek to the bar's 2000.
		seekBar().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitMs(0);
		assertEquals(2000, activity.getM_player().getCurrentPosition());
	}

	@Test
	public void endOfAClipReachesTheActivity() {
		cell(5).performClick();
		MediaPlayer player = activity.getM_player();
		assertSame(activity, shadowOf(player).getOnCompletionListener());
		// 3000 ms of clip plus a 1000 ms margin takes it past the end.
		waitMs(Host.CLIP_MS + 1000);
		assertFalse(player.isPlaying());
		// onCompletion hands the end of the next play to stop()
		assertNotEquals(activity, shadowOf(player).getOnCompletionListener());
		assertEquals(R.drawable.play, playButtonShows());
	}

	@Test
	public void timedChoiceLoopsUnderACountdownThatStopsIt() {
		cell(0).performClick();
		pickTimer(2);
		// The second choice replaces the first; choice 0 is 30 seconds, shown as 00:30.
		pickTimer(0);
		assertEquals("00:30", time());
		assertTrue(activity.getM_player().isLooping());
		waitMs(1000);
		assertEquals("00:29", time());
		assertTrue(activity.getM_player().isPlaying());
		// 1000 + 30000 ms is past the 30 s, so the countdown has reached 00:00 and stopped the
		// loop.
		waitMs(30000);
		assertEquals("00:00", time());
		assertFalse(activity.getM_player().isPlaying());
		assertFalse(activity.getM_player().isLooping());
	}

	@Test
	public void endlessChoiceLoopsWithoutCountdown() {
		cell(0).performClick();
		// Choice 7 loops with no end, so the clock shows --:-- even after a minute.
		pickTimer(7);
		waitMs(60000);
		assertEquals("--:--", time());
		assertTrue(activity.getM_player().isPlaying());
	}

	@Test
	public void onceChoicePlaysToTheEnd() {
		cell(0).performClick();
		// Choice 8 plays the clip once, with no loop and no countdown.
		pickTimer(8);
		assertEquals("00:00", time());
		assertFalse(activity.getM_player().isLooping());
		waitMs(Host.CLIP_MS + 1000);
		assertFalse(activity.getM_player().isPlaying());
	}

	@Test
	public void goingBackFromTheTimerChangesNothing() {
		// Choice 1 sets 01:00 even while nothing plays; choice 4 below is 15:00, one second later
		// 14:59.
		pickTimer(1);
		assertEquals("01:00", time());
		cell(0).performClick();
		pickTimer(4);
		waitMs(1000);
		assertEquals("14:59", time());
		pickTimer(-1);
		assertEquals("14:59", time());
		assertTrue(activity.getM_player().isLooping());
	}

	@Test
	public void destroyLetsThePlayerAndItsCountdownGo() {
		cell(0).performClick();
		pickTimer(0);
		MediaPlayer player = activity.getM_player();
		// a released player throws, as on a device, if the countdown or the seek bar still use it
		shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		controller.pause().stop().destroy();
		// 31 s runs past the 30 s countdown of choice 0, so a countdown still live after destroy
		// would touch the player.
		waitMs(31000);
		assertEquals(State.END, shadowOf(player).getState());
	}

	private static File ringtoneFile(String title) {
		return new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones/" + title + ".mp3");
	}

	private Cursor mediaRow(String title) {
		File file = ringtoneFile(title);
		// Finds the media-store row whose DATA column holds the copied file's path.
		return activity.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), null,
				MediaStore.MediaColumns.DATA + " = ?", new String[] {file.getAbsolutePath()}, null);
	}

	private void setFromMenu(int position, int item) {
		cell(position).performLongClick();
		// Menu item 0 sets the ringtone and item 2 sets the alarm, as the tests below check.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void longPressMenuSetsTheClipAsRingtone() {
		setFromMenu(1, 0);
		// The copied file has the raw clip's full length.
		assertEquals(activity.getResources().openRawResourceFd(R.raw.ringtone2).getLength(), ringtoneFile("Ringtone 2").length());
		Cursor row = mediaRow("Ringtone 2");
		assertTrue(row.moveToFirst());
		assertEquals(1, row.getInt(row.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)));
		// With no projection, column 0 is the table's _id, which must be the id in the default
		// ringtone URI.
		assertEquals(row.getLong(0), ContentUris.parseId(
				RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE)));
	}

	@Test
	public void settingAgainKeepsTheEarlierFlags() {
		setFromMenu(2, 0);
		setFromMenu(2, 2);
		Cursor row = mediaRow("Ringtone 3");
		// A single row: setting the same clip again updates its row rather than adding one.
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals(1, row.getInt(row.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)));
		assertEquals(1, row.getInt(row.getColumnIndex(MediaStore.Audio.Media.IS_ALARM)));
		assertEquals(0, row.getInt(row.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION)));
		assertEquals(row.getLong(0), ContentUris.parseId(
				RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM)));
	}

	@Test
	public void failedCopyTellsTheUserAndInsertsNothing() throws Exception {
		// a file where the ringtones folder should go: the folder can't be made
		assertTrue(new File(Environment.getExternalStorageDirectory(), "media").createNewFile());
		setFromMenu(0, 1);
		assertEquals("Could not write to the memory card!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, mediaRow("Ringtone 1").getCount());
	}

	@Test
	public void entreeOpensFromSettingsAndPauseAndClosesBackToTheGrid() {
		// Clears the Entree start made at launch, so the next started activity is the one the
		// settings button opens.
		shadowOf(activity).clearNextStartedActivities();
		tap(R.id.settings);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Entree.class.getName(), settings.getComponent().getClassName());
		// Pausing the grid starts Entree again.
		controller.pause();
		assertEquals(Entree.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Entree entree = Robolectric.buildActivity(Entree.class, settings).setup().get();
		entree.findViewById(R.id.enter).performClick();
		assertTrue(entree.isFinishing());
	}

	@Test
	public void backShowsTheExitDialogAndCancelKeepsTheApp() {
		// A full press, down then up, as a device sends it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		// The positive button keeps the app: the dialog closes and the activity is not finishing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitMs(0);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void interstitialIsTriedTwoSecondsAfterLaunch() {
		// After 1000 ms there is no toast yet; by 2500 ms the interstitial has been tried, and as
		// InterstitialAd.isLoaded always answers false here, it ends in the toast.
		waitMs(1000);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		waitMs(1500);
		assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
	}
}
