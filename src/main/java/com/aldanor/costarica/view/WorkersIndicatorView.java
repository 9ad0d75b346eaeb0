package com.aldanor.costarica.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanor.islarica.R;

import unnamed.AnimationEndListener;
import unnamed.AnimationHelper;

/**
 * Small View showing 1-4 colonists,
 * with animations when updating.
 */
public class WorkersIndicatorView {

    @BindView(R.id.colonist_1) RelativeLayout colonist1;
    @BindView(R.id.colonist_2) RelativeLayout colonist2;
    @BindView(R.id.colonist_3) RelativeLayout colonist3;
    @BindView(R.id.colonist_4) RelativeLayout colonist4;
    @BindView(R.id.colonist_1_image) ImageView colonist1image;
    @BindView(R.id.colonist_2_image) ImageView colonist2image;
    @BindView(R.id.colonist_3_image) ImageView colonist3image;
    @BindView(R.id.colonist_4_image) ImageView colonist4image;
    @BindView(R.id.divider_1) View divider1;
    @BindView(R.id.divider_2) View divider2;
    @BindView(R.id.divider_3) View divider3;

    /** bound views grouped for bulk updates */
    private RelativeLayout[] colonistLayouts;
    private ImageView[] colonistImages;
    private View[] dividers;

    /** 1-4 values indicating how many colonists will be displayed */
    public int workerCount;
    /** number of trailing colonists that are not active */
    public int offset;
    /** icon resource for colonist images; 0 keeps them hidden */
    int emptyIconRes;
    /** shows active colonists in the disabled state */
    boolean disabled;

    /** highlights the first inactive colonist as selected */
    boolean hasSelection;



    /**
     * bindViews must run before any other method, because the arrays are null until then.
     */
    public WorkersIndicatorView(){

    }

    /**
     * Binds views and puts them into arrays.
     * @param container view containing the colonist views
     */
    public final void bindViews(View container){
        // Fills the @BindView fields; the arrays below are built afterwards so they hold views,
        // not nulls.
        ButterKnife.bind(this, container);
        colonistLayouts = new RelativeLayout[]{this.colonist1, this.colonist2, this.colonist3, this.colonist4};
        colonistImages = new ImageView[]{this.colonist1image, this.colonist2image, this.colonist3image, this.colonist4image};
        dividers = new View[]{divider1, divider2, divider3};
    }


    public final void showColonists(int activatedResource, int selectedResource, int dividerResource){
        // Passes 0 as the disabled resource, so disabled colonists get no background.
        applyColonistStyles(activatedResource, selectedResource, dividerResource, 0);
    }

    /**
     * Fills Views according to <code>workerCount</code> <code>offset</code>
     * {@link #hasSelection}
     * {@link #disabled}
     * {@link #emptyIconRes}
     * Set visibility to <code>GONE</code> if <code>workerCount==0</code>
     * @param activatedResource borders for active state
     * @param selectedResource background for the selected colonist
     * @param dividerResource divider bkg used when showing multiple (2+) colonists
     * @param disabledResource for disabled state
     */
    public final void applyColonistStyles(int activatedResource, int selectedResource, int dividerResource, int disabledResource){
        // Every slot is reset to hidden and unstyled, so a smaller workerCount leaves no stale
        // views; a count of 0 leaves everything hidden.
        for(View ch : colonistLayouts){
            ch.setClickable(false);
            ch.setLongClickable(false);
            ch.setBackgroundResource(0);
            ch.setVisibility(View.GONE);
            ch.setSelected(false);
            ch.setActivated(false);
        }
        for(ImageView ch : colonistImages){
            // Images get the icon even when it is 0, but stay hidden until an active slot shows
            // them.
            ch.setImageResource(emptyIconRes);
            ch.setVisibility(View.GONE);
        }
        for(View div : dividers){
            div.setClickable(false);
            div.setLongClickable(false);
            div.setBackgroundResource(0);
            div.setVisibility(View.GONE);
        }

        // Cases fall through: 4 shows three dividers, 3 shows two, 2 shows one; any other count
        // shows none.
        switch(workerCount){
            case 4:
                divider3.setVisibility(View.VISIBLE);
                divider3.setBackgroundResource(dividerResource);
            case 3:
                divider2.setVisibility(View.VISIBLE);
                divider2.setBackgroundResource(dividerResource);
            case 2:
                divider1.setVisibility(View.VISIBLE);
                divider1.setBackgroundResource(dividerResource);
        }

        for(int i=0, len=colonistLayouts.length; i<len; i++){
            if(i< workerCount){

                colonistLayouts[i].setVisibility(View.VISIBLE);

                // The first workerCount - offset slots are active, e.g. count 4 with offset 1
                // makes slots 0 to 2 active, and slot 3 is selected when hasSelection is set,
                // otherwise transparent.
                if(i< workerCount -offset){
                    colonistLayouts[i].setBackgroundResource(disabled?disabledResource:activatedResource);
                    colonistLayouts[i].setActivated(!disabled);
                    colonistLayouts[i].setEnabled(!disabled);
                    // Images appear only on active slots and only when an icon is set.
                    if(emptyIconRes!=0) {
                        colonistImages[i].setVisibility(View.VISIBLE);
                    }
                }else if(hasSelection && i == workerCount -offset){
                    colonistLayouts[i].setBackgroundResource(selectedResource);
                    colonistLayouts[i].setSelected(true);
                }else{
                    colonistLayouts[i].setBackgroundResource(R.color.white_transparent_2);
                }
            }
        }
    }

    /** Animates colonist views until <code>workerCount</code> and <code>offset</code> are reached<br/>
     * Positive difference updates indicate fading in, negative difference values indicate fading out */
    public final void animateColonists(int difference, AnimationEndListener listener){

        // Only the first animated view gets the listener, so it fires once per call.
        boolean listenerFired = false;
        if(difference < 0){
            //figure out what views will be animated out
            for(int i = workerCount - offset-difference; i>workerCount - offset; i--){
                // i counts colonists from 1 and runs down, e.g. 1 active with difference -2
                // animates colonist3, then colonist2, out.
                switch(i){
                    case 4:
                        AnimationHelper.animateOut(colonist4, listenerFired?null:listener);
                        break;
                    case 3:
                        AnimationHelper.animateOut(colonist3, listenerFired?null:listener);
                        break;
                    case 2:
                        AnimationHelper.animateOut(colonist2, listenerFired?null:listener);
                        break;
                    case 1:
                        AnimationHelper.animateOut(colonist1, listenerFired?null:listener);
                        break;
                }
                listenerFired = true;
            }

        }else if(difference > 0){
            // i is a 0-based slot, e.g. 3 active with difference 2 animates colonist2 and
            // colonist3 in.
            for(int i = workerCount - offset-difference; i<workerCount - offset; i++){
                switch (i){
                    case 0:
                        AnimationHelper.animateIn(colonist1, listenerFired?null:listener);
                        break;
                    case 1:
                        AnimationHelper.animateIn(colonist2, listenerFired?null:listener);
                        break;
                    case 2:
                        AnimationHelper.animateIn(colonist3, listenerFired?null:listener);
                        break;
                    case 3:
                        AnimationHelper.animateIn(colonist4, listenerFired?null:listener);
                        break;
                }
                listenerFired = true;
            }
        }else{
            // With no change nothing animates, so the listener is called at once with a null
            // animation.
            if(listener!=null) listener.onAnimationEnd(null);
        }

    }


    /**
     * Clear animations applied to the fields
     */
    public final void clearAnimations(){
        // Stops any running fade on every colonist slot, including hidden ones.
        for(RelativeLayout rl : colonistLayouts){
            rl.clearAnimation();
        }
    }
}
