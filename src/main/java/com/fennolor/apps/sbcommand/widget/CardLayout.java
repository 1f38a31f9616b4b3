/*
 * Shows a card that polls the selected speaker sound profile or smart-volume setting and redraws
 * its child views when that setting changes. startAutoRefresh caches the child views by id and
 * schedules MSG_REFRESH on mHandler. Each poll reads the selection from SbxCardsManager, compares
 * it with mCurrentValue, and calls refreshAnimate for a new selection or refresh when only the
 * effect data changed. Both of those, and the handler itself, then post the next poll. The attach,
 * window-visibility and visibility callbacks keep four flags, and a poll is only queued while all
 * four hold and the view itself is VISIBLE. Helpers convert the view's translation to and from
 * dip, view-size and screen-size percentages.
 */
package com.fennolor.apps.sbcommand.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.BassTreble;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SbxCardsManager;
import com.fennolor.apps.sbcommand.SbxEffectsManager;
import com.fennolor.apps.sbcommand.Utils;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

/**
 * Every child view is looked up by id and null-checked before use, so a layout without some of
 * these ids simply leaves those parts of the card unchanged.
 */
public class CardLayout extends FrameLayout
{
	// ====================================================================================================
	// [Definitions]
	// ====================================================================================================
	private static final String TAG = "SBCommand.CardLayout";
    /**
     * Equal to Configuration.ORIENTATION_PORTRAIT, so updateOrientation can compare mOrientation
     * directly with config.orientation.
     */
    protected static final int ORIENTATION_PORTRAIT = 1;
    /**
     * Equal to Configuration.ORIENTATION_LANDSCAPE, for the same direct comparison in
     * updateOrientation.
     */
    protected static final int ORIENTATION_LANDSCAPE = 2;



    /**
     * Message codes for mHandler; handleMessage only has a case for MSG_REFRESH, so a message with
     * any other code is received and dropped.
     */
    public static final int MSG_POST             = 0;
    public static final int MSG_REFRESH          = 1;
    public static final int MSG_EXIT_PROSTUDIO   = 2;
    /**
     * Equals the number of message codes above (0, 1 and 2).
     */
    public static final int MESSAGE_COUNT        = 3;

    /**
     * Milliseconds between polls; after an animated refresh the next poll waits twice this, 1600
     * ms, and after attach or a visibility change the first poll waits 400 ms.
     */
    public static final int POLL_INTERVAL = 800;

	// ====================================================================================================
	// [Variables]
	// ====================================================================================================
    protected int mOrientation = -1;


    /**
     * Screen size in pixels, filled by updateOrientation and read by the screen-percentage
     * helpers, which fall back to getScreenWidth or getScreenHeight while the value is 0 or less.
     */
    public int mScreenWidth;
    public int mScreenHeight;

    /**
     * Child views cached by startAutoRefresh; until that call every field is null, so refresh and
     * refreshAnimate leave the children untouched.
     */
    private final ViewHolder mViewHolder = new ViewHolder();
    class ViewHolder
    {
        TextView     title = null;
        ImageView    icon = null;
        TextView     text = null;
        TextView     description = null;
        View         eq_frame = null;
        View         bass_frame = null;
        View         treble_frame = null;
        View         crystalizer_frame = null;
        View         surround_frame = null;
        View         dialogplus_frame = null;
        View         dolby_frame = null;
        View         svm_frame = null;
        ImageView    eq_dial = null;
        DialIndicatorView    bass_dial = null;
        DialIndicatorView    treble_dial = null;
        DialIndicatorView    crystalizer_dial = null;
        DialIndicatorView    surround_dial = null;
        DialIndicatorView    dialogplus_dial = null;
        DialIndicatorView    dolby_dial = null;
        DialIndicatorView    svm_dial = null;
        TextView     eq_value = null;
        TextView     bass_value = null;
        TextView     treble_value = null;
        TextView     crystalizer_value = null;
        TextView     surround_value = null;
        TextView     dialogplus_value = null;
        TextView     dolby_value = null;
        TextView     svm_value = null;
        ImageButton  expandbutton = null;
    }
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; one of the four conditions
     * for queuing a poll.
     */
    private boolean mIsAttachedToWindow = false;
    /**
     * True only while onWindowVisibilityChanged last reported VISIBLE; it starts false, so no poll
     * runs before the window is first shown.
     */
    private boolean mIsWindowVisible = false;
    /**
     * Starts true and is cleared by onVisibilityChanged when this view or any ancestor is not
     * VISIBLE.
     */
    private boolean mIsParentVisible = true;
    /**
     * Set by startAutoRefresh and cleared by stopAutoRefresh; the lifecycle callbacks only restart
     * polling while it is true.
     */
    private boolean mIsAutoRefreshRunning = false;


    /**
     * Holds the useDetailLayout argument of startAutoRefresh.
     */
    private boolean mIsMiniApp = false;
    /**
     * Selects the poll branch, compared case-insensitively; null makes the next MSG_REFRESH call
     * stopAutoRefresh.
     */
    private String mCardType = null;
    /**
     * Last selection seen; a poll whose new value differs from it triggers the animated refresh.
     */
    private String mCurrentValue = null;
    private int mCurrentIndex = -1;
    /**
     * refreshAnimate ends any of these that are still in progress before creating new ones, so a
     * second change arriving mid-animation first snaps the earlier animations to their end state.
     */
    private AnimatorSet mCardAnim1 = null;
    private AnimatorSet mCardAnim2 = null;
    private AnimatorSet mCardAnim3 = null;
    private AnimatorSet mCardAnim4 = null;
    private AnimatorSet mCardAnim5 = null;
    private AnimatorSet mCardAnim6 = null;
    private AnimatorSet mCardAnim7 = null;
    private AnimatorSet mCardAnim8 = null;
    private AnimatorSet mCardAnim9 = null;
    private AnimatorSet mCardAnim10 = null;
    private AnimatorSet mProStudioAnim1 = null;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the view, and each poll and view update runs on that thread.
     */
    public final Handler mHandler = new Handler() 
    {
        @Override
        public void handleMessage(final Message msg) 
        {
            // Only MSG_REFRESH is handled; every path through it either posts the next poll itself
            // or reaches the common re-post at the end of the case.
            switch(msg.what)
            {
            case MSG_REFRESH:
                // A card type cleared to null ends polling instead of posting another message.
                if(mCardType == null)
                {
                    stopAutoRefresh();
                }
                else
                {
                    try
                    {
                        // Sound-profile card: reads the selected profile value and compares it
                        // with the one already shown.
                        if(mCardType.equalsIgnoreCase("card_SpeakerSoundProfileCards"))
                        {
                            final String value = SbxCardsManager.SbxProfileMainCards.getSelectedValue(getContext());
                            final String old_value = mCurrentValue;
                            mCurrentValue = value;

                            // This dirty flag is static and shared, and it is cleared as soon as
                            // it is read, so when several cards poll only the first one to run
                            // sees it set.
                            final boolean effectdata_dirty = SbxCardsManager.SbxProfileMainCards.sIsProStudioEffectDataDirty;
                            if(effectdata_dirty)
                            { SbxCardsManager.SbxProfileMainCards.sIsProStudioEffectDataDirty = false; }

                            // profile changed -> switch with animations.
                            if(value != null && !value.equalsIgnoreCase(old_value))
                            {
                                // Reached when the new value is non-null and differs from the old
                                // one ignoring case; an old value of null counts as a change,
                                // while "Music" replacing "music" does not.
                                float value0 = 0f;
                                float[] values = { 0f,0f,0f,0f,0f,0f,0f,0f,0f,0f };
                                float value4 = 0f;

                                // Position of the selection, defaulting to 0; it indexes four
                                // parallel lists, and an out-of-range index throws into the catch
                                // below, after which polling still continues.
                                final int index = SbxCardsManager.SbxProfileMainCards.getSelectedPosition(getContext(), 0);
                                final int icon2 = SbxCardsManager.SbxProfileMainCards.ICONS2.get(index);
                                final String title_value = SbxCardsManager.SbxProfileMainCards.VALUES_STR.get(index);
                                final int valueColor = SbxCardsManager.SbxProfileMainCards.VALUES_COLOR.get(index);
                                final String description2 = SbxCardsManager.SbxProfileMainCards.DESCRIPTION2_STR.get(index);
                                // Looks the effect data up again by the current selected value; if
                                // getEffectData returns null, the field reads below throw and land
                                // in the catch.
                                SoundProfileEffectData effect = SbxCardsManager.SbxProfileMainCards.getEffectData(SbxCardsManager.SbxProfileMainCards.getSelectedValue(getContext()));
                                // Bass and treble gains are passed unscaled; refreshAnimate maps
                                // them onto the dial using BassTreble.MAXGAIN.
                                value0 = effect.mBassGain;
                                final float value1 = effect.mTrebleGain;
                                final float hds_level = effect.mHdsLevel;
                                // Strengths are multiplied by 100 so the band thresholds in
                                // refreshAnimate (33/66, 25/50/75 and so on) apply; a strength of
                                // 0.5 becomes 50.
                                final float value2 = effect.mSurroundStrength*100.f;
                                final float value3 = effect.mCrystalizerLevel*100.f;
                                value4 = effect.mDialogPlusStrength*100.f;
                                final float value6 = effect.mDolbyProcessStrength*100.f;
                                final float value7 = effect.mSvmStrength*100.f;

                                // The EQ name and icon are resolved from the effect's graph-EQ
                                // name, and its gains array is passed on as-is to draw the EQ
                                // bitmap.
                                final String grapheq_str = SbxEffectsManager.SbxEqualizer.getEqName(getContext(), effect.mGraphEqName);
                                final int grapheq_icon = SbxEffectsManager.SbxEqualizer.getEqIcon(getContext(), effect.mGraphEqName);
                                final float[] grapheq_values = effect.mGraphEqGains;

                                // The card title comes from the sound_profile string, and the list
                                // entries fill the icon, text and description.
                                refreshAnimate(icon2, getResources().getString(R.string.sound_profile), title_value, valueColor, description2, grapheq_str, grapheq_icon, grapheq_values, value0, value1, hds_level, value2, value3, value4, value6, value7);
                                // break skips the common re-post below, because refreshAnimate
                                // posts the next poll itself with a doubled delay.
                                break;
                            }
                            else if(effectdata_dirty)
                            {
                                // Same selection but changed effect data: gathers the same values
                                // and updates the views without animation.
                                float value0 = 0f;

                                float values[] = new float[10];
                                float value4 = 0f;

                                final int index = SbxCardsManager.SbxProfileMainCards.getSelectedPosition(getContext(), 0);
                                final int icon2 = SbxCardsManager.SbxProfileMainCards.ICONS2.get(index);
                                final String title_value = SbxCardsManager.SbxProfileMainCards.VALUES_STR.get(index);
                                final int valueColor = SbxCardsManager.SbxProfileMainCards.VALUES_COLOR.get(index);
                                final String description2 = SbxCardsManager.SbxProfileMainCards.DESCRIPTION2_STR.get(index);
                                SoundProfileEffectData effect = SbxCardsManager.SbxProfileMainCards.getEffectData(SbxCardsManager.SbxProfileMainCards.getSelectedValue(getContext()));
                                value0 = effect.mBassGain;
                                final float value1 = effect.mTrebleGain;
                                final float hds_level = effect.mHdsLevel;
                                final float value2 = effect.mSurroundStrength*100.f;
                                final float value3 = effect.mCrystalizerLevel*100.f;
                                value4 = effect.mDialogPlusStrength*100.f;

                                final float value6 = effect.mDolbyProcessStrength*100.f;
                                final float value7 = effect.mSvmStrength*100.f;

                                // Debug output of the converted Dolby, SVM and dialog strengths
                                // together with the selection.
                                Log.d(TAG,"value7 : "+value6);
                                Log.d(TAG,"value8 : "+value7);
                                Log.d(TAG,"effect.mDolbyProcessStrength : "+effect.mDolbyProcessStrength);
                                Log.d(TAG,"effect.mSvmStrength : "+effect.mSvmStrength);
                                Log.d(TAG,"effect.mDialogPlusStrength : "+effect.mDialogPlusStrength);
                                Log.d(TAG,"selected value : "+SbxCardsManager.SbxProfileMainCards.getSelectedValue(getContext()));

                                final String grapheq_str = SbxEffectsManager.SbxEqualizer.getEqName(getContext(), effect.mGraphEqName);
                                final int grapheq_icon = SbxEffectsManager.SbxEqualizer.getEqIcon(getContext(), effect.mGraphEqName);
                                final float[] grapheq_values = effect.mGraphEqGains;

                                // refresh posts the next poll at the normal interval.
                                refresh(icon2, getResources().getString(R.string.sound_profile), title_value, valueColor, description2, grapheq_str, grapheq_icon, grapheq_values, value0, value1, hds_level, value2, value3, value4, value6, value7);
                                // break for the same reason as in the animated branch: refresh has
                                // already posted the next poll.
                                break;
                            }
                        }
                        else if(mCardType.equalsIgnoreCase("card_SpeakerSmartVolumeCards"))
                        {
                            // Smart-volume card: only a selection change is acted on, since this
                            // branch has no effect data to track.
                            final String value = SbxCardsManager.SpeakerSmartVolumeCards.getSelectedValue(getContext());
                            final String old_value = mCurrentValue;
                            mCurrentValue = value;
                            // profile changed -> switch with animations.
                            if(value != null && !value.equalsIgnoreCase(old_value))
                            {
                                final int index = SbxCardsManager.SpeakerSmartVolumeCards.getSelectedPosition(getContext(), 0);
                                final int icon2 = SbxCardsManager.SpeakerSmartVolumeCards.ICONS2.get(index);
                                final String value3 = SbxCardsManager.SpeakerSmartVolumeCards.VALUES_STR.get(index);
                                final int valueColor = SbxCardsManager.SpeakerSmartVolumeCards.VALUES_COLOR.get(index);
                                // Uses DESCRIPTION_STR rather than the DESCRIPTION2_STR list used
                                // by the profile card.
                                final String description2 = SbxCardsManager.SpeakerSmartVolumeCards.DESCRIPTION_STR.get(index);
                                // No EQ and zero for every effect value, so any effect dials in
                                // the layout go to 0 and their texts show the lowest band.
                                refreshAnimate(icon2, getResources().getString(R.string.smart_volume), value3, valueColor, description2, null, 0, null, 0f,0f,0f,0f,0f,0f,0f,0f);
                                break;
                            }
                        }
                    }
                    catch(Exception ex)
                    {
                        // An exception is only printed; control then falls through to the re-post,
                        // so one failed poll does not stop polling.
                        ex.printStackTrace();
                    }
                    if(mHandler != null)
                    {
                        // Reached when nothing changed or after an exception; clearing queued
                        // messages first keeps at most one poll pending.
                        mHandler.removeMessages(MSG_REFRESH);
                        // All four flags plus this view's own visibility must hold; otherwise
                        // polling pauses until a lifecycle callback re-posts.
                        if(mIsAutoRefreshRunning && mIsAttachedToWindow && mIsWindowVisible && mIsParentVisible && getVisibility() == View.VISIBLE)
                        {
                            mHandler.sendEmptyMessageDelayed(MSG_REFRESH, POLL_INTERVAL);
                        }
                    }
                }
                break;
            }
        }
    };

	// ====================================================================================================
	// [Methods]
	// ====================================================================================================
    public CardLayout(final Context context)
    {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null);
    }
    public CardLayout(final Context context, final AttributeSet attrs)
    {
        // Delegates with a default style of 0.
        this(context, attrs, 0);
    }
    public CardLayout(final Context context, final AttributeSet attrs, final int defStyle)
    {
        // The three-argument constructor; updateOrientation runs here so that mScreenWidth and
        // mScreenHeight are filled before any helper reads them.
        super(context, attrs, defStyle);
        updateOrientation();
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig)
    {
        Log.v(TAG,"[onConfigurationChanged]");
        // The framework handler runs first, then the stored orientation and screen size are
        // recomputed from the new configuration.
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    /**
     * Records the orientation and screen size; on API level 13 and later, when the configuration
     * reports nonzero dp sizes, those dp sizes converted to pixels replace the raw display
     * metrics.
     */
    protected void updateOrientation()
    {
        final Configuration config = getResources().getConfiguration();
        // When the orientation is unchanged this only logs; the sizes are still recomputed below.
        if(mOrientation == config.orientation)
        {
            Log.d(TAG,"[updateOrientation] unchanged.");
        }
        final DisplayMetrics disp = getResources().getDisplayMetrics();
        final int screen_width = disp.widthPixels;
        final int screen_height = disp.heightPixels;
        // Both branches store the same pixel sizes; only the orientation constant differs.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.v(TAG,"[updateOrientation] LANDSCAPE.");
            mOrientation = ORIENTATION_LANDSCAPE;
            mScreenWidth = screen_width;
            mScreenHeight = screen_height;
        }
        else
        {
            Log.v(TAG,"[updateOrientation] PORTRAIT.");
            mOrientation = ORIENTATION_PORTRAIT;
            mScreenWidth = screen_width;
            mScreenHeight = screen_height;
        }
        // screenWidthDp and screenHeightDp exist from HONEYCOMB_MR2 onward and can be 0 when
        // undefined, so both must be positive.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 &&
                config.screenWidthDp > 0 && config.screenHeightDp > 0 )
        {
            // Converts dp to pixels and rounds to nearest; for example, 360 dp at density 3.0
            // gives 1080 + 0.5, which truncates to 1080 pixels even though the local is named as
            // dp.
            int screenWidthDp = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 
                ((float)(config.screenWidthDp)),disp) + 0.5f );
            int screenHeightDp = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 
                ((float)(config.screenHeightDp)),disp) + 0.5f );
            mScreenWidth = screenWidthDp;
            mScreenHeight = screenHeightDp;
            Log.d(TAG,"[updateOrientation] sw"+config.smallestScreenWidthDp+" "+config.screenWidthDp+"x"+config.screenHeightDp);
        }
    }

    // ==================================================
    // [Methods: Utility]
    // ==================================================
    public int getScreenWidth()
    {
        // Same computation as updateOrientation, done on the live configuration without touching
        // mScreenWidth; falls back to widthPixels on older API levels or when the dp sizes are 0.
        final Configuration config = getResources().getConfiguration();
        final DisplayMetrics disp = getResources().getDisplayMetrics();
        final int screen_width = disp.widthPixels;
        final int screen_height = disp.heightPixels;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 &&
            config.screenWidthDp > 0 && config.screenHeightDp > 0 )
        {
            int screenWidthDp = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 
                ((float)(config.screenWidthDp)),disp) + 0.5f );
            int screenHeightDp = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 
                ((float)(config.screenHeightDp)),disp) + 0.5f );
            return screenWidthDp;
        }
        return screen_width;
    }
    public int getScreenHeight()
    {
        // Height counterpart of getScreenWidth, with the same fallback to heightPixels.
        final Configuration config = getResources().getConfiguration();
        final DisplayMetrics disp = getResources().getDisplayMetrics();
        final int screen_width = disp.widthPixels;
        final int screen_height = disp.heightPixels;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 &&
            config.screenWidthDp > 0 && config.screenHeightDp > 0 )
        {
            int screenWidthDp = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 
                ((float)(config.screenWidthDp)),disp) + 0.5f );
            int screenHeightDp = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 
                ((float)(config.screenHeightDp)),disp) + 0.5f );
            return screenHeightDp;            
        }
        return screen_height;
    }
    /* translation in dip units. */
    public float getDipX()
    {
        // Pixel translation divided by density; a translationX of 100 px at density 2.0 returns
        // 50.
        return (getTranslationX() / (1.f*getResources().getDisplayMetrics().density));
    }
    public void setDipX(float x)
    {
        // Inverse of getDipX: setDipX(50) at density 2.0 sets a translationX of 100 px.
        setTranslationX( (x) * (1.f*getResources().getDisplayMetrics().density) );
    }
    public float getDipY()
    {
        // Vertical counterpart of getDipX.
        return (getTranslationY() / (1.f*getResources().getDisplayMetrics().density));
    }
    public void setDipY(float y)
    {
        // Vertical counterpart of setDipX.
        setTranslationY( (y) * (1.f*getResources().getDisplayMetrics().density) );
    }
    /* supports percentage. */
    public float getPercentageX()
    {
        int width = getWidth();
        if(width <= 0) width = 1280;
        // Returns a fraction rather than a percentage: with width 1000 and translationX 250 the
        // result is 0.25, while setPercentageX expects 25 for the same offset.
        return (getTranslationX() / (width));
    }
    public void setPercentageX(float percent)
    {
        int width = getWidth();
        if(width <= 0) width = 1280;  
        // The percentage is of this view's own width; setPercentageX(25) with width 1000 gives a
        // translationX of 250.
        setTranslationX( ((width) * (percent)) / 100.f );
    }
    public float getPercentageY()
    {
        int height = getHeight();
        // An unmeasured height falls back to 720.
        if(height <= 0) height = 720;
        // Like getPercentageX, returns translation divided by height as a fraction.
        return (getTranslationY() / (height));
    }
    public void setPercentageY(float percent)
    {
        int height = getHeight();
        if(height <= 0) height = 720;  
        // setPercentageY(50) with height 720 gives a translationY of 360.
        setTranslationY( ((height) * (percent)) / 100.f );
    }
    /* supports percentage. */
    public float getScreenPercentageX()
    {
        // Uses the cached screen width and, if it is not yet set, the live value, so the
        // percentage is of the screen rather than of the view.
        int width = mScreenWidth;
        if(width <= 0) width = getScreenWidth();
        // Returns a fraction of the screen width: 540 px on a 1080 px screen returns 0.5.
        return (getTranslationX() / (width));
    }
    public void setScreenPercentageX(float percent)
    {
        int width = mScreenWidth;
        if(width <= 0) width = getScreenWidth();  
        // setScreenPercentageX(50) on a 1080 px screen gives a translationX of 540.
        setTranslationX( ((width) * (percent)) / 100.f );
    }
    public float getScreenPercentageY()
    {
        // Vertical counterpart of getScreenPercentageX, based on mScreenHeight or the live height.
        int height = mScreenHeight;
        if(height <= 0) height = getScreenHeight();
        return (getTranslationY() / (height));
    }
    public void setScreenPercentageY(float percent)
    {
        int height = mScreenHeight;
        if(height <= 0) height = getScreenHeight();  
        // setScreenPercentageY(10) on a 1920 px screen gives a translationY of 192.
        setTranslationY( ((height) * (percent)) / 100.f );
    }



	// ==================================================
	// [Methods: View Lifecycle]
	// ==================================================
    @Override
    protected void onAttachedToWindow()
    {
        // After attaching, polling resumes 400 ms later if auto refresh was started and the other
        // conditions hold.
        super.onAttachedToWindow();
        mIsAttachedToWindow = true;
        if(mHandler != null)
        {
            // Every place that queues a poll removes pending ones first, so repeated callbacks
            // never stack several MSG_REFRESH messages.
            mHandler.removeMessages(MSG_REFRESH);
            if(mIsAutoRefreshRunning && mIsAttachedToWindow && mIsWindowVisible && mIsParentVisible && getVisibility() == View.VISIBLE)
            {
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 400);
            }
        }
    }

    /**
     * Detaching cancels the pending poll but keeps mIsAutoRefreshRunning, so re-attaching resumes
     * polling.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        mIsAttachedToWindow = false;
        if( mHandler != null )
        {
            mHandler.removeMessages(MSG_REFRESH);
        }
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both pause polling, and becoming VISIBLE
     * again restarts it after 400 ms.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        switch(visibility)
        {
        case View.VISIBLE:
            {
                mIsWindowVisible = true;
                if( mHandler != null )
                {
                    mHandler.removeMessages(MSG_REFRESH);
                    if(mIsAutoRefreshRunning && mIsAttachedToWindow && mIsWindowVisible && mIsParentVisible && getVisibility() == View.VISIBLE)
                    {
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 400);
                    }
                }
            }
            break;
        default:
            {
                mIsWindowVisible = false;
                if( mHandler != null )
                {
                    mHandler.removeMessages(MSG_REFRESH);
                }
            }
            break;
        }
    }

    /**
     * Called when this view or one of its ancestors changes visibility; a reported VISIBLE is
     * downgraded to INVISIBLE when any ancestor is still hidden.
     */
    @Override
    protected void onVisibilityChanged(View changedView,int visibility)
    {
        super.onVisibilityChanged(changedView,visibility);
        if(visibility == View.VISIBLE)
        {
            View view = this;
            int i = 0;
            try{
                // The walk stops when the parent is not a View, which is the top of the view
                // hierarchy.
                while(view != null && view.getParent() instanceof View)
                {
                    view = (View)(view.getParent());
                    if(view == null) break;
                    i++;
                    final int vis = view.getVisibility();
                    // For example, a grandparent set to GONE logs "parent 2" and makes this call
                    // behave as if the card became invisible.
                    if(vis != View.VISIBLE)
                    { visibility = View.INVISIBLE; Log.d(TAG,"[onVisibilityChanged] parent "+i+" is not visible."); break; }
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // Decides the flag from the possibly downgraded visibility, so a visible card under a
        // hidden ancestor stays paused.
        switch(visibility)
        {
        case View.VISIBLE:
            {
                mIsParentVisible = true;
                if( mHandler != null )
                {
                    mHandler.removeMessages(MSG_REFRESH);
                    if(mIsAutoRefreshRunning && mIsAttachedToWindow && mIsWindowVisible && mIsParentVisible && getVisibility() == View.VISIBLE)
                    {
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH, 400);
                    }
                }
            }
            break;
        default:
            {
                mIsParentVisible = false;
                if( mHandler != null )
                {
                    mHandler.removeMessages(MSG_REFRESH);
                }
            }
            break;
        }
    }








    /**
     * Must be called once the card's children exist, since it looks them up under this view; the
     * first poll is queued after POLL_INTERVAL only if the view is already attached and shown, and
     * otherwise a later lifecycle callback queues it.
     */
    public void startAutoRefresh(String cardtype, String value, int index, boolean useDetailLayout)
    {
        Log.v(TAG,"[startAutoRefresh]");

        mCardType = cardtype;
        // Seeds the comparison value: passing the value the card already displays means the first
        // poll does not animate, while passing null makes the first poll with a non-null selection
        // animate.
        mCurrentValue = value;
        mCurrentIndex = index;

        // Each lookup is repeated on every call, so calling this again after the children are
        // replaced picks up the new views.
        mViewHolder.icon = (ImageView)findViewById(R.id.item_icon);
        mViewHolder.title = (TextView)findViewById(R.id.item_title);
        mViewHolder.text = (TextView)findViewById(R.id.item_text);
        mViewHolder.description = (TextView)findViewById(R.id.item_description);
        mViewHolder.eq_frame = (View)findViewById(R.id.infographic_eq_frame);
        mViewHolder.bass_frame = (View)findViewById(R.id.infographic_bass_frame);
        mViewHolder.treble_frame = (View)findViewById(R.id.infographic_treble_frame);
        mViewHolder.crystalizer_frame = (View)findViewById(R.id.infographic_crystalizer_frame);
        mViewHolder.surround_frame = (View)findViewById(R.id.infographic_surround_frame);
        mViewHolder.dialogplus_frame = (View)findViewById(R.id.infographic_dialogplus_frame);
        mViewHolder.dolby_frame = (View)findViewById(R.id.infographic_dolby_frame);
        mViewHolder.svm_frame = (View)findViewById(R.id.infographic_svm_frame);
        mViewHolder.eq_dial = (ImageView)findViewById(R.id.infographic_eq_dial);
        mViewHolder.bass_dial = (DialIndicatorView)findViewById(R.id.infographic_bass_dial);
        mViewHolder.treble_dial = (DialIndicatorView)findViewById(R.id.infographic_treble_dial);
        mViewHolder.crystalizer_dial = (DialIndicatorView)findViewById(R.id.infographic_crystalizer_dial);
        mViewHolder.surround_dial = (DialIndicatorView)findViewById(R.id.infographic_surround_dial);
        mViewHolder.dialogplus_dial = (DialIndicatorView)findViewById(R.id.infographic_dialogplus_dial);
        mViewHolder.dolby_dial = (DialIndicatorView)findViewById(R.id.infographic_dolby_dial);
        mViewHolder.svm_dial = (DialIndicatorView)findViewById(R.id.infographic_svm_dial);
        mViewHolder.eq_value = (TextView)findViewById(R.id.infographic_eq_value);
        mViewHolder.bass_value = (TextView)findViewById(R.id.infographic_bass_value);
        mViewHolder.treble_value = (TextView)findViewById(R.id.infographic_treble_value);
        mViewHolder.crystalizer_value = (TextView)findViewById(R.id.infographic_crystalizer_value);
        mViewHolder.surround_value = (TextView)findViewById(R.id.infographic_surround_value);
        mViewHolder.dialogplus_value = (TextView)findViewById(R.id.infographic_dialogplus_value);
        mViewHolder.dolby_value = (TextView)findViewById(R.id.infographic_dolby_value);
        mViewHolder.svm_value = (TextView)findViewById(R.id.infographic_svm_value);
        mViewHolder.expandbutton = (ImageButton)findViewById(R.id.item_expand);

        // Set before the scheduling check below, which requires it.
        mIsAutoRefreshRunning = true;
        mIsMiniApp = useDetailLayout;

        if(mHandler != null)
        {
            mHandler.removeMessages(MSG_REFRESH);
            if(mIsAutoRefreshRunning && mIsAttachedToWindow && mIsWindowVisible && mIsParentVisible && getVisibility() == View.VISIBLE)
            {
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH, POLL_INTERVAL);
            }
        }
    }

    /**
     * Clears the running flag and cancels the pending poll; the lifecycle callbacks then stop
     * re-posting, and the card keeps showing its last content.
     */
    public void stopAutoRefresh()
    {
        Log.v(TAG,"[stopAutoRefresh]");

        mIsAutoRefreshRunning = false;
        if(mHandler != null)
        {
            mHandler.removeMessages(MSG_REFRESH);
        }
    }









    /**
     * Run after the description is updated: at the end of the description animation, straight away
     * when there is no description text, and at the end of every refresh. In refreshAnimate it is
     * not run when the layout has no description view.
     */
    private Runnable mExpandRunnable = null;
    public void setExpandRunnable(Runnable runnable)
    { mExpandRunnable = runnable; }

    /**
     * Ends earlier animations, sets the title at once, and fades in the icon, text and description
     * at 0, 100 and 300 ms, swapping each view's content as its animation starts. Dial and value
     * views are set immediately, and the next poll is posted after twice POLL_INTERVAL.
     */
    private void refreshAnimate(
                        int            icon2_value,
                        String         description_value,
                        String         title_value,
                        int          title_value_color,
                        String         title2_value,
                        String         eq_str,
                        int          eq_icon2,
                        float[]        eq_values,
                        float          value0,
                        float          value1,
                        float        hds_level,
                        float          value2,
                        float          value3,
                        float          value4,
                        float          value6 ,
                        float          value7
                        )
    {
        try
        {
            // From ICE_CREAM_SANDWICH onward isStarted is used, which also counts a set still
            // waiting out its start delay; older levels check isRunning.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // end() jumps the set to its final values and runs its end listener, which clears
                // the field.
                if(mCardAnim1 != null && mCardAnim1.isStarted()) mCardAnim1.end();
                if(mCardAnim2 != null && mCardAnim2.isStarted()) mCardAnim2.end();
                if(mCardAnim3 != null && mCardAnim3.isStarted()) mCardAnim3.end();
                if(mCardAnim4 != null && mCardAnim4.isStarted()) mCardAnim4.end();
                if(mCardAnim5 != null && mCardAnim5.isStarted()) mCardAnim5.end();
                if(mCardAnim6 != null && mCardAnim6.isStarted()) mCardAnim6.end();
                if(mCardAnim7 != null && mCardAnim7.isStarted()) mCardAnim7.end();
                if(mCardAnim8 != null && mCardAnim8.isStarted()) mCardAnim8.end();
                if(mCardAnim9 != null && mCardAnim9.isStarted()) mCardAnim9.end();
                if(mCardAnim10 != null && mCardAnim10.isStarted()) mCardAnim10.end();
            }
            else
            {
                if(mCardAnim1 != null && mCardAnim1.isRunning()) mCardAnim1.end();
                if(mCardAnim2 != null && mCardAnim2.isRunning()) mCardAnim2.end();
                if(mCardAnim3 != null && mCardAnim3.isRunning()) mCardAnim3.end();
                if(mCardAnim4 != null && mCardAnim4.isRunning()) mCardAnim4.end();
                if(mCardAnim5 != null && mCardAnim5.isRunning()) mCardAnim5.end();
                if(mCardAnim6 != null && mCardAnim6.isRunning()) mCardAnim6.end();
                if(mCardAnim7 != null && mCardAnim7.isRunning()) mCardAnim7.end();
                if(mCardAnim8 != null && mCardAnim8.isRunning()) mCardAnim8.end();
                if(mCardAnim9 != null && mCardAnim9.isRunning()) mCardAnim9.end();
                if(mCardAnim10 != null && mCardAnim10.isRunning()) mCardAnim10.end();
            }
            {
                // Held in a final local so the listeners below can use it.
                final ViewHolder holder = mViewHolder;

                // title.
                if(holder.title != null)
                {
                    // The title is not animated and changes immediately.
                    holder.title.setText(description_value);
                }
                // icon.
                if(holder.icon != null)
                {
                    final View view = holder.icon;
                    // A fresh set is inflated for each change because the listener added below is
                    // specific to this call's values.
                    mCardAnim1 = (AnimatorSet)AnimatorInflater.loadAnimator(getContext(), R.animator.card_slidedown_fadein);
                    mCardAnim1.setStartDelay(0);
                    mCardAnim1.setTarget(view);
                    mCardAnim1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation)
                        {
                            // Alpha 0 and the new image are applied when the animation starts, so
                            // the old icon stays in place during any delay and the new one is what
                            // fades in.
                            view.setVisibility(View.VISIBLE);
                            view.setAlpha(0.f);
                            if(holder.icon != null)
                            {
                                holder.icon.setImageResource(icon2_value);
                            }
                        }
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            view.setVisibility(View.VISIBLE);
                            // Cleared on end so the next refreshAnimate does not try to end a
                            // finished set.
                            mCardAnim1 = null;
                        }
                    });
                    mCardAnim1.start();
                }
                // text.
                if(holder.text != null)
                {
                    final View view = holder.text;
                    mCardAnim2 = (AnimatorSet)AnimatorInflater.loadAnimator(getContext(), R.animator.card_slideright_fadein);
                    // Starts 100 ms after the icon, so the text follows it in.
                    mCardAnim2.setStartDelay(100);
                    mCardAnim2.setTarget(view);
                    mCardAnim2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation)
                        {
                            view.setVisibility(View.VISIBLE);
                            view.setAlpha(0.f);
                            if(holder.text != null)
                            {
                                // The new text is set only when its delayed animation starts, so
                                // the old text remains visible for the first 100 ms.
                                holder.text.setText(title_value);
                            }

                            if(holder.text != null)
                            {
                                // A TextView only scrolls a marquee while it is selected.
                                holder.text.setSelected(true); // for marquee
                            }

                        }
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            view.setVisibility(View.VISIBLE);
                            mCardAnim2 = null;
                        }
                    });
                    mCardAnim2.start();
                }
                // description.
                if(holder.description != null)
                {
                    final View view = holder.description;
                    // Null and empty descriptions are treated alike and skip the animation.
                    final boolean no_text = (title2_value == null || title2_value.isEmpty());
                    if(!no_text)
                    {
                        mCardAnim3 = (AnimatorSet)AnimatorInflater.loadAnimator(getContext(), R.animator.card_slideright_fadein);
                        // Starts 300 ms after the icon, after the text.
                        mCardAnim3.setStartDelay(300);
                        mCardAnim3.setTarget(view);
                        mCardAnim3.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation)
                            {
                                view.setVisibility(View.VISIBLE);
                                view.setAlpha(0.f);
                                if(holder.description != null)
                                {
                                    holder.description.setText(title2_value);
                                }
                            }
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                view.setVisibility(View.VISIBLE);
                                mCardAnim3 = null;

                                // The expand callback runs here so it sees the description at its
                                // final size; its exceptions are printed and do not affect the
                                // card.
                                try
                                {
                                    if(mExpandRunnable != null)
                                    { mExpandRunnable.run(); }
                                }
                                catch(Exception ex)
                                { ex.printStackTrace(); }
                            }
                        });
                        mCardAnim3.start();
                    }
                    else
                    {
                        // Without description text the view is emptied and set GONE immediately,
                        // and the expand callback runs at once.
                        if(holder.description != null)
                        {
                            holder.description.setText(title2_value);
                        }
                        view.setVisibility(View.GONE);

                        try
                        {
                            if(mExpandRunnable != null)
                            { mExpandRunnable.run(); }
                        }
                        catch(Exception ex)
                        { ex.printStackTrace(); }
                    }
                }








                // The EQ bitmap is drawn at 48 dip square until the view has been measured; once
                // either dimension is positive, the measured width and height are used.
                if(holder.eq_dial != null)
                {
                    int width = 0;
                    int height = 0;
                    width = (int)Utils.DIP(48);
                    height = (int)Utils.DIP(48);
                    if(holder.eq_dial.getWidth() > 0 || holder.eq_dial.getHeight() > 0)
                    {
                        width = holder.eq_dial.getWidth();
                        height = holder.eq_dial.getHeight();
                    }
                    float step_x[] = EQView.STEP_X;
                    // Draws the curve from EQView.STEP_X and the profile's EQ gains.
                    holder.eq_dial.setImageBitmap(EQView.EQImage.getBitmap(width, height, step_x, eq_values));
                }
                if(holder.bass_dial != null)
                {
                    // Scales the gain so that a gain equal to BassTreble.MAXGAIN gives 150 and
                    // half of it gives 75, with negative gains giving negative values; the result
                    // is rounded down to an int.
                    float val = ((value0) * (150f)) / (BassTreble.MAXGAIN);
                    holder.bass_dial.setDialValue(Utils.roundDownInt(val),-1,true);
                }
                if(holder.treble_dial != null)
                {
                    // Same scaling as the bass dial, applied to the treble gain.
                    float val = ((150f) * (value1)) / (BassTreble.MAXGAIN);
                    holder.treble_dial.setDialValue(Utils.roundDownInt(val),-1,true);
                }
                if(holder.crystalizer_dial != null)
                {
                    // Three bands: below 65 gives 0 degrees, 65 up to 80 gives 180, and 80 or more
                    // gives 360, so a strength of 70 shows 180.
                    float degree = 0;
                    if(value3 < 65) { degree = 0.f; }
                    else if(value3 < 80) { degree = 180.f; }
                    else { degree = 360.f; }
                    holder.crystalizer_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                }
                if(holder.surround_dial != null)
                {
                    float degree = 0;
                    // Three bands at 33 and 66: a strength of 50 gives 180 degrees and 66 or more
                    // gives 360.
                    if(value2 < 33) { degree = 0.f; }
                    else if(value2 < 66) { degree = 180.f; }
                    else { degree = 360.f; }
                    holder.surround_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                }
                if(holder.dialogplus_dial != null)
                {
                    Log.d(TAG,"[refreshAnimate] dialogplus_dial");
                    float degree = 0;
                    // Four bands at 25, 50 and 75, giving 0, 120, 240 or 360 degrees; 60 gives
                    // 240.
                    if(value4 < 25) { degree = 0.f; }
                    else if(value4 < 50) { degree = 120.f; }
                    else if(value4 < 75) { degree = 240.f; }
                    else { degree = 360.f; }
                    holder.dialogplus_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                }
                if(holder.dolby_dial != null)
                {
                    Log.d(TAG,"[refreshAnimate] dolby_dial");
                    float degree = 0;
                    // Two positions: below 50 gives 0 degrees, and 50 or more gives 360.
                    if(value6 < 50) { degree = 0.f; }
                    else if(value6 <100) { degree = 360.f; }
                    else { degree = 360.f; }
                    holder.dolby_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                }
                if(holder.svm_dial != null)
                {
                    Log.d(TAG,"[refreshAnimate] svm_dial");
                    float degree = 0;
                    // Same three bands as surround: a strength of 40 gives 180 degrees.
                    if(value7 < 33) { degree = 0.f; }
                    else if(value7 < 66) { degree = 180.f; }
                    else { degree = 360.f; }
                    holder.svm_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                }
                if(holder.eq_value != null)
                {
                    // For the smart-volume card eq_str is null, which TextView shows as empty
                    // text.
                    holder.eq_value.setText(eq_str);
                }
                if(holder.bass_value != null)
                {
                    // The gain is shown as a signed integer formatted by Utils.roundDownIntSigned.
                    holder.bass_value.setText(Utils.roundDownIntSigned(value0));
                }
                if(holder.treble_value != null)
                {
                    holder.treble_value.setText(Utils.roundDownIntSigned(value1));
                }
                if(holder.crystalizer_value != null)
                {
                    // Uses the same 65 and 80 thresholds as the crystalizer dial, so dial and
                    // label always agree.
                    if(value3 < 65)
                    { holder.crystalizer_value.setText(R.string.crystalizer_0); }
                    else if(value3 < 80)
                    { holder.crystalizer_value.setText(R.string.crystalizer_1); }
                    else
                    { holder.crystalizer_value.setText(R.string.crystalizer_2); }
                }
                if(holder.surround_value != null)
                {
                    // Adds a fourth label at 120 that the dial lacks: 100 shows surround_2 and 130
                    // shows surround_3, while the dial is at 360 for both.
                    if(value2 < 33)
                    { holder.surround_value.setText(R.string.surround_0); }
                    else if(value2 < 66)
                    { holder.surround_value.setText(R.string.surround_1); }
                    else if(value2 <120)
                    { holder.surround_value.setText(R.string.surround_2); }
                    else
                    { holder.surround_value.setText(R.string.surround_3); }
                }
                if(holder.dialogplus_value != null)
                {
                    // Same four bands as the dialog dial, with the string index rotated; 40 falls
                    // in the second band and shows dialogplus_0.
                    if(value4 < 25)
                    { holder.dialogplus_value.setText(R.string.dialogplus_3); } //0 -> 3
                    else if(value4 < 50)
                    { holder.dialogplus_value.setText(R.string.dialogplus_0); } //1 -> 0
                    else if(value4 < 75)
                    { holder.dialogplus_value.setText(R.string.dialogplus_1); } //2 -> 1
                    else
                    { holder.dialogplus_value.setText(R.string.dialogplus_2); } //3 -> 2
                }
                if(holder.dolby_value != null)
                {
                    Log.d(TAG,"[refreshAnimate] dolby_value value6 :"+value6);
                    // The label switches at 1 rather than at the dial's 50, so a strength of 30
                    // shows the on string while the dial stays at 0.
                    if(value6 < 1)
                    { holder.dolby_value.setText(R.string.off); }
                    else if(value6 < 100)
                    { holder.dolby_value.setText(R.string.on); }
                    else
                    { holder.dolby_value.setText(R.string.on); }
                }
                if(holder.svm_value != null)
                {
                    Log.d(TAG,"[refreshAnimate] svm_value "+value7);
                    // Same bands as the SVM dial: 33 shows smart_vol_1 and 66 shows smart_vol_2.
                    if(value7 < 33)
                    { holder.svm_value.setText(R.string.smart_vol_0); }
                    else if(value7 < 66)
                    { holder.svm_value.setText(R.string.smart_vol_1); }
                    else
                    { holder.svm_value.setText(R.string.smart_vol_2); }
                }
            }
        }
        catch(Exception ex)
        {
            // A failure partway through leaves the remaining views as they were; the re-post below
            // still runs.
            ex.printStackTrace();
        }
        if(mHandler != null)
        {
            mHandler.removeMessages(MSG_REFRESH);
            if(mIsAutoRefreshRunning && mIsAttachedToWindow && mIsWindowVisible && mIsParentVisible && getVisibility() == View.VISIBLE)
            {
                // 1600 ms, longer than the staggered animations, which end by about 300 ms plus
                // their own duration.
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH, POLL_INTERVAL * 2);
            }
        }
    }

    /* a variation of refreshAnimate without animation. */
    private void refresh(
                        int            icon2_value,
                        String         description_value,
                        String         title_value,
                        int          title_value_color,
                        String         title2_value,
                        String         eq_str,
                        int          eq_icon2,
                        float[]        eq_values,
                        float          value0,
                        float          value1,
                        float        hds_level,
                        float          value2,
                        float          value3,
                        float          value4,
                        float          value6 ,
                        float          value7
                                        )
    {
        // Applies the same values as refreshAnimate directly, without animations, and does not end
        // sets that are still running; it then selects the text for its marquee, runs the expand
        // callback and posts the next poll at the normal interval.
        try
        {
            {
                final ViewHolder holder = mViewHolder;
                if(holder != null)
                {
                    // icon.
                    {
                        if(holder.icon != null)
                        {
                            // The icon is set immediately here, not at an animation start.
                            holder.icon.setImageResource(icon2_value);
                        }
                    }
                    // title.
                    {
                        if(holder.title != null)
                        {
                            holder.title.setText(description_value);
                        }
                    }
                    // text.
                    {
                        if(holder.text != null)
                        {
                            holder.text.setText(title_value);
                        }
                    }
                    // description.
                    {
                        if(holder.description != null)
                        {
                            // The view is shown only for non-empty text and set GONE for null or
                            // empty text, matching the animated path.
                            holder.description.setText(title2_value);
                            if(title2_value != null && !title2_value.isEmpty())
                            { holder.description.setVisibility(View.VISIBLE); }
                            else
                            { holder.description.setVisibility(View.GONE); }
                        }
                    }

                    // Same sizing rule as in refreshAnimate: 48 dip until measured.
                    if(holder.eq_dial != null)
                    {
                        int width = 0;
                        int height = 0;
                        width = (int)Utils.DIP(48);
                        height = (int)Utils.DIP(48);
                        if(holder.eq_dial.getWidth() > 0 || holder.eq_dial.getHeight() > 0)
                        {
                            width = holder.eq_dial.getWidth();
                            height = holder.eq_dial.getHeight();
                        }
                        float step_x[] = EQView.STEP_X;
                        holder.eq_dial.setImageBitmap(EQView.EQImage.getBitmap(width, height, step_x, eq_values));
                    }
                    if(holder.bass_dial != null)
                    {
                        // Same gain scaling as the animated path, so both paths leave the bass
                        // dial in the same state for the same gain.
                        float val = ((value0) * (150f)) / (BassTreble.MAXGAIN);
                        holder.bass_dial.setDialValue(Utils.roundDownInt(val),-1,true);
                    }
                    if(holder.treble_dial != null)
                    {
                        // Treble scaled the same way as bass.
                        float val = ((150f) * (value1)) / (BassTreble.MAXGAIN);
                        holder.treble_dial.setDialValue(Utils.roundDownInt(val),-1,true);
                    }
                    if(holder.crystalizer_dial != null)
                    {
                        float degree = 0;
                        // Crystalizer bands at 65 and 80; 85 gives 360 degrees.
                        if(value3 < 65) { degree = 0.f; }
                        else if(value3 < 80) { degree = 180.f; }
                        else { degree = 360.f; }
                        holder.crystalizer_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                    }
                    if(holder.surround_dial != null)
                    {
                        float degree = 0;
                        // Surround bands at 33 and 66; 20 gives 0 degrees.
                        if(value2 < 33) { degree = 0.f; }
                        else if(value2 < 66) { degree = 180.f; }
                        else { degree = 360.f; }
                        holder.surround_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                    }   
                    if(holder.dialogplus_dial != null)
                    {
                        Log.d(TAG,"[refresh] dialogplus_dial value6 "+value4);
                        float degree = 0;
                        // Dialog bands at 25, 50 and 75; 80 gives 360 degrees.
                        if(value4 < 25) { degree = 0.f; }
                        else if(value4 < 50) { degree = 120.f; }
                        else if(value4 < 75) { degree = 240.f; }
                        else { degree = 360.f; }
                        holder.dialogplus_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                    } 
                    if(holder.dolby_dial != null)
                    {
                        Log.d(TAG,"[refresh] dolby_dial value7 "+value6);
                        float degree = 0;
                        // Dolby dial: 0 below 50, 360 from 50 on.
                        if(value6 < 50) { degree = 0.f; }
                        else if(value6 <100) { degree = 360.f; }
                        else { degree = 360.f; }
                        holder.dolby_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                    } 
                    if(holder.svm_dial != null)
                    {
                        Log.d(TAG,"[refresh] svm_dial value8 "+value7);
                        float degree = 0;
                        // SVM bands at 33 and 66; 70 gives 360 degrees.
                        if(value7 < 33) { degree = 0.f; }
                        else if(value7 < 66) { degree = 180.f; }
                        else { degree = 360.f; }
                        holder.svm_dial.setDialValue(Utils.roundDownInt(degree),-1,false);
                    }
                    if(holder.eq_value != null)
                    {
                        holder.eq_value.setText(eq_str);
                    }
                    if(holder.bass_value != null)
                    {
                        // Bass and treble labels use the same signed formatting as the animated
                        // path.
                        holder.bass_value.setText(Utils.roundDownIntSigned(value0));
                    }
                    if(holder.treble_value != null)
                    {
                        holder.treble_value.setText(Utils.roundDownIntSigned(value1));
                    }
                    if(holder.crystalizer_value != null)
                    {
                        // Crystalizer label: 64.9 shows crystalizer_0 and 65 shows crystalizer_1.
                        if(value3 < 65)
                        { holder.crystalizer_value.setText(R.string.crystalizer_0); }
                        else if(value3 < 80)
                        { holder.crystalizer_value.setText(R.string.crystalizer_1); }
                        else
                        { holder.crystalizer_value.setText(R.string.crystalizer_2); }
                    }
                    if(holder.surround_value != null)
                    {
                        // Surround label with the extra band at 120, as in refreshAnimate.
                        if(value2 < 33)
                        { holder.surround_value.setText(R.string.surround_0); }
                        else if(value2 < 66)
                        { holder.surround_value.setText(R.string.surround_1); }
                        else if(value2 <120)
                        { holder.surround_value.setText(R.string.surround_2); }
                        else
                        { holder.surround_value.setText(R.string.surround_3); }
                    }  
                    if(holder.dialogplus_value != null)
                    {
                        // Dialog label with the same rotated string order; 10 shows dialogplus_3.
                        if(value4 < 25)
                        { holder.dialogplus_value.setText(R.string.dialogplus_3); } //0 -> 3
                        else if(value4 < 50)
                        { holder.dialogplus_value.setText(R.string.dialogplus_0); } //1 -> 0
                        else if(value4 < 75)
                        { holder.dialogplus_value.setText(R.string.dialogplus_1); } //2 -> 1
                        else
                        { holder.dialogplus_value.setText(R.string.dialogplus_2); } //3 -> 2
                    } 
                    if(holder.dolby_value != null)
                    {
                        Log.d(TAG,"[refresh] dolby_value value7 "+value6);
                        // Off only below 1; any strength of 1 or more shows the on string.
                        if(value6 < 1)
                        { holder.dolby_value.setText(R.string.off); }
                        else if(value6 < 100)
                        { holder.dolby_value.setText(R.string.on); }
                        else
                        { holder.dolby_value.setText(R.string.on); }
                    } 
                    if(holder.svm_value != null)
                    {
                        Log.d(TAG,"[refresh] svm_value value8 "+value7);
                        // SVM label: 32 shows smart_vol_0.
                        if(value7 < 33)
                        { holder.svm_value.setText(R.string.smart_vol_0); }
                        else if(value7 < 66)
                        { holder.svm_value.setText(R.string.smart_vol_1); }
                        else
                        { holder.svm_value.setText(R.string.smart_vol_2); }
                    }

                    // Selected after its text is set so that a long profile name keeps scrolling.
                    if(holder.text != null)
                    {
                        holder.text.setSelected(true); // for marquee
                    }

                    try
                    {
                        // Runs on every non-animated refresh, after all views have their new
                        // values; exceptions are printed and polling continues.
                        if(mExpandRunnable != null)
                        { mExpandRunnable.run(); }
                    }
                    catch(Exception ex)
                    { ex.printStackTrace(); }
                }
            }
        }
        catch(Exception ex)
        {
            // Printed only; the re-post below still runs so that polling continues.
            ex.printStackTrace();
        }
        if(mHandler != null)
        {
            mHandler.removeMessages(MSG_REFRESH);
            // The same five conditions as everywhere else; if any fails, polling waits for a
            // lifecycle callback or another startAutoRefresh call.
            if(mIsAutoRefreshRunning && mIsAttachedToWindow && mIsWindowVisible && mIsParentVisible && getVisibility() == View.VISIBLE)
            {
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH, POLL_INTERVAL);
            }
        }
    }




}
