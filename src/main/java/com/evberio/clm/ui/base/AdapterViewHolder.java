/*
 * Wraps one inflated item layout so a list adapter's getView can reuse it. The static get either
 * inflates a new layout and stores the holder in the root view's tag, or reads the holder back
 * from a recycled view's tag. Every setter looks up its child view through findViewById, which
 * caches lookups by id in a SparseArray, and returns the holder so calls can be chained. The
 * position is only stored and returned; nothing here acts on it.
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

public final class  AdapterViewHolder {    
   
    /**
     * Id-to-view cache, created on the first lookup. A missing id is stored as null, which get
     * returns like an absent key, so such ids are searched again on every call.
     */
    private SparseArray<View> mSparseViews;
   
    private Context mContext;
    
    /**
     * Root of the inflated layout; its tag holds this holder, which is how get finds the holder
     * again for a recycled view.
     */
    private View mContainerView;
    private int mLayoutId; 
    
    private int mPosition; 
    
    private AdapterViewHolder(Context context, int layoutResId) {
    	mContext = context;
    	mLayoutId = layoutResId;
    	// Inflated with a null parent, so the root element's layout attributes are not resolved
    	// against any parent here.
    	mContainerView = LayoutInflater.from(context).inflate(layoutResId, null);
    	// Without this tag, get would find no holder when the view comes back as convertView.
    	mContainerView.setTag(this);
    }
    
    /** 
     * Creates a holder for a new view, or reuses the one stored in the recycled view's tag.
     */  
    public static AdapterViewHolder get(Context context, View convertView,int layoutResId) {  
    	AdapterViewHolder holder;
        // A null convertView means the adapter has no view to recycle, so a fresh layout is
        // inflated.
        if (convertView == null) {  
        	holder = new AdapterViewHolder(context, layoutResId);
        } else {  
        	// For a recycled view, layoutResId is not checked; its tag must be a holder set by the
        	// constructor, or the cast fails.
        	holder = (AdapterViewHolder) convertView.getTag();  
        }  
        return holder;  
    }  
      
    public Context getContext() {
    	return mContext;
    }
    
    public int getLayoutId() {
    	return mLayoutId;
    }
    
    public View getContainerView() {
    	return mContainerView;
    }
    
    public int getPosition() {
    	return mPosition;
    }
    
    public AdapterViewHolder setPosition(int position) {
    	mPosition = position;
    	return this;
    }
    
    public AdapterViewHolder setInputType(int viewId, int inputType) {
    	TextView view = findViewById(viewId);
    	view.setInputType(inputType);
    	return this;
    }
    
    public AdapterViewHolder setText(int viewId, CharSequence text) {  
    	TextView view = findViewById(viewId);
        view.setText(text);  
        return this;  
    }
    
    public AdapterViewHolder setText(int viewId, int strId) {  
    	TextView view = findViewById(viewId);
        view.setText(strId);  
        return this;  
    }
    
    public AdapterViewHolder setText(int viewId, int strId, Object... args) {
    	TextView view = findViewById(viewId);
    	// Formats the string resource with the arguments, e.g. a resource "%1$d items" with args 3
    	// gives "3 items".
    	String str = view.getResources().getString(strId, args);
    	view.setText(str);
    	return this;
    }

    public AdapterViewHolder setTextColorId(int viewId, int colorId) {
    	// Resolves the color resource to an ARGB int, then delegates to the int overload; the hint
    	// and background "Res" variants follow the same pattern.
    	int color = ContextCompat.getColor(mContext, colorId);
    	setTextColor(viewId, color);
    	return this;
    }
    
    public AdapterViewHolder setTextColor(int viewId, int color) {
    	TextView view = findViewById(viewId);
    	view.setTextColor(color);
    	return this;
    }
    
    public AdapterViewHolder setTextColor(int viewId, ColorStateList colors) {
    	TextView view = findViewById(viewId);
    	view.setTextColor(colors);
    	return this;
    }
    
    public AdapterViewHolder setTextHintColorRes(int viewId, int colorId) {
    	int color = ContextCompat.getColor(mContext, colorId);
    	setTextHintColor(viewId, color);
    	return this;
    }
    
    public AdapterViewHolder setTextHintColor(int viewId, int color) {
    	TextView view = findViewById(viewId);
    	view.setHintTextColor(color);
    	return this;
    }
    
    public AdapterViewHolder setTextHintColor(int viewId, ColorStateList colors) {
    	TextView view = findViewById(viewId);
    	view.setHintTextColor(colors);
    	return this;
    }
    
    public AdapterViewHolder setTextSize(int viewId, float size) {
    	TextView view = findViewById(viewId);
    	view.setTextSize(size);
    	return this;
    }
    
    public AdapterViewHolder setBackgroundColorRes(int viewId, int colorId) {
    	int color = ContextCompat.getColor(mContext, colorId);
    	setBackgroundColor(viewId, color);
    	return this;
    }
    
    public AdapterViewHolder setBackgroundColor(int viewId, int color) {
    	View view = findViewById(viewId);
    	view.setBackgroundColor(color);
    	return this;
    }
    
    @SuppressWarnings("deprecation")
	public AdapterViewHolder setBackgroundResource(int viewId, int id) {
    	View view = findViewById(viewId);
    	// From API 16 on, the resource id is passed directly; older versions load the drawable
    	// through ContextCompat and use the deprecated setter, whose warning the annotation
    	// suppresses.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundResource(id);
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(mContext, id));
        }
        return this;
    }
    
    @SuppressWarnings("deprecation")
	public AdapterViewHolder setBackground(int viewId, Drawable d) {
    	View view = findViewById(viewId);
    	// Same version split as setBackgroundResource, but with a drawable the caller already has.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(d);
        } else {
            view.setBackgroundDrawable(d);
        }
        return this;
    }
    
    public AdapterViewHolder setImageResource(int viewId, int id) {
    	ImageView view = findViewById(viewId);
    	view.setImageResource(id);
        return this;
    }
    
    public AdapterViewHolder setImageDrawable(int viewId, Drawable d) {
    	ImageView view = findViewById(viewId);
    	view.setImageDrawable(d);
        return this;
    }
    
    public AdapterViewHolder setImageBitmap(int viewId, Bitmap b) {
    	ImageView view = findViewById(viewId);
    	view.setImageBitmap(b);
        return this;
    }
    
    public AdapterViewHolder setImageURI(int viewId, Uri uri) {
    	ImageView view = findViewById(viewId);
    	view.setImageURI(uri);
        return this;
    }
    
    public AdapterViewHolder setAlpha(int viewId, float value) {
    	View v = findViewById(viewId);
    	v.setAlpha(value);
    	return this;
    }
    
    public AdapterViewHolder setVisibility(int viewId, int visibility) {
    	View v = findViewById(viewId);
    	v.setVisibility(visibility);
    	return this;
    }
    
    public AdapterViewHolder setLayoutParams(int viewId, ViewGroup.LayoutParams params) {
    	View v = findViewById(viewId);
    	v.setLayoutParams(params);
    	return this;
    }
    
    public AdapterViewHolder setPadding(int viewId, int left, int top, int right, int bottom) {
    	View v = findViewById(viewId);
    	v.setPadding(left, top, right, bottom);
    	return this;
    }
    
    public AdapterViewHolder setDrawableTop(int viewid,int drawid) {
    	TextView view = findViewById(viewid);
        Drawable drawable = view.getResources().getDrawable(drawid);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; unset bounds would leave it drawn at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Replaces all four compound drawables, so any left, right or bottom drawable is cleared.
        view.setCompoundDrawables(null, drawable, null, null);
        return this;
    }

	public AdapterViewHolder setProgress(int viewId, int progress,int max) {  
		ProgressBar view = findViewById(viewId);
		// Max is set before progress because ProgressBar clamps progress to the current max: with
		// an old max of 100, setProgress(150) first would be stored as 100 even after the max rose
		// to 200.
		view.setMax(max);
		view.setProgress(progress);
		return this;  
    }  
    
	public AdapterViewHolder setMax(int viewId,int max) {  
		ProgressBar view = findViewById(viewId);
		view.setMax(max);
		return this;
    }  
    
    public AdapterViewHolder setRating(int viewId, float rating) {
    	RatingBar view = findViewById(viewId);
    	view.setRating(rating);
    	return this;
    }
    
    public AdapterViewHolder setTag(int viewId, Object tag) {
    	View view = findViewById(viewId);
    	view.setTag(tag);
    	return this;
    }
    
    public AdapterViewHolder setTag(int viewId, int key, Object tag) {
    	View view = findViewById(viewId);
    	view.setTag(key, tag);
    	return this;
    }
    
    public AdapterViewHolder setOnClickListener(int viewId, View.OnClickListener l) {
    	View v = findViewById(viewId);
    	v.setOnClickListener(l);
    	return this;
    }
    
    public AdapterViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener l) {
    	View v = findViewById(viewId);
    	v.setOnLongClickListener(l);
    	return this;
    }
    
    public AdapterViewHolder setOnTouchListener(int viewId, View.OnTouchListener l) {
    	View v = findViewById(viewId);
    	v.setOnTouchListener(l);
    	return this;
    }
    
    public AdapterViewHolder setOnSeekBarChangeListener(int viewId, SeekBar.OnSeekBarChangeListener l) {
    	SeekBar seekbar = findViewById(viewId);
    	seekbar.setOnSeekBarChangeListener(l);
    	return this;
    }
    
    /**  
     * Finds a child view of the container, caching it by id.
     */  
    @SuppressWarnings("unchecked")  
	public <T extends View> T findViewById(int viewId) {  
        View view = null;  
           
        if (mSparseViews == null) {  
        	mSparseViews = new SparseArray<View>();  
               
        }  
           
        view = mSparseViews.get(viewId);  
        if (view == null) {  
            // Only the first lookup of an id walks the view tree; later calls for the same id hit
            // the cache.
            view = mContainerView.findViewById(viewId);  
            mSparseViews.put(viewId, view);  
        }  
           
        return (T) view;  
    }  
}
