/*
 * Supplies the contents of a map marker's info window. getInfoWindow returns null, and
 * getInfoContents inflates a layout whose list shows the title of every job given to the
 * constructor, whichever marker was tapped. The nested CategoryAdapter binds each Data item's
 * title into a category row and reuses recycled rows through a holder stored in the view tag.
 */
package com.nortevia.beyond2.canadian;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

public class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{
	LayoutInflater inflater=null;
	Bitmap bmp;
	Handler handler = new Handler();
	Activity mContext;
	String title="";
	List<Data> _item;
	private CategoryAdapter _catadapter;
	
	public MyInfoWindowAdapter(LayoutInflater mInflater,String title, Activity context, List<Data> _item){

	inflater=mInflater;
	mContext=context;
	this.title =title;
	this._item =_item;

	}

	@Override
	public View getInfoContents(Marker marker) {

		// Info window lists the titles of all jobs
		View popup = inflater.inflate(R.layout.map_title_layout, null);
		
		ListView titleListView = (ListView) popup.findViewById(R.id.listView1);
		// A new adapter is built on each call over the same job list, so the window shows the list
		// as it is when opened.
		_catadapter = new CategoryAdapter(mContext, R.layout.category_row, _item);
		titleListView.setAdapter(_catadapter);
		return popup;
	}
	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null keeps the map's default window frame and makes the map call
		// getInfoContents for what goes inside it.
		return null;
	}
	class CategoryAdapter extends ArrayAdapter<Data>{
		Activity _context;
		List<Data> _items;
		ViewHolder _holder;
		
		public CategoryAdapter(Activity context,
		int textViewResourceId, List<Data> objects) {
	
			super(context, textViewResourceId, objects);
			_items=objects;
			_context=context;
	
		}
		private class ViewHolder{
			private TextView _cat_item;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater _inflater = _context.getLayoutInflater();
	
			// A recycled row already carries its holder in the tag, so only new rows are inflated
			// and looked up.
			if(convertView==null){
		
			convertView=_inflater.inflate(R.layout.category_row,parent,false);
			_holder=new ViewHolder();
		
			_holder._cat_item=(TextView) convertView.findViewById(R.id.category_item);
		
			convertView.setTag(_holder);
		
			}else{
		
			_holder=(ViewHolder) convertView.getTag();
	
			}
			_holder._cat_item.setText(_items.get(position).title);
	
			return convertView;
	
		}
	}
}
