/*
 * Binds the saved-image URIs from ViewFilesActivity.getData to a thumbnail strip and loads each
 * one with Picasso, using the launcher icon as a placeholder. Tapping a thumbnail copies its image
 * into the activity's static preview view and records its URI and file path in the static
 * string_url and str_path, which the activity's share button reads.
 */
package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewFilesAdapter extends RecyclerView.Adapter<MyViewHolder> {
	public static Uri string_url;
	public static String str_path;
	Context c;
	ArrayList<Spacecraft> spacecrafts;

	public ViewFilesAdapter(Context c, ArrayList<Spacecraft> spacecrafts) {
		this.c = c;
		this.spacecrafts = spacecrafts;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(c).inflate(R.layout.model, parent, false);

		
		MyViewHolder holder = new MyViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder myHolder, final int position) {
		Spacecraft s = spacecrafts.get(position);
		Picasso.with(c).load(s.getUri())
				.placeholder(R.mipmap.ic_launcher).into(myHolder.img);

		// position is the value captured when this holder was last bound, so the click reads
		// spacecrafts at that index.
		myHolder.img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				string_url = spacecrafts.get(position).getUri();
				str_path = getRealPathFromURI(string_url);
				
				ViewFilesActivity.linearLayout.setVisibility(View.VISIBLE);
				ViewFilesActivity.textView.setVisibility(View.INVISIBLE);
				ViewFilesActivity.relativeLayout.setVisibility(View.VISIBLE);
				ViewFilesActivity.imageView.setVisibility(View.VISIBLE);
					
				

				ViewFilesActivity.imageView.setImageDrawable(myHolder.img
						.getDrawable());

			}
		});
		
	}
	
	/**
	 * When the resolver returns no cursor, the URI's path is used, which for the file: URIs from
	 * getData is the absolute file path. Otherwise the _data column of the first row is read and
	 * the cursor is closed.
	 */
	private String getRealPathFromURI(Uri contentUri) {
	    String res = null;
	    Cursor cursor = c.getContentResolver().query(contentUri, null, null, null, null);
	    if(cursor == null) {
	       res = contentUri.getPath();
	    }
	    else {
	       cursor.moveToFirst();
	       int column_index = cursor.getColumnIndex("_data");
	       res = cursor.getString(column_index);
	       cursor.close();
	    }
	    return res;
	}

	@Override
	public int getItemCount() {
		return spacecrafts.size();
	}



}
