package com.sollera.iphone6sounds.appleringtones;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

// The entrance screen shown over the grid: the app's name and a button back to the grid.
public class Entree extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entree);
		findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
