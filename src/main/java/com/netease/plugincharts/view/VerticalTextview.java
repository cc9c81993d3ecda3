/*
 * Switches between two single-line TextViews with a vertical slide, so new text rises into place
 * while the old text moves up and out. The view is its own factory: makeView builds each child
 * from the stored size and colour. setTextStyle records the style and the text. animateText
 * installs the factory when asked and then shows the stored text with the slide animations.
 */
package com.netease.plugincharts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.netease.lede.patchbase.LedeIncementalChange;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory{
    static LedeIncementalChange $ledeIncementalChange;
    /**
     * Passed to TextView.setTextSize(float), so it is read as scaled pixels; 40 by default.
     */
    private  float textSize = 40.0f;
    private int textColor = 0xff000000;
    private String text;
    private Context context;


    public VerticalTextview(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setTextStyle(float textSize,int textColor,String text){
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, 474883478, new Object[]{textSize,textColor,text})) {
            $ledeIncementalChange.accessDispatch(this, 474883478, new Object[]{textSize,textColor,text});
            return;
        }
        this.textSize = textSize;
        this.textColor = textColor;
        this.text = null;
        this.text = text;
        // Only the colour is pushed to children that already exist; a new size reaches only views
        // that makeView creates later.
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if(null != child && child instanceof TextView){
                TextView textView = (TextView)child ;
                textView.setTextColor(textColor);
            }
        }

    }

    /**
     *  当第三个参数值与第四个参数值不相同的时候动画执行；第二个参数为true时先设置视图工厂
     */
    public void animateText(long duration,boolean isUp,float startValue ,float endValue){
       if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, 508217495, new Object[]{duration,isUp,startValue,endValue})) {
            $ledeIncementalChange.accessDispatch(this, 508217495, new Object[]{duration,isUp,startValue,endValue});
            return;
        }
        if(isUp){
            // setFactory makes the switcher build its two children through makeView, so
            // setTextStyle should come first for them to get its size and colour; a ViewSwitcher
            // accepts no more than two children.
            this.setFactory(this);
        }
        // The two values are only compared for equality; equal values leave the displayed text as
        // it is.
        if(startValue == endValue){
            return;
        }
        // TextSwitcher.setText writes into the next child and switches to it using the in and out
        // animations set at that moment, so the ones assigned below apply from the following
        // switch.
        this.setText(text);
        // Slides in from 100 pixels below to its resting place over the full duration.
        TranslateAnimation translateAnimationOne = new TranslateAnimation(0,0,100, 0);
        translateAnimationOne.setDuration(duration);
        translateAnimationOne.setInterpolator(new LinearInterpolator());
        AnimationSet animationSetOne = new AnimationSet(true);
        animationSetOne.addAnimation(translateAnimationOne);
        animationSetOne.setDuration(duration);
        this.setInAnimation(animationSetOne);
        this.startAnimation(animationSetOne);
        
        TranslateAnimation translateAnimationTwo = new TranslateAnimation(0, 0, 0, -100);
        // Slides up 100 pixels, starting 150 ms in and lasting 40% of duration: for 1000 ms that
        // is 400 ms, ending at 550 ms.
        translateAnimationTwo.setStartOffset(150);
        translateAnimationTwo.setDuration((int)(duration*0.4));
        translateAnimationTwo.setInterpolator(new LinearInterpolator());
        this.setOutAnimation(translateAnimationTwo);
        this.startAnimation(translateAnimationTwo);
        // Clears the animation started on the switcher itself; the children's transitions come
        // from the in and out animations.
        this.clearAnimation();

    }
    @Override
    public View makeView() {
        if (null != $ledeIncementalChange && $ledeIncementalChange.isNeedPatch(this, -231334276, new Object[]{})) {
            return (View)$ledeIncementalChange.accessDispatch(this, -231334276, new Object[]{});
        }
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setMaxLines(1);
        t.setTextColor(textColor);
        t.setTextSize(textSize);
        return t;
    }

    public void setTextStr(String text) {}
}
