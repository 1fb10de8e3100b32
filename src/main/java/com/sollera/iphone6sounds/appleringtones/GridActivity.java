/*
 * Plays a grid of bundled raw sound clips through one shared MediaPlayer, drives a seek bar and a
 * mm:ss countdown label, and copies a chosen clip to external storage so it can be registered in
 * the media store and made the default ringtone, notification or alarm sound. onCreate builds the
 * clip table and hands it, with this activity, to ClipAdapter for the grid. play, given a raw
 * resource id, swaps in a fresh player and starts the once-a-second progress loop in
 * startPlayProgressUpdater. A timer choice returned through onActivityResult sets millisInFuture,
 * rebuilds the CounterClass countdown and restarts playback, and the countdown's finish calls
 * stop. When a button's context menu is built, the button is kept, and the chosen menu item passes
 * its Clip tag to setRingtone, while an interstitial ad loaded at start is shown by a two-second
 * CountDownTimer.
 */
package com.sollera.iphone6sounds.appleringtones;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

// The main Activity that contains the logic and pointers to MediaPlayer. 
// All the views that are controlled via setOnClickListener method are created here.  
@SuppressLint("NewApi")
@TargetApi(9)
public class GridActivity extends Activity implements OnCompletionListener {

	QuickAction quickAction;
	/**
	 * Raw resource id last passed to play.
	 */
	int resourceId;
	/**
	 * Length in ms of the countdown chosen in onActivityResult: 0 means play once with no
	 * countdown, 1 means loop with no countdown, and any other value loops while counting down. It
	 * starts at 0 and is still 0 when the timer field below is initialised.
	 */
	private long millisInFuture;
	/**
	 * Index returned by the timer picker under the "time" extra; 0 to 7 map to fixed choices, and
	 * 8 or any other value behaves as no countdown.
	 */
	int result_timer;
	/**
	 * Only this request code is handled in onActivityResult; Entree is started with code 0, so its
	 * results are ignored.
	 */
	static final int TIME_REQUEST = 1; // The request code
	/**
	 * Records why playback halted: buttonClick sets "pause", and startPlayProgressUpdater resets
	 * it to "stop" on every run while playing, so when the player is found idle the loop either
	 * rewinds to the start or keeps the paused position.
	 */
	String is_pause_stop = "stop";
	
	private GridView m_grid;
	/**
	 * The single player every control acts on; play releases it and assigns a new one for each
	 * clip, so a reference taken earlier can outlive the instance it points to.
	 */
	private MediaPlayer m_player;
	/**
	 * Button whose context menu was last built; set in onCreateContextMenu and read in
	 * onContextItemSelected, where its tag is cast to Clip.
	 */
	private Button m_contextMenuCaller;
	private InterstitialAd mInterstitialAd;
	/**
	 * Two-second one-shot timer built in initTimer whose finish shows the interstitial.
	 */
	private CountDownTimer mCountDownTimer;
	private static int countAd = 0;
	private Button cancel;
	/**
	 * Countdown label: "mm:ss" while timing, "--:--" for endless looping, "00:00" when idle, in
	 * the font loaded in onCreate.
	 */
	private TextView TimeTextView;
	
	/**
	 * Countdown for the chosen play time. Built while millisInFuture is still 0, it is replaced in
	 * onActivityResult by one of the chosen length, and stop, play and onDestroy cancel it.
	 */
	CounterClass timer = new CounterClass(millisInFuture, 1000);
	 
	
    // constant for the notification item
    static final int ID_NOTIFICATION = 2;
	// constant for the ringtone item
    static final int ID_RINGTONE = 1;
    // constant for the alarm item
    static final int ID_ALARM = 3;
    
    
    private GridView gridView;
    SeekBar seekBar;
    Button buttonPlayStop;
    NumberPicker np;
    /**
     * Created with the activity, so it posts the progress updates to the thread that created it;
     * onDestroy removes all its pending callbacks.
     */
    private final Handler handler = new Handler();
    private Button  button_set_timer;
    private String time;
    private String[] mTimes;
    ImageButton stop;
    Button settings;
    
    
        
    /**
     * Returns the current shared player; play swaps this field for a new instance, so the value is
     * only current until the next play call.
     */
    public MediaPlayer getM_player() {
    	return m_player;
    }
    /**
     * Every control here acts on whatever instance this field holds after the call.
     */
    public void setM_player(MediaPlayer m_player) {
    	this.m_player = m_player;
    }
    
        
	// The method that initializes most of the variables
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.grid);
		

		// The banner ad in the layout is requested once at creation.
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);
		
		
		// init data
		Clip[] clip_data = {
				new Clip(R.string.clip1, R.raw.ringtone13, R.drawable.note1),
				new Clip(R.string.clip2, R.raw.ringtone2, R.drawable.note2),
				new Clip(R.string.clip3, R.raw.ringtone3, R.drawable.note3),
				new Clip(R.string.clip4, R.raw.ringtone30, R.drawable.note4),
				new Clip(R.string.clip5, R.raw.ringtone5, R.drawable.note5),
				new Clip(R.string.clip6, R.raw.ringtone6, R.drawable.note6),
				new Clip(R.string.clip7, R.raw.ringtone7, R.drawable.note7),
				new Clip(R.string.clip8, R.raw.ringtone8, R.drawable.note6),
				new Clip(R.string.clip9, R.raw.ringtone9, R.drawable.note5),
				new Clip(R.string.clip10, R.raw.ringtone10, R.drawable.note4),
				new Clip(R.string.clip11, R.raw.ringtone11, R.drawable.note3),
				new Clip(R.string.clip12, R.raw.ringtone12, R.drawable.note2),
				new Clip(R.string.clip13, R.raw.ringtone101, R.drawable.note1),
				new Clip(R.string.clip14, R.raw.ringtone14, R.drawable.note2),
				new Clip(R.string.clip15, R.raw.ringtone15, R.drawable.note3),
				new Clip(R.string.clip16, R.raw.ringtone16, R.drawable.note4),
				new Clip(R.string.clip17, R.raw.ringtone17, R.drawable.note5),
				new Clip(R.string.clip18, R.raw.ringtone18, R.drawable.note6),
				new Clip(R.string.clip19, R.raw.ringtone19, R.drawable.note7),
				new Clip(R.string.clip20, R.raw.ringtone20, R.drawable.note6),
				new Clip(R.string.clip21, R.raw.ringtone21, R.drawable.note5),
				new Clip(R.string.clip22, R.raw.ringtone22, R.drawable.note4),
				new Clip(R.string.clip23, R.raw.ringtone23, R.drawable.note3),
				new Clip(R.string.clip24, R.raw.ringtone24, R.drawable.note2),
				new Clip(R.string.clip25, R.raw.ringtone25, R.drawable.note1),
				new Clip(R.string.clip26, R.raw.ringtone26, R.drawable.note2),
				new Clip(R.string.clip27, R.raw.ringtone27, R.drawable.note3),
				new Clip(R.string.clip28, R.raw.ringtone28, R.drawable.note4),
				new Clip(R.string.clip29, R.raw.ringtone29, R.drawable.note5),
				new Clip(R.string.clip30, R.raw.ringtone4, R.drawable.note6), 
				new Clip(R.string.clip31, R.raw.ringtone31, R.drawable.note7),
				new Clip(R.string.clip32, R.raw.ringtone32, R.drawable.note6),
				new Clip(R.string.clip33, R.raw.ringtone33, R.drawable.note5),
				new Clip(R.string.clip34, R.raw.ringtone34, R.drawable.note4),
				new Clip(R.string.clip35, R.raw.ringtone35, R.drawable.note3),
				new Clip(R.string.clip36, R.raw.ringtone36, R.drawable.note2),
				new Clip(R.string.clip37, R.raw.ringtone37, R.drawable.note1),
				new Clip(R.string.clip38, R.raw.ringtone38, R.drawable.note2),
				new Clip(R.string.clip39, R.raw.ringtone39, R.drawable.note3),
				new Clip(R.string.clip40, R.raw.ringtone40, R.drawable.note4),
				new Clip(R.string.clip41, R.raw.ringtone41, R.drawable.note5),
				new Clip(R.string.clip42, R.raw.ringtone42, R.drawable.note6),
				new Clip(R.string.clip43, R.raw.ringtone43, R.drawable.note7),
				new Clip(R.string.clip44, R.raw.ringtone44, R.drawable.note6),
				new Clip(R.string.clip45, R.raw.ringtone45, R.drawable.note5),
				new Clip(R.string.clip46, R.raw.ringtone46, R.drawable.note4),
				new Clip(R.string.clip47, R.raw.ringtone47, R.drawable.note3),
				new Clip(R.string.clip48, R.raw.ringtone48, R.drawable.note2),
				new Clip(R.string.clip49, R.raw.ringtone49, R.drawable.note1),
				new Clip(R.string.clip50, R.raw.ringtone50, R.drawable.note2),
				new Clip(R.string.clip51, R.raw.ringtone51, R.drawable.note3),
				new Clip(R.string.clip52, R.raw.ringtone103, R.drawable.note4),
				new Clip(R.string.clip53, R.raw.ringtone53, R.drawable.note5),
				new Clip(R.string.clip54, R.raw.ringtone54, R.drawable.note6),
				new Clip(R.string.clip55, R.raw.ringtone55, R.drawable.note7),
				new Clip(R.string.clip56, R.raw.ringtone56, R.drawable.note6),
				new Clip(R.string.clip57, R.raw.ringtone57, R.drawable.note5),
				new Clip(R.string.clip58, R.raw.ringtone58, R.drawable.note4),
				new Clip(R.string.clip59, R.raw.ringtone59, R.drawable.note3),
				new Clip(R.string.clip60, R.raw.ringtone60, R.drawable.note2),
				new Clip(R.string.clip61, R.raw.ringtone61, R.drawable.note1),
				new Clip(R.string.clip62, R.raw.ringtone62, R.drawable.note2),
				new Clip(R.string.clip63, R.raw.ringtone63, R.drawable.note3),
				new Clip(R.string.clip64, R.raw.ringtone64, R.drawable.note4),
				new Clip(R.string.clip65, R.raw.ringtone65, R.drawable.note5),
				new Clip(R.string.clip66, R.raw.ringtone66, R.drawable.note6),
				new Clip(R.string.clip67, R.raw.ringtone67, R.drawable.note7),
				new Clip(R.string.clip68, R.raw.ringtone68, R.drawable.note6),
				new Clip(R.string.clip69, R.raw.ringtone69, R.drawable.note5),
				new Clip(R.string.clip70, R.raw.ringtone70, R.drawable.note4),
				new Clip(R.string.clip71, R.raw.ringtone71, R.drawable.note3),
				new Clip(R.string.clip72, R.raw.ringtone72, R.drawable.note2),
				new Clip(R.string.clip73, R.raw.ringtone73, R.drawable.note1),
				new Clip(R.string.clip74, R.raw.ringtone74, R.drawable.note2),
				new Clip(R.string.clip75, R.raw.ringtone75, R.drawable.note3),
				new Clip(R.string.clip76, R.raw.ringtone76, R.drawable.note4),
				new Clip(R.string.clip77, R.raw.ringtone77, R.drawable.note5),
				new Clip(R.string.clip78, R.raw.ringtone78, R.drawable.note6),
				new Clip(R.string.clip79, R.raw.ringtone79, R.drawable.note7),
				new Clip(R.string.clip80, R.raw.ringtone80, R.drawable.note6),
				new Clip(R.string.clip81, R.raw.ringtone81, R.drawable.note5),
				new Clip(R.string.clip82, R.raw.ringtone82, R.drawable.note4),
				new Clip(R.string.clip83, R.raw.ringtone83, R.drawable.note3),
				new Clip(R.string.clip84, R.raw.ringtone84, R.drawable.note2),
				new Clip(R.string.clip85, R.raw.ringtone85, R.drawable.note1),
				new Clip(R.string.clip86, R.raw.ringtone86, R.drawable.note2),
				new Clip(R.string.clip87, R.raw.ringtone87, R.drawable.note3),
				new Clip(R.string.clip88, R.raw.ringtone88, R.drawable.note4),
				new Clip(R.string.clip89, R.raw.ringtone89, R.drawable.note5),
				new Clip(R.string.clip90, R.raw.ringtone90, R.drawable.note6),
				new Clip(R.string.clip91, R.raw.ringtone91, R.drawable.note7),
				new Clip(R.string.clip92, R.raw.ringtone92, R.drawable.note6),
				new Clip(R.string.clip93, R.raw.ringtone93, R.drawable.note5),
				new Clip(R.string.clip94, R.raw.ringtone94, R.drawable.note4),
				new Clip(R.string.clip95, R.raw.ringtone95, R.drawable.note3),
				new Clip(R.string.clip96, R.raw.ringtone96, R.drawable.note2),
				new Clip(R.string.clip97, R.raw.ringtone97, R.drawable.note1),
				new Clip(R.string.clip98, R.raw.ringtone98, R.drawable.note2),
				new Clip(R.string.clip99, R.raw.ringtone99, R.drawable.note3),
				new Clip(R.string.clip100, R.raw.ringtone1, R.drawable.note4),
				new Clip(R.string.clip101, R.raw.ringtone52, R.drawable.note5),
				new Clip(R.string.clip102, R.raw.ringtone102, R.drawable.note6),
				new Clip(R.string.clip103, R.raw.ringtone103, R.drawable.note7)

		};
		
		
		// pass data to the adapter
		ClipAdapter adapter = new ClipAdapter(this, R.layout.row, clip_data, this);
		settings = findViewById(R.id.settings);
		
		// create an InterstitialAd and set its ad unit ID to the one found
		// in strings.xml
		mInterstitialAd = new InterstitialAd(this);
	    // The interstitial's unit id comes from string resources and is set before its first
	    // loadAd call.
	    mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
	    
	    AdRequest.Builder builder = new AdRequest.Builder();
		// Requests made from the emulator are marked as test requests.
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		mInterstitialAd.loadAd(builder.build());
		
		// init views
		gridView = findViewById(R.id.grid);
		// The grid shows one cell per entry of clip_data, 103 clips in all.
		gridView.setAdapter(adapter);
		
		
		// A player with no data source, so the controls and initViews have an instance before the
		// first play call replaces it.
		m_player = new MediaPlayer();
		
		
		final Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/digital_7.ttf");
		TimeTextView = findViewById(R.id.TimeTextView); 
		 
		stop = findViewById(R.id.media_stop);
			 stop.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	
		            	stop();
		                
		            }
		            
		        });
		TimeTextView.setText("00:00");
		TimeTextView.setTypeface(tf);
		// No countdown is chosen yet; onActivityResult overwrites this before building a new
		// CounterClass.
		millisInFuture= 0L;

		
button_set_timer = findViewById(R.id.button_set_timer);
		
		// The chosen duration does not come back here but through onActivityResult under
		// TIME_REQUEST.
		button_set_timer.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openTimerChoices();
					}
				});
		
		
		
		settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GridActivity.this, Entree.class);
				// CLEAR_TOP removes any activities above an existing Entree in the task instead of
				// stacking a second one; request code 0 is not handled in onActivityResult.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.animator.activity_open_scale,
						R.animator.activity_close_translate);
				
			}
		});


np = new NumberPicker(this);

		
		// Entree is also started straight away at creation, so it opens on top of this grid at
		// launch.
		Intent intent = new Intent(this, Entree.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		
		countAd = 1;

		initAd();
		initTimer();
		// Cancel then start leaves a single two-second countdown running; when it ends displayAd
		// shows the interstitial if it has loaded by then.
		if(mCountDownTimer != null) {
	        mCountDownTimer.cancel();
	        mCountDownTimer.start();
		}
		
		
		
		// Runs last because initViews reads m_player's duration, so the player must already exist.
		initViews();
		
	}
	
	
	
	/**
	 * Binds the play/pause button and the seek bar. The bar's maximum here comes from the player
	 * without a source, and play sets it again from each real clip's duration.
	 */
	private void initViews() {
		buttonPlayStop = findViewById(R.id.ButtonPlayStop);
		buttonPlayStop.setBackgroundResource(R.drawable.button_selector_play);
		
		seekBar = findViewById(R.id.seekBar);
	        seekBar.setMax(m_player.getDuration());

		seekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the SeekBar still handle the touch itself, so its thumb
				// keeps moving under the finger.
				seekChange(v);
				  
				return false;
			}
		});
		
	}
	
	/**
	 * Toggles the current player. A playing clip is paused and marked "pause" so the progress loop
	 * keeps its position. Otherwise playback resumes and the updater is started again, since it
	 * stops rescheduling itself once it finds the player idle.
	 */
	private void buttonClick() {
		if (m_player.isPlaying()) {
			m_player.pause();
			buttonPlayStop.setBackgroundResource(R.drawable.play);
			is_pause_stop = "pause";
		} else if (!m_player.isPlaying()) {
			m_player.start();
			startPlayProgressUpdater();
			buttonPlayStop.setBackgroundResource(R.drawable.pause);
		}

	}
	

	/**
	 * Seeks only while playing, so dragging the bar of a paused or stopped clip moves the thumb
	 * but not the playback; the next updater run puts the thumb back at the player's position.
	 */
	private void seekChange(View v) {
		if (m_player.isPlaying()) {
			SeekBar sb = (SeekBar) v;
			m_player.seekTo(sb.getProgress());
			
		}
		
	}
	
	// Updates the seek bar every second while playing, and resets the controls once playback halts
	public void startPlayProgressUpdater() {
		seekBar.setProgress(m_player.getCurrentPosition());

		// While playing, the flag is reset to "stop" and the method reschedules itself one second
		// later, so the loop lasts as long as playback. For example, a 3-second clip not looping
		// is updated at 0, 1 and 2 seconds, and at 3 seconds the idle branch below rewinds it.
		if (m_player.isPlaying()) {
			is_pause_stop = "stop";
			Runnable notification = new Runnable() {
				public void run() {
					startPlayProgressUpdater();
				}
			};
			handler.postDelayed(notification,1000);

		}
		else if (!m_player.isPlaying()  && is_pause_stop == "stop") {
			// Idle with flag "stop", as after playing out: rewind to 0 and show the play icon and
			// an empty bar.
			m_player.pause();
			m_player.seekTo(0);
			buttonPlayStop.setBackgroundResource(R.drawable.play);
			seekBar.setProgress(0);
			System.out.println("TEST 1");
			
		} 
		else if (!m_player.isPlaying()  && is_pause_stop == "pause") {
			// Idle after a user pause: keep the paused position on the bar so resuming continues
			// from there.
			m_player.pause();
			buttonPlayStop.setBackgroundResource(R.drawable.play);
			seekBar.setProgress(m_player.getCurrentPosition());
			System.out.println("TEST 2");
			
		} 
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the timer picker's result is handled; Entree's request code 0 falls through
		// untouched.
		if (requestCode == TIME_REQUEST) {
			
			
			if (resultCode == RESULT_OK) {

			// A missing extra reads as 0, which selects the 30-second countdown.
			result_timer = data.getIntExtra("time", 0);
			
// Each case cancels the running countdown, rewinds the player, shows the starting time and stores
// the length in ms; for example index 2 gives 5 × 60 000 = 300000 ms and "05:00". Index 7 stores
// the sentinel 1 for endless looping, and 8 or any unknown index stores 0 for a single
// play-through.
switch(result_timer) {
      
      case 0:
    	  timer.cancel();
  		  m_player.pause();
  		  m_player.seekTo(0);
  		  TimeTextView.setText("00:30");
  		  millisInFuture = 30000;
      break;

      case 1:
    	  timer.cancel();
  		  m_player.pause();
  		  m_player.seekTo(0);
  		  TimeTextView.setText("01:00");
  		  millisInFuture = 60000;
      break;
      
      
      case 2:
    	  timer.cancel();
    	  m_player.pause();
    	  m_player.seekTo(0);
    	  TimeTextView.setText("05:00");
    	  millisInFuture = 300000;
      break;
      
      case 3:
    	  timer.cancel();
    	  m_player.pause();
    	  m_player.seekTo(0);
    	  TimeTextView.setText("10:00");
    	  millisInFuture = 600000;
      break;
      
      
      case 4:
    	  timer.cancel();
    	  m_player.pause();
    	  m_player.seekTo(0);
    	  TimeTextView.setText("15:00");
    	  millisInFuture = 900000;
      break;
      
      
      case 5:
    	  timer.cancel();
    	  m_player.pause();
    	  m_player.seekTo(0);
    	  TimeTextView.setText("30:00");
    	  millisInFuture = 1800000;
      break;
      
      case 6:
    	  timer.cancel();
    	  m_player.pause();
    	  m_player.seekTo(0);
    	  TimeTextView.setText("60:00");
    	  millisInFuture = 3600000;
      break;
      
      case 7:
    	  timer.cancel();
    	  m_player.pause();
    	  m_player.seekTo(0);
    	  TimeTextView.setText("--:--");
    	  millisInFuture = 1;
      break;
      
      case 8:
    	  timer.cancel();
    	  m_player.pause();
    	  m_player.seekTo(0);
    	  TimeTextView.setText("00:00");
    	  millisInFuture = 0;
      break;
      
      default:
    	  timer.cancel();
		  m_player.pause();
		  m_player.seekTo(0);
		  TimeTextView.setText("00:00");
		  millisInFuture = 0;
    	 
      }
// A new CounterClass is built because a CountDownTimer's length is fixed when it is constructed;
// the old one was cancelled in the switch.
if (m_player != null) {
	timer = new CounterClass(millisInFuture, 1000);
	
	 
	// Length 0: the clip plays once with looping off and no countdown, so the label stays at
	// "00:00".
	if (millisInFuture == 0) {
		m_player.setLooping(false);
		m_player.start();
		startPlayProgressUpdater();
		buttonPlayStop.setBackgroundResource(R.drawable.pause);
		 
		} else if (millisInFuture == 1){
		// endless looping without a countdown
		timer.cancel();
		// The 1 ms sentinel timer is never started; the clip loops until stop or a new choice.
		TimeTextView.setText("--:--");
		m_player.setLooping(true);
		m_player.start();
		startPlayProgressUpdater();
		buttonPlayStop.setBackgroundResource(R.drawable.pause);
		
		
	} else {
		// Any real length: the clip loops while CounterClass updates the label each second, and
		// its onFinish calls stop, which ends the loop. For example 60000 shows "01:00", then
		// "00:59", and so on down to the stop.
		timer.start();
		m_player.setLooping(true);
		m_player.start();
		startPlayProgressUpdater();
		buttonPlayStop.setBackgroundResource(R.drawable.pause);
		
	}
} else if (m_player == null) {
	Toast.makeText(this, "No mediaplayer", Toast.LENGTH_SHORT).show();
	
}

			}

		}
}
	
	
// Opens the timer selection screen
private void openTimerChoices() {
	// Opens the picker only when a player exists; the chosen index comes back to onActivityResult
	// under TIME_REQUEST.
	if (m_player != null) {
		
		
		final Intent intent = new Intent(this, TimerItemsActivity.class);
        startActivityForResult(intent, TIME_REQUEST);

	}
	

	}



@Override
public void onStop() {
    super.onStop();
 
    
}


private void initAd() {
	// The listener reports a finished load with a toast; showing the ad is left to displayAd.
	mInterstitialAd.setAdListener(new AdListener() {
		public void onAdLoaded() {
			mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
			Toast.makeText(GridActivity.this, "The interstitial is loaded", Toast.LENGTH_SHORT).show();
		}
	});
}


private void initTimer() {
	// Two-second timer with one-second ticks that do nothing; onFinish calls displayAd, so the
	// interstitial appears about two seconds after creation if it loaded in time, otherwise a
	// toast says it did not.
	mCountDownTimer = new CountDownTimer(2000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
				}

		@Override
		public void onFinish() {
			displayAd();
		}

	};
	
	
}




@Override
protected void onPause() {
        // Each time this activity pauses, Entree is started again with CLEAR_TOP under request
        // code 0, whose result onActivityResult ignores. This also runs when this activity opens
        // another one, such as the timer picker, because that pauses it.
        super.onPause();
        
        Intent intent = new Intent(this, Entree.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.animator.activity_open_scale,
				R.animator.activity_close_translate);
 
}

@Override
protected void onDestroy() {
        super.onDestroy();
     
        // Both timers are cancelled and every pending progress update dropped before the player is
        // released, so no queued callback touches the released player.
        if(mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        m_player.release();
}


private void displayAd() {
	// The interstitial is shown only once it has finished loading; otherwise a toast reports that
	// it has not.
	if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
		
		// Show the ad if it's ready.
		mInterstitialAd.show();
		
	} else {
		Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
		
	}
	
	
}




	@Override
	// Called when playback finishes; registers a listener that stops the player.
	public void onCompletion(MediaPlayer mp) {
		mp.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer m_player) {
				
				stop();
				
			}
		});
	
	}

	@Override
	// Process the behavior if the user presses Back key.
	public void onBackPressed() {
		exitByBackKey();
	}

	//Exit the program through the Back key.
	private void exitByBackKey() {

		// The positive button carries the cancel text and only dismisses the dialog; the negative
		// button carries the confirm text and leaves.
		AlertDialog alertDialog = new AlertDialog.Builder(GridActivity.this)
				.setTitle(getResources().getString(R.string.exit))
				.setMessage(getResources().getString(R.string.app_exit))
				.setPositiveButton(
						getResources().getString(R.string.app_exit_cancle),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Do nothing
							}
						})
						.setNegativeButton(getResources().getString(R.string.app_exit_confirm), new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GridActivity.this.finish();
						// Ends the whole process right after finish is requested.
						System.exit(0);

					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				//set icon
				.show();
				//display
	}

	@Override
	// Respond to user input from the context menu.
	public boolean onContextItemSelected(MenuItem item) {

		// Each menu item maps to a RingtoneManager type, and the pressed button's Clip tag is
		// passed to setRingtone; its boolean result is not used, and true marks the item as
		// handled. Unknown ids go to the superclass.
		boolean bRet = true;

		// Depending on the item selected, set the relevant sound as a ringtone in the specified way.
		switch(item.getItemId()) {
			case R.id.menu_ringtone:
				setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_RINGTONE);
				break;
			case R.id.menu_notification:
				setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_NOTIFICATION);
				break;
			case R.id.menu_alarm:
				setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_ALARM);
				break;
			default:
				bRet = super.onContextItemSelected(item);
				break;
		}

		return bRet;
	}

	@Override
	// Keep the long-pressed cell and show the ringtone menu.
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast means only Buttons can open this menu here, and their tag must hold a Clip for
		// onContextItemSelected.
		m_contextMenuCaller = (Button) v;
		getMenuInflater().inflate(R.menu.context_menu, menu);
	}

	// Display a message to the user.
	private void showMessage(String strText) {
		new AlertDialog.Builder(GridActivity.this).setMessage(strText).show();
	}

	// Set the clip as a ringtone.
	boolean setRingtone(Clip clip, int nRingtoneType) {

		// Stays false unless the file is written and both the media store insert and the
		// default-uri update finish without an exception.
		boolean bRet = false;
		File fileRingtone;

		try {
			//Reads a raw Clip into a memory object
			InputStream rawSound = this.getBaseContext().getResources().openRawResource(clip.getResourceId());
			//the folder on the memory card that receives the file
			File sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/media/audio/ringtones/");
			//the file gets the .mp3 extension so that Android recognizes it
			String strFileName = String.format("%s.mp3", clip.getTitle());
			// The file name is the clip title plus ".mp3", so clips with the same title share one
			// file and the later copy replaces the earlier one.
			fileRingtone = new File(sdCardDir, strFileName);
			File fileParentFolder = fileRingtone.getParentFile();

			Log.w("dir", fileParentFolder.getAbsolutePath());
			// The result of mkdirs is not checked; if the folder still cannot be used,
			// FileOutputStream throws and the catch below returns false.
			if(!fileParentFolder.exists()) {
				//If the parent folder does not exist, create it
				fileParentFolder.mkdirs();
			}

			//Writes the raw data to the memory card, into the folder media/audio/ringtones
			OutputStream outputStream = new FileOutputStream(fileRingtone);
			// Copies in 1 KB chunks until read returns -1; for example a 2500-byte clip is written
			// as 1024 + 1024 + 452 bytes.
			byte[] buffer = new byte[1024];
			int length = rawSound.read(buffer);
			while(length != -1) {

				outputStream.write(buffer, 0, length);
				length = rawSound.read(buffer);
			}

			rawSound.close();
			outputStream.close();
		}
		catch(Exception ex) {
			// Any failure while reading the resource or writing the file returns false before the
			// media store is touched.
			showMessage("Could not write to the memory card!");
			bRet = false;
			return bRet;
		}

		//Look for it back
		Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(fileRingtone.getAbsolutePath());

		//Read the flags already stored for this file (if any)
		String strPrevRingtone = null;
		String strPrevAlarm = null;
		String strPrevNoti = null;
		String strPrevMusic = null;
		String[] cols = {
				MediaStore.MediaColumns.DATA,
				MediaStore.Audio.Media.IS_RINGTONE,
				MediaStore.Audio.Media.IS_ALARM,
				MediaStore.Audio.Media.IS_MUSIC,
				MediaStore.Audio.Media.IS_NOTIFICATION
		};
		// Looks up an existing media store row for this exact path. If several rows match, the
		// last one's flags win, and with none all four stay null.
		Cursor cur = getContentResolver().query(contentUri, cols, MediaStore.MediaColumns.DATA + " = ?", new String[] {fileRingtone.getAbsolutePath()}, null);
		while(cur.moveToNext()) {

			strPrevRingtone = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
			strPrevAlarm = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
			strPrevNoti = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
			strPrevMusic = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
		}
		cur.close();

	
		boolean m_bRingtone = false;
		boolean m_bAlarm = false;
		boolean m_bNotification = false;
		boolean m_bMusic = false;

		
		// A stored flag counts only when its text is "1"; null or any other text leaves it false.
		if(strPrevRingtone != null && strPrevRingtone.equals("1"))m_bRingtone = true;
		if(strPrevAlarm != null && strPrevAlarm.equals("1"))m_bAlarm = true;
		if(strPrevNoti != null && strPrevNoti.equals("1"))m_bNotification =true;
		if(strPrevMusic != null && strPrevMusic.equals("1"))m_bMusic = true;

		
		// The requested type is added on top of the stored flags, so making a file the alarm keeps
		// an earlier ringtone flag; the music flag is only ever carried over.
		switch(nRingtoneType) {
			case RingtoneManager.TYPE_RINGTONE:					
				m_bRingtone = true;			
				break;			
			case RingtoneManager.TYPE_ALARM:				
				m_bAlarm = true;
				break;		
			case RingtoneManager.TYPE_NOTIFICATION:
				m_bNotification = true;
				break;	
		}

		try {
		// Describe the file for the media store:       
		ContentValues cv = new ContentValues();
		// The row describes the copied file, and the four flags carry the merged state worked out
		// above.
		cv.put(MediaStore.MediaColumns.DATA, fileRingtone.getAbsolutePath());
		cv.put(MediaStore.MediaColumns.TITLE, clip.getTitle());
		cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		cv.put(MediaStore.Audio.Artists.ARTIST, "SoundBoard");
		cv.put(MediaStore.Audio.Media.IS_RINGTONE, m_bRingtone);
		cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, m_bNotification);
		cv.put(MediaStore.Audio.Media.IS_ALARM, m_bAlarm);
		cv.put(MediaStore.Audio.Media.IS_MUSIC, m_bMusic);

		// removing to force the media file rescan
		getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + " = ?", new String[] {fileRingtone.getAbsolutePath()});


		//Inserts it into the database
		Uri newUri = getContentResolver().insert(contentUri, cv);
		// The old row for this path was deleted just before the insert so only one row describes
		// the file, and the new row's uri becomes the system default for the requested type; this
		// write needs permission to change system settings, and any exception shows a dialog and
		// returns false.
		RingtoneManager.setActualDefaultRingtoneUri( this, nRingtoneType, newUri);
		bRet = true;		}
		catch(Exception ex) {
			Log.w("error", ex);
			showMessage("Unable to set audio");

			bRet = false;
		}

		return bRet;
	}


	
	
	// stop the audio
	public void stop() {
		  
		  // Pauses and rewinds instead of calling MediaPlayer.stop, so the player stays prepared
		  // and a later start can resume it without prepare. It also cancels the countdown and
		  // turns off the looping set for timed play.
		  m_player.pause();
		  m_player.seekTo(0);
		  timer.cancel();
		  
			TimeTextView.setText("00:00");
			
          	seekBar.setProgress(0);
		  m_player.setLooping(false);
            buttonPlayStop.setBackgroundResource(R.drawable.play);
          	
     }
	

	//starts audio
	public void play(int resourceId) {
		
		// A new player is made for every clip: the old one is stopped if playing and released in
		// either case, then MediaPlayer.create builds a prepared player for the raw resource, so
		// start can follow directly.
		this.resourceId = resourceId;
		
		if (m_player.isPlaying()) {
		 
		 m_player.stop();
		 m_player.release();
		 // The countdown is cancelled and the label reset only in this branch, when a clip is cut
		 // off while playing.
		 timer.cancel();
		 TimeTextView.setText("00:00");
		} else {
		 m_player.release();
		}
		m_player = MediaPlayer.create(this, resourceId); 
		m_player.setOnCompletionListener(this);
		m_player.start();
		
		// The bar's range is the new clip's length in ms, the same unit as getCurrentPosition used
		// by the updater.
		seekBar.setMax(m_player.getDuration());
		
        startPlayProgressUpdater();

// The handlers read m_player through the field, so after this call they act on the new player.
seekBar.setOnTouchListener(new View.OnTouchListener() {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		seekChange(v);
		return false;
	}
});

buttonPlayStop.setBackgroundResource(R.drawable.pause);

// The play/pause button gets its click handler only here, so it toggles nothing until the first
// clip is played.
buttonPlayStop.setOnClickListener(new View.OnClickListener() {

	public void onClick(View v) {
		buttonClick();
	}
});

	}



/**
 * Inner timer so its callbacks can update TimeTextView and call stop on this activity;
 * onActivityResult creates it with a 1000 ms interval.
 */
@SuppressLint("NewApi")
@TargetApi(9)
 public class CounterClass extends CountDownTimer {
 
 public CounterClass(long millisInFuture, long countDownInterval) {
	 super(millisInFuture, countDownInterval);
	 
 }
 
 @SuppressLint("NewApi")
 @TargetApi(9)
 @Override
 public void onTick(long millisUntilFinished) {
  
    // show the remaining time as mm:ss
    long millis = millisUntilFinished;
    // Minutes are taken modulo an hour and seconds modulo a minute; for example 125 400 ms left
    // gives 2 minutes and 5 seconds, shown as "02:05", and 3 599 000 ms gives "59:59".
    String hms = String.format("%02d:%02d", 
      TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)), 
      TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    TimeTextView.setText(hms);
  
 }
 
 @Override
 public void onFinish() {
  // The label is reset and stop pauses, rewinds and turns off looping, which ends timed playback.
  TimeTextView.setText("00:00"); 
  stop();
 }
}



}
