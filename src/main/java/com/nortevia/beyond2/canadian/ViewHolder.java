/*
 * Holds a row's label and image view so list cells can reuse them.
 */
package com.nortevia.beyond2.canadian;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	  TextView label;
	  ImageView imageView;
	  
	}
