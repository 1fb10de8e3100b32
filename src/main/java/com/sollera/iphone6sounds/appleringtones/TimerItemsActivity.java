package com.sollera.iphone6sounds.appleringtones;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

// Lists the timer choices; the picked position goes back to GridActivity as the extra "time".
public class TimerItemsActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.cities_layout, R.id.country_name,
				getResources().getStringArray(R.array.timer_items)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("time", position));
		finish();
	}
}
