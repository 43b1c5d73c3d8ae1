/*
 * Places a loading indicator, inflated from the progressbar_with_text layout, inside this
 * RelativeLayout using a placement rule that XML can set. The attribute constructors read the rule
 * first and then call initView, which adds the inflated view with that rule. The other methods
 * look up the animated icon, the hint text and the title icon by id on each call.
 */
package com.selbebex.kelu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbebex.kelu.R;

public class ProgressBarWithText extends RelativeLayout {
	
	/**
	 * A RelativeLayout rule such as CENTER_IN_PARENT, applied to the inflated content; the
	 * attribute at index 0 of the ProgressBarWithText styleable overrides it.
	 */
	private int rule = RelativeLayout.CENTER_IN_PARENT;
	
    public ProgressBarWithText(Context context) {
        super(context);
        initView();
    }

    public ProgressBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarWithText);
        if (typedArray != null) {
        	// The attribute's integer is used directly as a RelativeLayout rule constant, so the
        	// XML value must equal one of those constants.
        	rule = typedArray.getInt(0,RelativeLayout.CENTER_IN_PARENT);
        }
        typedArray.recycle();
        initView();
    }

    public ProgressBarWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarWithText);
        if (typedArray != null) {
        	rule = typedArray.getInt(0,RelativeLayout.CENTER_IN_PARENT);
        }
        typedArray.recycle();
        initView();
    }
    
    private void initView(){
    	// Inflated without a parent so that it can be added with its own LayoutParams carrying the
    	// rule below.
    	View v = LayoutInflater.from(getContext()).inflate(R.layout.progressbar_with_text, null);
    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Must run after rule is read from the attributes; the one-argument constructor keeps the
		// default centring.
		layoutParams.addRule(rule, RelativeLayout.TRUE);
		addView(v, layoutParams);
    }
    
    /**
     * 获取正在加载Progress图标的view
     * @return 
     */
    public ImageView getProgressView(){
    	return (ImageView) findViewById(R.id.progressbar_iv);
    }
    
    /**
     * 获取正在加载的提示文字
     * @return
     */
    public TextView getTextView(){
    	return (TextView) findViewById(R.id.progressbar_hint);
    }

    /**
     * 设置正在加载的Progress图标
     * @param resId 图标resourceId
     */
    public void setDrawable(int resId){
    	// The resource must be an animation-list, because the cast to AnimationDrawable fails
    	// otherwise; start() then begins frame playback at once.
    	getProgressView().setBackgroundResource(resId);
    	((AnimationDrawable)getProgressView().getBackground()).start();
    }
    
    /**
     * 设置正在加载的提示文字
     * @param resId 
     */
    public void setText(int resId){
    	TextView tv = (TextView) findViewById(R.id.progressbar_hint);
    	tv.setText(resId);
    }
    
    /**
     * 设置正在加载的提示文字
     * @param text 内容
     */
    public void setText(String text){
    	TextView tv = (TextView) findViewById(R.id.progressbar_hint);
    	tv.setText(text);
    }
    
    /**
     * 设置正在加载的提示文字颜色
     * @param color 颜色
     */
    public void setTextColor(int color){
    	TextView tv = (TextView) findViewById(R.id.progressbar_hint);
    	tv.setTextColor(color);
    }
    
    /**
     * 设置正在加载的提示文字大小
     * @param unit 单位
     * @param size 大小
     */
    public void setTextSize(int unit,float size){
    	TextView tv = (TextView) findViewById(R.id.progressbar_hint);
    	tv.setTextSize(unit, size);
    }

    public ImageView getTitleIcon(){
        return (ImageView) findViewById(R.id.progressbar_icon_iv);
    }

    public void setTitleIcon(int resId){
        // The title icon is made visible only here, so it stays as the layout defines it until an
        // icon is set.
        getTitleIcon().setVisibility(View.VISIBLE);
        getTitleIcon().setImageResource(resId);
    }
}
