package com.sollera.iphone6sounds.appleringtones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

// Fills the grid: each cell is a button with the clip's title over its note image. A tap plays
// the clip, a long press opens the ringtone menu of the activity.
public class ClipAdapter extends ArrayAdapter<Clip> {

	private final int layoutResourceId;
	private final GridActivity activity;

	public ClipAdapter(Context context, int layoutResourceId, Clip[] data, GridActivity activity) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.activity = activity;
		for (Clip clip : data) {
			clip.title = context.getString(clip.titleId);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button button = (Button) convertView;
		if (button == null) {
			button = (Button) LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
			activity.registerForContextMenu(button);
		}
		final Clip clip = getItem(position);
		button.setText(clip.getTitle());
		button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, clip.image);
		// the menu reads the clip from the tag of the pressed cell
		button.setTag(clip);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.play(clip.getResourceId());
			}
		});
		return button;
	}
}
