/*
 * A like toggle made of one main icon and two "break" pieces, all inflated from a layout into this
 * FrameLayout. The liked flag chooses which of two drawables the main icon shows. setLiked
 * switches the state without motion. The animated methods also play a pop when liked, or split the
 * pieces apart when unliked. Child clipping is turned off, so the pieces stay visible as they move
 * past the button's bounds.
 */
package com.sydetec.dailycast.zeus.widget.animview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lifelyus.android.R;

public class LikeButton extends FrameLayout {

    /**
     * Defaults are loaded in init and can be replaced through the setters below.
     */
    private Drawable likeDrawable, unlikeDrawable;
    private ImageView likeIcon, leftBreakIcon, rightBreakIcon;
    private boolean liked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        init(context);
    }

    private void init(Context context){
        // Passing true attaches the inflated views under this layout, so findViewById below finds
        // them as descendants.
        LayoutInflater.from(context).inflate(R.layout.view_like_view, this, true);
        likeIcon = (ImageView) findViewById(R.id.ic_like);
        leftBreakIcon = (ImageView) findViewById(R.id.ic_break_left);
        rightBreakIcon = (ImageView) findViewById(R.id.ic_break_right);
        likeDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_card_liked);
        unlikeDrawable = ContextCompat.getDrawable(context, R.mipmap.ic_card_like);
        setClipChildren(false);
    }

    public void setLikeDrawable(Drawable drawable){
        this.likeDrawable = drawable;
        // The new drawable is shown only if it matches the current state; otherwise it is stored
        // and used on the next toggle.
        if(liked){
            likeIcon.setImageDrawable(likeDrawable);
        }
    }

    public void setLikeDrawableRes(int res){
        this.likeDrawable = ContextCompat.getDrawable(getContext(), res);
        if(liked){
            likeIcon.setImageDrawable(likeDrawable);
        }
    }

    public void setUnlikeDrawable(Drawable drawable){
        this.unlikeDrawable = drawable;
        if(!liked){
            likeIcon.setImageDrawable(unlikeDrawable);
        }
    }

    public void setUnlikeDrawableRes(int res){
        this.unlikeDrawable = ContextCompat.getDrawable(getContext(), res);
        if(!liked){
            likeIcon.setImageDrawable(unlikeDrawable);
        }
    }

    /**
     * Liking hides the break pieces, which clears what an earlier unlike animation left behind.
     * Unliking leaves their visibility alone, so a fall in progress keeps playing.
     */
    public void setLiked(boolean liked){
        if(liked){
            this.liked = true;
            likeIcon.setImageDrawable(likeDrawable);
            leftBreakIcon.setVisibility(INVISIBLE);
            rightBreakIcon.setVisibility(INVISIBLE);
        }else{
            this.liked = false;
            likeIcon.setImageDrawable(unlikeDrawable);
        }
    }

    public void setLikedAnim(boolean liked){
        // Each branch sets the state, then plays the matching animation.
        if(liked) {
            setLiked(true);
            playLikeAnimation();
        }
        else {
            setLiked(false);
            playUnlikeAnimation();
        }
    }

    public void playLikeAnimation() {
        setLiked(true);
        leftBreakIcon.setVisibility(INVISIBLE);
        rightBreakIcon.setVisibility(INVISIBLE);
        // Running animations are cancelled, so a like interrupts a pop or a fall already in
        // progress before the new pop starts.
        leftBreakIcon.animate().cancel();
        rightBreakIcon.animate().cancel();
        likeIcon.animate().cancel();
        // The icon jumps to 1.3 times its size and shrinks back to 1 over 350 ms, which gives the
        // pop.
        likeIcon.setScaleX(1.3f);
        likeIcon.setScaleY(1.3f);
        ViewCompat.animate(likeIcon).scaleX(1F).scaleY(1F).setDuration(350).start();
        leftBreakIcon.setRotation(0);
        rightBreakIcon.setRotation(0);
    }

    public void playUnlikeAnimation(){
        setLiked(false);
        leftBreakIcon.setVisibility(VISIBLE);
        rightBreakIcon.setVisibility(VISIBLE);
        // Alpha, rotation and translation are reset, so every fall starts from the intact position
        // even if an earlier one was cut short.
        leftBreakIcon.setAlpha(1F);
        rightBreakIcon.setAlpha(1F);
        leftBreakIcon.setRotation(0);
        rightBreakIcon.setRotation(0);
        leftBreakIcon.setTranslationY(0);
        leftBreakIcon.setTranslationX(0);
        rightBreakIcon.setTranslationY(0);
        rightBreakIcon.setTranslationX(0);

        // The pivot is the bottom centre, so each piece tilts about its base; integer division
        // makes a 25-pixel width give a pivot of 12. Before layout both sizes are 0, which puts
        // the pivot at the top-left corner.
        leftBreakIcon.setPivotX(leftBreakIcon.getWidth()/2);
        leftBreakIcon.setPivotY(leftBreakIcon.getHeight());
        rightBreakIcon.setPivotX(rightBreakIcon.getWidth()/2);
        rightBreakIcon.setPivotY(rightBreakIcon.getHeight());
        // Over 800 ms the left piece fades to 0.1 alpha, turns -45 degrees and moves 50 left and
        // 200 down. The right piece mirrors it. The pieces stay faintly visible until a later like
        // hides them.
        ViewCompat.animate(leftBreakIcon).alpha(0.1F).rotation(-45F).translationX(-50).translationY(200).setDuration(800).start();
        ViewCompat.animate(rightBreakIcon).alpha(0.1F).rotation(45F).translationX(50).setDuration(800).translationY(200).start();
    }
}
