/*
 * A LinearLayout whose content comes entirely from the back_imageview layout, inflated into itself
 * when it is built from XML.
 */
package com.tortafen.ring.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tortafen.rings.R;

public class BackImageView extends LinearLayout {

	public BackImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.back_imageview, this);
	}

}
