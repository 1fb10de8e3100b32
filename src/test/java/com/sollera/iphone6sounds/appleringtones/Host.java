package com.sollera.iphone6sounds.appleringtones;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

// Sets up the host's parts that Robolectric lacks, for the start and the tests: the system media
// store (the stand-in of stubs/) and media info for Robolectric's MediaPlayer shadow.
final class Host {

	// every placeholder sound in res/raw lasts 3 seconds
	static final int CLIP_MS = 3000;

	static void setUp() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(CLIP_MS, 0));
		// a player that has no sound yet answers a duration of 0, as a device does
		DataSource none = DataSource.toDataSource("");
		ShadowMediaPlayer.addMediaInfo(none, new MediaInfo(0, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(none));
	}
}
