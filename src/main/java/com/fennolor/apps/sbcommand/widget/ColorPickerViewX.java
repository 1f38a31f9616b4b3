/*
 * Lets the user choose one LED colour through the ColorPicker view, red, green and blue boxes, a
 * hex box, preset swatches and a 0–100 slider, and sends it to the device through
 * LightingColorViewModel. Each control's handler writes the shared fields mRedValue, mGreenValue,
 * mBlueValue, mHSV and mBlackValue, then calls setDeviceLEDHandler, which debounces through
 * mHandler into setDeviceLED. Writing one control from code can fire another control's listener,
 * so listeners are detached around code-driven updates, and the flags tested by checkFlags drop
 * nested calls. Colours read back from the device arrive by a broadcast registered in onResume and
 * unregistered in onPause. The observed selected lighting group pushes its RGBA into the controls,
 * and onActivityCreated must run first because it looks up every view and view model.
 */
package com.fennolor.apps.sbcommand.widget;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.fennolor.apps.sbcommand.AppServices;
import com.fennolor.apps.sbcommand.DeviceComHelper.MalcolmHelper;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.ViewModel.LightingColorViewModel;
import com.fennolor.apps.sbcommand.ViewModel.SharedViewModel.SelectedLightingViewModel;
import com.fennolor.apps.sbcommand.widget.colorpicker.ColorPicker;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.libs.database.DeviceRepository;
import com.fennolor.libs.database.Lightning.LightingGroupModel;
import com.fennolor.libs.database.Lightning.LightingModel;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.Date;
import java.util.List;

/**
 * Holds the colour both as RGB channels of 0–255 and as HSV; hsvToRGB expects the third HSV entry
 * on a 0–100 scale, not the 0–1 scale that Color.colorToHSV produces.
 */
public class ColorPickerViewX extends Fragment {

    private static final String TAG = "SBConnect.ColorPickerView";

    /**
     * Both are assigned in onResume and read by the broadcast receiver for the device's LED colour
     * list, current mode and gradient bits.
     */
    private SbxDeviceManager mDeviceManager;
    private SbxDevice mDevice;
    ColorPicker colorPicker ;

    /**
     * Shows mBlackValue on 0–100; its listener rebuilds RGB from the stored hue and saturation
     * with the new value.
     */
    private SeekBar mOpacitySlider = null;

    private EditText mRedEt = null;
    private EditText mGreenEt = null;
    private EditText mBlueEt = null;
    private EditText mHexEt = null;

    /**
     * Preview circle; its background must resolve to a GradientDrawable because updateCircleColor
     * casts it.
     */
    private Button mRightCircle = null;
    private String hexCharacterSet = "0123456789ABCDEF";


    private Button mBlueSwatch = null;
    private Button mPurpleSwatch = null;
    private Button mRedSwatch = null;
    private Button mOrangeSwatch = null;
    private Button mGreenSwatch = null;
    private Button mCyanSwatch = null;
    private Button mWhiteSwatch = null;

    private int mRedValue = 255, mGreenValue = 255, mBlueValue = 255; //RGB values - 0 to 255
    /**
     * Serves both as the HSV value used to rebuild RGB and as the alpha percentage passed to
     * setDeviceLED, which scales it to 0–255, so 100 gives 255 and 50 gives 127.
     */
    private int mBlackValue = 100; // Value of black(k) - 0 to 100
    // [hue value : 0 to 360; saturation : 0 to 1 ; black 0 to 100]
    private float[] mHSV = new float[] {0, 0, 100};
    /**
     * Counts setDeviceLEDHandler calls; calls 7, 14, 21 and so on also write to the device at
     * once.
     */
    private long mCounter = 0;
    /**
     * Set by any RGB watcher and cleared when the hex, slider, wheel or swatch handlers start;
     * while it is set, the group observer leaves the RGB boxes as typed instead of overwriting
     * them.
     */
    boolean isRBGEditTextTouched = false;
    final Handler handler = new Handler();

    /**
     * Both view models come from the activity's provider, so every fragment of that activity
     * shares the same instances and the same selection.
     */
    private SelectedLightingViewModel selectedLightingViewModel;
    private LightingColorViewModel lightingColorViewModel;

    // DB
    private DeviceRepository mRepository;
    /**
     * Latest lighting model from the observer; it gets a new timestamp and is saved whenever a
     * colour is applied or read back, and is skipped while still null.
     */
    private LightingModel mActiveLightingModel;

    public ColorPickerViewX() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.color_picker_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView() is non-null from here on because onCreateView has already returned the
        // inflated layout.
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG," ColourPickerViewX ");

        mRedEt = getView().findViewById(R.id.et_red);
        mGreenEt = getView().findViewById(R.id.et_green);
        mBlueEt = getView().findViewById(R.id.et_blue);
        mHexEt = getView().findViewById(R.id.et_hex);

        mOpacitySlider = getView().findViewById(R.id.opacity_seekbar);

        mRightCircle = getView().findViewById(R.id.btb_circle);

        mBlueSwatch = getView().findViewById(R.id.btc_blue);
        mPurpleSwatch = getView().findViewById(R.id.btc_purple);
        mRedSwatch = getView().findViewById(R.id.btc_red);
        mOrangeSwatch = getView().findViewById(R.id.btc_orange);
        mGreenSwatch = getView().findViewById(R.id.btc_green);
        mCyanSwatch = getView().findViewById(R.id.btc_cyan);
        mWhiteSwatch = getView().findViewById(R.id.btc_white);

        mBlueSwatch.setOnClickListener(swatchClickListener);
        mPurpleSwatch.setOnClickListener(swatchClickListener);
        mRedSwatch.setOnClickListener(swatchClickListener);
        mOrangeSwatch.setOnClickListener(swatchClickListener);
        mGreenSwatch.setOnClickListener(swatchClickListener);
        mCyanSwatch.setOnClickListener(swatchClickListener);
        mWhiteSwatch.setOnClickListener(swatchClickListener);

        lightingColorViewModel = ViewModelProviders.of(getActivity()).get(LightingColorViewModel.class);
        selectedLightingViewModel = ViewModelProviders.of(getActivity()).get(SelectedLightingViewModel.class);

        // Update to latest colors
        getLEDColorsFromDevice();

        // Dropping this owner's earlier observers first means a repeated onActivityCreated leaves
        // one observer on the list, not two.
        selectedLightingViewModel.getSelectedLightGroupModels().removeObservers(this);
        selectedLightingViewModel.getSelectedLightGroupModels().observe(
                this, new Observer<List<LightingGroupModel>>() {
                    @Override
                    public void onChanged(List<LightingGroupModel> lightingGroupModels) {
                        Log.d(TAG, "ColorPickerViewX RGBA onChanged");
                        int max = lightingGroupModels.size();
                        for(int index =0; index < max; index++)
                        {
                            // The colour and the saved selection always come from the first group
                            // in the list.
                            LightingGroupModel selectedModel = lightingGroupModels.get(0);
                            mRedValue = selectedModel.getRed();
                            mGreenValue = selectedModel.getGreen();
                            mBlueValue = selectedModel.getBlue();
                            // Device alpha on 0–255 becomes a 0–100 percentage: 255 gives
                            // round(99.6) = 100, 128 gives 50 and 0 gives 0.
                            mBlackValue = Math.round(((float)selectedModel.getAlpha() / 256.0f) * 100.0f);
                            Log.d(TAG, "ColorPickerViewX RGBA: " +
                                    String.format("%02X %02X %02X %02X",mRedValue,mGreenValue,mBlueValue,selectedModel.getAlpha()));

                            // Save last selected
                            lightingColorViewModel.selectLightingGroup(selectedModel.getUUID(), selectedModel.getIndex());

                            // Detaching the RGB watchers first keeps the writes below from being
                            // treated as user edits and sent back to the device.
                            unregisterEditTextListener(false);
                            setColor();

                            int[] rgbColor = {mRedValue, mGreenValue, mBlueValue};
                            // Boxes the user has typed into are left alone, but the hex box,
                            // preview and slider still follow the group.
                            if(!isRBGEditTextTouched) {
                                updateEditTexts(rgbColor);
                            }
                            updateHexValue(rgbColor);
                            updateCircleColor(rgbColor);
                            updateSeekbarWith(mBlackValue);
                            // Removing before adding leaves one copy of each RGB watcher attached,
                            // since updateEditTexts may already have re-added them.
                            unregisterEditTextListener(false);
                            registerEditTextListener(false);
                        }
                    }
                });

        selectedLightingViewModel.getSelectedLightModel().observe(
                this, new Observer<LightingModel>() {
                    @Override
                    public void onChanged(LightingModel lightingModel) {
                        // Only caches the model; setDeviceLED and the receiver stamp and save it
                        // later.
                        mActiveLightingModel =  lightingModel;
                    }
                });

        // Max and progress are set before the listener is attached, so these calls do not start a
        // device write.
        mOpacitySlider.setMax(100);
        mOpacitySlider.setProgress(100);
        mBlackValue = 100;
        mOpacitySlider.setOnSeekBarChangeListener(seekBarChangeListener);

        // Assigned after the observers are registered; LiveData delivers to them only once the
        // fragment is started, by which time this field is set.
        colorPicker = (ColorPicker ) getView().findViewById(R.id.colorPickerView);

        colorPicker.setListener(colorPickerListener);
        colorPicker.setCenter();

        // These texts are written before any text watcher is attached, so they only seed the
        // boxes; the preview circle is set to white separately.
        mRedEt.setText("0");
        mGreenEt.setText("0");
        mBlueEt.setText("255");
        mHexEt.setText("0000FF");


        updateCircleColor(new int[] {255, 255, 255});
        // This is the only call that passes true and so attaches hexListener through this method;
        // later calls pass false and leave the hex watcher to updateHexValue and setHexET.
        registerEditTextListener(true);

    }

    // set color on colour picker


    private void setColor(){

        Log.d(TAG," set Color RGB " + mRedValue +" " + mGreenValue +" " +mBlueValue);
        int color = Color.rgb(mRedValue, mGreenValue, mBlueValue);
        // The picker has no listener while the stored colour is applied, so any callback it makes
        // during setColor reaches nothing; the listener is put back right after.
        colorPicker.setListener(null);
        colorPicker.setColor(color);
        colorPicker.setListener(colorPickerListener);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

    }

    @Override
    public void onResume() {
        super.onResume();


        // Registration here pairs with unregisterReceiver in onPause, so the receiver is only
        // active while resumed; each resume also re-reads the device and sends a fresh colour
        // request.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL");
        getActivity().registerReceiver(mBroadcastListener, intentFilter);

        mDeviceManager = AppServices.getInstance().getDeviceManager();

        mDevice = mDeviceManager.getDevice();

        mRepository = DeviceRepository.getInstance(getActivity().getApplication());

        getLEDColorsFromDevice();
    }

    private void getLEDColorsFromDevice() {
        // Asks the device for the colour of the static mode through MalcolmHelper; the receiver
        // sends this request again while the device's cached colour is still null.
        MalcolmHelper.getInstance().getLightingMalcolmModeCustomization(
                LEDControl.TARGET_TYPE.MODE.getValue(),
                LEDControl.MODES.STATIC.getValue(),
                LEDControl.CUSTOMIZATION.COLOUR.getValue(),
                1,
                1);
    }

    private void updateEditTexts(int[] withColors ) {
        // The watchers stay off while all three boxes are rewritten; the cursor is then placed at
        // the end of each box.
        unregisterEditTextListener(false);

        Log.d(TAG, "updateEditTexts "+withColors[0] + " " + withColors[1] + " "+ withColors[2] + " ; "+ mBlackValue);

        mRedEt.setText(Integer.toString(withColors[0]));
        mRedEt.setSelection(mRedEt.length());

        mGreenEt.setText(""+withColors[1]);
        mGreenEt.setSelection(mGreenEt.length());

        mBlueEt.setText(""+withColors[2]);
        mBlueEt.setSelection(mBlueEt.length());

        registerEditTextListener(false);
    }

    private void setHexET(int[] withColors) {
        mHexEt.removeTextChangedListener(hexListener);
        // Two uppercase hex digits per channel, so (255, 128, 0) gives "FF8000"; the watcher is
        // detached so this write does not run hexListener.
        String hex = String.format("%02X",withColors[0]) +
                     String.format("%02X",withColors[1]) +
                     String.format("%02X",withColors[2]);
        mHexEt.setText(hex);
        mHexEt.addTextChangedListener(hexListener);
    }

    private void registerEditTextListener(boolean isFirst) {
        // listenerAdded is true only while this method runs, and checkFlags refuses watcher work
        // while it is set.
        listenerAdded = true;
        mRedEt.addTextChangedListener(redListener);
        mRedEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A box left empty on losing focus is refilled with the stored channel; that write
                // goes through redListener, which was attached just above.
                if(!hasFocus && mRedEt.getText().length()==0){
                    mRedEt.setText(Integer.toString(mRedValue));
                }
            }
        });

        mGreenEt.addTextChangedListener(greenListener);
        mGreenEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && mGreenEt.getText().length()==0){
                    mGreenEt.setText(Integer.toString(mGreenValue));
                }
            }
        });
        mBlueEt.addTextChangedListener(blueListener);
        mBlueEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && mBlueEt.getText().length()==0){
                    mBlueEt.setText(Integer.toString(mBlueValue));
                }
            }
        });

        // Only the first call attaches hexListener, and not while a hex edit is being handled.
        if (isFirst && !hexChanged) {
            mHexEt.addTextChangedListener(hexListener);
        }
        mHexEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A hex box left with fewer than six characters is rebuilt from the stored
                // channels, so 255, 0, 64 gives "FF0040".
                if (!hasFocus && mHexEt.getText().length()<6) {
                    String hex = String.format("%02X",mRedValue) +
                                 String.format("%02X",mGreenValue) +
                                 String.format("%02X",mBlueValue);
                    mHexEt.setText(hex);
                }
            }
        });
        listenerAdded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mBroadcastListener);
        // Clearing the flag lets the first colour broadcast after the next resume be applied
        // again.
        isBroadcastCalled = false;
    }

    private void unregisterEditTextListener(boolean isFirst) {
        listenerAdded = true;
        mRedEt.removeTextChangedListener(redListener);
        mGreenEt.removeTextChangedListener(greenListener);
        mBlueEt.removeTextChangedListener(blueListener);

        // Every call in this class passes false, so hexListener stays attached through these
        // detaches.
        if (isFirst && !hexChanged) {
            mHexEt.removeTextChangedListener(hexListener);
        }
        listenerAdded = false;

    }


    private void updateHexValue (int[] withRGB) {
        Log.d(TAG, "updateHexValue withRGB "+withRGB[0] + " " + withRGB[1] + " "+ withRGB[2]);

        // During a hex edit the watcher is left attached; otherwise it is detached so writing the
        // hex text does not run hexListener and resend the colour.
        if (!hexChanged) {
            mHexEt.removeTextChangedListener(hexListener);
        }
        String hex = String.format("%02X",withRGB[0]) +
                     String.format("%02X",withRGB[1]) +
                     String.format("%02X",withRGB[2]);
        mHexEt.setText(hex);
        if (!hexChanged) {
            mHexEt.addTextChangedListener(hexListener);
        }

    }

    private void updateSeekbarWith (int percentBlack) {
        // The picker gets the same 0–100 percentage; the slider listener is detached so
        // setProgress does not run doUpdateForSeekbarChanged.
        colorPicker.setAlphaValue(percentBlack);

        mOpacitySlider.setOnSeekBarChangeListener(null);
        mOpacitySlider.setProgress(percentBlack);
        mOpacitySlider.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    private void updateCircleColor (int[] withRGB) {
        Log.d(TAG," update Cirlce color with rgb a=255 " + withRGB[0] +" "+ withRGB[1] +" "+withRGB[2]);
        // Alpha is fixed at 255, so the preview shows the colour at full opacity whatever
        // mBlackValue holds.
        int color = Color.argb(255, withRGB[0], withRGB[1], withRGB[2]);
        ((GradientDrawable) mRightCircle.getBackground().getCurrent()).setColor(color);
    }

    private void updateCircleColorWithGlobalRGB ( ) {
        // Same as updateCircleColor but reads the shared channel fields; Color.rgb also sets full
        // alpha.
        int color = Color.rgb(mRedValue, mGreenValue, mBlueValue);
        ((GradientDrawable) mRightCircle.getBackground().getCurrent()).setColor(color);
    }

    /**
     * Each setText goes through the attached RGB watcher, so one swatch click can cause up to
     * three updates. The 50 ms debounce merges the queued ones. After the watchers have run,
     * mBlackValue is taken from the colour they computed and shown on the slider.
     */
    public View.OnClickListener swatchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isRBGEditTextTouched = false;
            switch (v.getId()){
                case R.id.btc_blue:
                    mRedEt.setText("0");
                    mGreenEt.setText("0");
                    mBlueEt.setText("255");
                    mBlackValue = 0;
                    break;
                case R.id.btc_purple:
                    mRedEt.setText("170");
                    mGreenEt.setText("0");
                    mBlueEt.setText("255");
                    mBlackValue = 0;
                    break;
                case R.id.btc_red:
                    mRedEt.setText("255");
                    mGreenEt.setText("0");
                    mBlueEt.setText("0");
                    mBlackValue = 0;
                    break;
                case R.id.btc_orange:
                    mRedEt.setText("252");
                    mGreenEt.setText("94");
                    mBlueEt.setText("0");
                    mBlackValue = 0;
                    break;
                case R.id.btc_cyan:
                    mRedEt.setText("0");
                    mGreenEt.setText("255");
                    mBlueEt.setText("255");
                    mBlackValue = 0;
                    break;
                case R.id.btc_green:
                    mRedEt.setText("0");
                    mGreenEt.setText("255");
                    mBlueEt.setText("0");
                    mBlackValue = 0;
                    break;
                case R.id.btc_white:
                    mRedEt.setText("255");
                    mGreenEt.setText("255");
                    mBlueEt.setText("255");
                    mBlackValue = 0;
                    break;
            }
            // mHSV[2] here was set by the last RGB watcher on the 0–100 scale, so white gives 100
            // and the orange swatch, with 252 as its largest channel, gives round(98.8) = 99.
            mBlackValue = Math.round(mHSV[2]);
            updateSeekbarWith(mBlackValue);
        }
    };

    private void doUpdateForTextChanged ( ) {

        // Each RGB watcher calls this after storing mHSV with its value multiplied by 100, so the
        // slider value follows the brightness of the typed colour.
        mBlackValue = Math.round(mHSV[2]);
    }

    /**
     * Shorter strings update only the leading channels. For example, "FF80" sets red to 255 and
     * green to 128 and keeps blue. Parse errors are passed on to the caller.
     */
    private void doUpdateForHexChanged (String hexString) {

        try {
            // The pairs are fixed: characters 0–2 are red, 2–4 green and 4–6 blue, and blue is
            // read only when the string has exactly six characters.
            if (hexString.length() >= 2)
                mRedValue = Integer.parseInt(hexString.subSequence(0, 2).toString(), 16);
            if (hexString.length() >= 4)
                mGreenValue = Integer.parseInt(hexString.subSequence(2, 4).toString(), 16);
            if (hexString.length() == 6)
                mBlueValue = Integer.parseInt(hexString.subSequence(4, 6).toString(), 16);

            float[] hsv = new float[3];
            Color.colorToHSV(Color.rgb(mRedValue, mGreenValue, mBlueValue), hsv);

            mHSV = hsv;
            // colorToHSV gives a value on 0–1, which is scaled to a percentage; "804020" has
            // 128/255 ≈ 0.502 and gives 50, while mHSV itself keeps the 0–1 value.
            mBlackValue = Math.round(mHSV[2] <= 1.0f ? mHSV[2] * 100 : mHSV[2]);
        }
        catch (Exception e) {
            e.printStackTrace();
            // hexListener catches this and restores the channels it saved before the parse.
            throw new IllegalArgumentException(e);
        }
    }

    private void doUpdateForSeekbarChanged () {

        float[] colorWheel = new float[3];
        // Values above 100 wrap, so 150 becomes 50; 100 itself is kept.
        if (mBlackValue > 100) {
            mBlackValue = mBlackValue % 100;
        }
        // Hue and saturation are kept and only the value changes; hue 0, saturation 1 and value 50
        // give (128, 0, 0).
        colorWheel[2] = mBlackValue;
        colorWheel[0] = mHSV[0];
        colorWheel[1] = mHSV[1];
        Log.d(TAG, "    --- HEX "+mRedValue+" "+mGreenValue+" "+mBlueValue );
        doUpdateForColourWheelPressed(colorWheel);
        // mBlackValue goes to the device as the alpha percentage.
        setDeviceLEDHandler(mRedValue, mGreenValue, mBlueValue, mBlackValue);
    }



    private void doUpdateForColourWheelPressed (float[] getHSV) {

        // [hue value : 0 to 360; saturation : 0 to 1 ; black 0 to 100]
        mHSV[0] = getHSV[0];
        mHSV[1] = getHSV[1];
        mHSV[2] = getHSV[2];
        Log.d(TAG," HSV - " + mHSV[0] +" " + mHSV[1] +" " + mHSV[2]);

        // hsvToRGB reads the third entry on 0–100; the boxes, hex text and slider are not
        // refreshed here.
        int[] rgb = hsvToRGB(mHSV[0], mHSV[1], mHSV[2]);
        mRedValue = rgb[0];
        mGreenValue = rgb[1];
        mBlueValue = rgb[2];

    }

    /**
     * Counts checkFlags calls since the last resetAllFlags; the hex watcher also advances it
     * through its log line.
     */
    int callCounter = 0;

    /**
     * The counter advances on every call. Calls 1 to 4 return false and call 5 returns true and
     * resets the counter, so the fifth check since the last reset is refused.
     */
    private boolean isCalledMultipleTimes () {

        if (callCounter > 3) {
            Log.d(TAG, " Called too many times! Resetting");
            callCounter = 0;
            return true;
        }
       callCounter++;

        return false;
    }

    /**
     * Re-entry guards: each is set while a handler writes to other controls, checkFlags or the
     * slider listener drop nested calls while any is set, and resetAllFlags clears them after each
     * handled change.
     */
    boolean listenerAdded = false;
    boolean mBlackChanged = false;
    boolean hexChanged = false;
    boolean etChanged = false;

    private boolean checkFlags () {

        // isCalledMultipleTimes runs first, so the counter advances on every check even when
        // another flag then refuses the call; refused calls never reach resetAllFlags, so repeated
        // refusals build up toward the cut-off.
        return (!isCalledMultipleTimes() && !mBlackChanged && !etChanged && !hexChanged && !listenerAdded);
    }

    private void resetAllFlags () {

        listenerAdded = false;
        hexChanged = false;
        etChanged = false;
        mBlackChanged = false;
        callCounter = 0;

    }

    private String rgbToHex (int[] rgb) {
        // Lowercase with a leading '#', so (255, 128, 0) gives "#ff8000", unlike the uppercase
        // text without a prefix that is written to the hex box.
        return String.format("#%02x%02x%02x", rgb[0], rgb[1], rgb[2]);
    }

    /**
     * Converts HSV to RGB with value on 0–100. For example, (0, 1, 100)
     * gives sector 0, where p = 0, q = 100 and t = 0, which yields (255, 0, 0).
     */
    private int[] hsvToRGB (float hue, float saturation, float black) {

        Log.d(TAG," hsv in " + hue +" "  + saturation + " " + black);
        // Shades of Grey
        float v = 0, s = 0;
        // With zero saturation every channel equals the value, so value 50 gives (128, 128, 128).
        if (saturation == 0) {
            v = black;
            s = black;
        }
        else {
            float h, var_h, var_r, var_1, var_2, var_3;
            int var_i;

            // IF NOT - Convert hue, saturation, black to RGB
            h = hue;
            // var_h picks the 60-degree sector and var_r the position inside it; var_3, var_2 and
            // var_1 are the p, q and t terms scaled by the 0–100 value.
            var_h = h / 60;
            Log.d(TAG," hsv-rgb " + var_h +" "  + saturation + " " + black);
            var_i = (int)(Math.floor(var_h));
            var_r = var_h - var_i;
            var_3 =  black * (1-saturation);
            var_2 =  black * (1-(saturation*var_r));
            var_1 =  black * (1-(saturation * (1-var_r)));

            Log.d(TAG," hsv-rgb i="+var_i+" ; f = "+var_r+" ; p = "+var_3+" ; q = "+var_2+" t = "+var_1);

            // Each case assigns red to v, green to s and blue to black; hue 120, saturation 1 and
            // value 50 give sector 2 with p = 0 and t = 0, so the result is (0, 128, 0).
            switch (var_i) {

                case 0:
                    v = black;
                    s = var_1;
                    black = var_3;

                    break;
                case 1:
                    v = var_2;
                    s = black;
                    black = var_3;

                    break;
                case 2:
                    v = var_3;
                    s = black;
                    black = var_1;

                    break;
                case 3:
                    // Cases 3 and 4 leave black at the input value, so blue stays at full value in
                    // those sectors.
                    v = var_3;
                    s = var_2;
                    break;

                case 4:
                    v = var_1;
                    s = var_3;

                    break;
                // A hue between -60 and 0 floors to -1 and is handled like sector 5; hue 360 gives
                // sector 6, handled like sector 0.
                case -1:
                case 5:
                    v = black;
                    s = var_3;
                    black = var_2;

                    break;
                case 6:
                    v = black;
                    s = var_1;
                    black = var_3;

                    break;
                // Any other sector, such as hue 420 and above or below -60, falls back to grey at
                // the given value.
                default:
                    v = black;
                    s = black;
            }
        }
        Log.d(TAG," hsv-rgb out " + v +" "  + s + " " + black);
        // Each 0–100 channel is scaled to 0–255 and rounded, so 50 gives 128 and 100 gives 255.
        int redValue = Math.round(( v / 100 ) * 255);
        int greenValue = Math.round(( s / 100 ) * 255);
        int blueValue = Math.round(( black / 100 ) * 255);
        Log.d(TAG," hsv-rgb out " + redValue +" "  + greenValue + " " + blueValue);

        int[] retVal = {redValue, greenValue, blueValue};

        return retVal;
    }

    private TextWatcher redListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int lastIndex = s.length()-1;
            Log.d(TAG, "onTextChanged Red " + s.toString()+" "+mGreenValue+" "+mBlueValue + " last="+lastIndex);

            // Set before the flag check, so skipped calls and writes made by the swatches or focus
            // handlers also count as typing.
            isRBGEditTextTouched = true;
            // An emptied box is skipped, so the user can clear it and retype without a device
            // write.
            if(checkFlags() && lastIndex >=0 && s.length() > 0) {
                try {
                    int red = Integer.parseInt(s.toString());
                    // Out-of-range input restores the last accepted red from prevValues[1], and
                    // that write goes back through this watcher.
                    if (red > 255 || red < 0 ) {
                        mRedEt.setText(Integer.toString(prevValues[1]));
                        mRedEt.setSelection(lastIndex);
                    } else {
                        etChanged = true;
                        mRedValue = red;
                        prevValues[1] = red;
                        // The other two channels are read from their boxes, so a blank green or
                        // blue box throws NumberFormatException and red is restored.
                        mGreenValue = Integer.parseInt(mGreenEt.getText().toString());
                        mBlueValue = Integer.parseInt(mBlueEt.getText().toString());

                        float[] hsv = new float[3];
                        Color.colorToHSV(Color.rgb(mRedValue, mGreenValue, mBlueValue), hsv);

                        // colorToHSV gives a value on 0–1; multiplying by 100 puts mHSV on the
                        // scale that hsvToRGB and the slider use, so (0, 0, 128) gives 50.2.
                        hsv[2] *= 100;
                        mHSV = hsv;

                        doUpdateForTextChanged();

                        // Each accepted edit goes through the debounce with the value percentage
                        // as alpha, truncated to an int.
                        setDeviceLEDHandler(mRedValue,mGreenValue,mBlueValue,(int)mHSV[2]);
                    }
                }
                catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    if (lastIndex >=0) {
                        mRedEt.setText(Integer.toString(prevValues[1]));
                        mRedEt.setSelection(lastIndex);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for accepted, rejected and failed input alike, so the guards and counter
                // are cleared after every handled keystroke.
                resetAllFlags();
            }
            else {
                Log.d(TAG," red : SKipped");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private TextWatcher greenListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int lastIndex = s.length()-1;

            Log.d(TAG, "onTextChanged green " + s.toString()+" "+mGreenValue+" "+mBlueValue + " last="+lastIndex);
            isRBGEditTextTouched = true;

            if(checkFlags() && lastIndex >=0) {
                try {
                    int green = Integer.parseInt(s.toString());

                    // Out-of-range input drops the last character, so "256" becomes "25", and that
                    // write runs this watcher again with the shorter text.
                    if (green > 255 || green < 0) {
                        mGreenEt.setText(s.toString().substring(0,lastIndex));
                        mGreenEt.setSelection(lastIndex);
                    } else {
                        mGreenValue = green;
                        etChanged = true;

                        prevValues[2] = green;
                        mRedValue = Integer.parseInt(mRedEt.getText().toString());
                        // Red and blue come from their boxes, so either one being blank throws and
                        // trims the green text.
                        mBlueValue = Integer.parseInt(mBlueEt.getText().toString());

                        // [hue value : 0 to 360; saturation : 0 to 1 ; black 0 to 100]
                        float[] hsv = new float[3];
                        Color.colorToHSV(Color.rgb(mRedValue, mGreenValue, mBlueValue), hsv);

                        hsv[2] *= 100;
                        mHSV = hsv;
                        Log.d(TAG, "onTextChanged green " + mRedValue + " " + mGreenValue + " " + mBlueValue + " black="+mBlackValue+" / "+hsv[2]);

                        doUpdateForTextChanged();

                        setDeviceLEDHandler(mRedValue,mGreenValue,mBlueValue,(int)mHSV[2]);
                    }
                }
                catch (NumberFormatException ex) {
                    // Non-numeric input is cut back the same way, so "2a" becomes "2".
                    mGreenEt.setText(s.toString().substring(0,lastIndex));
                    mGreenEt.setSelection(lastIndex);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                resetAllFlags();

            }
            else {
                Log.d(TAG," Green : SKipped");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private TextWatcher blueListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d(TAG,"onTextChanged blue");
            isRBGEditTextTouched = true;
            int lastIndex = s.length()-1;

            if(checkFlags() && lastIndex >=0) {
                try {
                    int blue = Integer.parseInt(s.toString());

                    // The same trimming as the green box, so "300" becomes "30".
                    if (blue > 255 || blue < 0) {
                        mBlueEt.setText(s.toString().substring(0,lastIndex));
                        mBlueEt.setSelection(lastIndex);
                    } else {
                        etChanged = true;

                        mBlueValue = blue;
                        prevValues[3] = blue;
                        mGreenValue = Integer.parseInt(mGreenEt.getText().toString());
                        mRedValue = Integer.parseInt(mRedEt.getText().toString());

                        // [hue value : 0 to 360; saturation : 0 to 1 ; black 0 to 100]
                        float[] hsv = new float[3];
                        Color.colorToHSV(Color.rgb(mRedValue, mGreenValue, mBlueValue), hsv);
                        // Scaled to 0–100 as in the other RGB watchers before mBlackValue is
                        // derived from it.
                        hsv[2] *= 100;
                        mHSV = hsv;

                        Log.d(TAG,"onTextChanged blue "+mRedValue+" "+mGreenValue+" "+mBlueValue+" black="+mBlackValue+" / "+hsv[2]);

                        doUpdateForTextChanged();
                        setDeviceLEDHandler(mRedValue,mGreenValue,mBlueValue,(int)mHSV[2]);
                    }
                }
                catch (NumberFormatException ex) {
                    mBlueEt.setText(s.toString().substring(0,lastIndex));
                    mBlueEt.setSelection(lastIndex);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                resetAllFlags();

            }
            else {
                Log.d(TAG," blue : SKipped");
            }


        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Indices 1 to 3 hold the last accepted red, green and blue; only the red watcher reads its
     * entry back when rejecting input.
     */
    int[] prevValues = { 1, 255, 255, 255 };
    /**
     * Lets the receiver apply the device colour once per resume; onPause clears it.
     */
    boolean isBroadcastCalled = false;

    private TextWatcher hexListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d(TAG," @ onTextChanged Hex "+s.toString());

            // A hex edit does not count as typing in the RGB boxes, so the group observer may
            // overwrite them.
            isRBGEditTextTouched = false;
            int redBeforeChange = mRedValue;
            int blueBeforeChange = mBlueValue;
            int greenBeforeChange = mGreenValue;

            // The isCalledMultipleTimes call inside this log advances callCounter on every hex
            // keystroke.
            Log.d(TAG,s.toString()+" "+isCalledMultipleTimes()+" "+mBlackChanged+" "+etChanged+" "+hexChanged+" "+listenerAdded+" "+s.length());

            // Only lengths 6, 12, 18 and so on are applied; for any length other than six,
            // doUpdateForHexChanged reads red and green only and keeps blue.
            if( (s.length() %6 == 0) && s.length() != 0 ) {

                // hexChanged makes checkFlags and the slider listener skip while this handler
                // rewrites the RGB boxes, and keeps updateHexValue from detaching this watcher.
                hexChanged = true;

                unregisterEditTextListener(false);

                try {
                    doUpdateForHexChanged(s.toString());

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                    // A parse failure restores the saved channels, so the boxes and the device get
                    // the previous colour back.
                    mRedValue = redBeforeChange;
                    mBlueValue = blueBeforeChange;
                    mGreenValue = greenBeforeChange;
                }

                // The RGB watchers are detached at this point, so these writes do not run them.
                mRedEt.setText(""+mRedValue);
                mGreenEt.setText("" + mGreenValue);
                mBlueEt.setText(""+mBlueValue);

                Log.d(TAG,"onTextChanged " + String.format("%02X%02X%02X%02X",mRedValue,mGreenValue,mBlueValue,mBlackValue));
                setDeviceLEDHandler(mRedValue,mGreenValue,mBlueValue,mBlackValue);
                // Re-attaching here balances the detach above, leaving one copy of each RGB
                // watcher.
                registerEditTextListener(false);
                callCounter = 0;
                resetAllFlags();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar mSeekBar, int progress, boolean fromUser) {
            // updated continuously as the user slides the thumb
            Log.d(TAG, "SeekBar onProgressChanged: " + progress);

            isRBGEditTextTouched = false;
            // A move during a hex edit or inside another slider update is ignored; every
            // setProgress call in this class runs while this listener is detached.
            if (!hexChanged && !mBlackChanged) {

                mBlackChanged = true;
                // After an RGB edit the value computed from the typed colour is kept instead of
                // the slider position.
                if (!etChanged) {
                    mBlackValue = progress;
                }
                doUpdateForSeekbarChanged();
                resetAllFlags();
            }
            else {
                Log.d(TAG, "   --- Hex changed. Skipped ");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar mSeekBar) {
            // called when user first touches the SeekBar
        }

        @Override
        public void onStopTrackingTouch(SeekBar mSeekBar) {
            // called when user finishes interacting with the SeekBar

        }
    };

    private ColorPicker.ColorPickerListener colorPickerListener = new ColorPicker.ColorPickerListener() {

        @Override
        public void onTouched(int pixelX, int pixelY, float[] HSV) {
            isRBGEditTextTouched = false;
            // The picker's HSV replaces mHSV and the RGB fields, and the current mBlackValue is
            // sent as alpha.
            doUpdateForColourWheelPressed(HSV);
            setDeviceLEDHandler(mRedValue,mGreenValue,mBlueValue,mBlackValue);
        }
    };

    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if(action!=null) {
                try {
                    if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_REFRESH_LEDCONTROL")) {
                        LightingGroupModel selectGroupModel;

                        Log.d(TAG, "[mBroadcastListener] recv ACTION_REFRESH_LEDCONTROL.");
                        // Works only with the first entry of the device's colour list, and only
                        // when that list is not empty.
                        if (mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.size() != 0) {

                            Integer color = mDevice.LED_CUSTOMIZATION_COLOUR_VALUE.get(0);
                            Integer currentMode = mDevice.LED_CURRENT_MODE;
                            Integer currentGradient = mDevice.LED_GRADIENT_FIELD_BITS;
                            if (color != null) {

                                // Only the first broadcast carrying a colour after each resume is
                                // written into the first selected group and the active lighting
                                // model.
                                if (!isBroadcastCalled) {
                                    isBroadcastCalled = true;
                                    List<LightingGroupModel> origLightingGroup =
                                            selectedLightingViewModel.getSelectedLightGroupModels().getValue();
                                    if (origLightingGroup!=null) {
                                        selectGroupModel = origLightingGroup.get(0);
                                        selectGroupModel.setRed(Color.red(color));
                                        selectGroupModel.setGreen(Color.green(color));
                                        selectGroupModel.setBlue(Color.blue(color));
                                        // The device's alpha is stored on 0–255, the same scale
                                        // that setDeviceLED stores.
                                        selectGroupModel.setAlpha(Color.alpha(color));
                                        lightingColorViewModel.update(selectGroupModel);

                                        // Update in LightModel for UI
                                        if (mActiveLightingModel !=null) {
                                            mActiveLightingModel.setUpdatedAt(new Date());
                                            if (currentMode != null)
                                                mActiveLightingModel.setMode(currentMode);
                                            if (currentGradient != null)
                                                mActiveLightingModel.setGradient(currentGradient);
                                            lightingColorViewModel.update(mActiveLightingModel);
                                        }
                                    }
                                }
                            }
                            else if (color == null && !isBroadcastCalled) {
                                // While the device has no colour and nothing has been applied
                                // since the resume, the colour request is sent again.
                                getLEDColorsFromDevice();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public static final int MESSAGE_COUNT = 1;
    public static final int MSG_SET_DEVICE_LED = 0;

    public final Handler mHandler = new Handler() {
        // Create class to add message processing
        @Override
        public void handleMessage(Message msg) {
            try {

                switch (msg.what) {
                    case MSG_SET_DEVICE_LED:
                        try {
                            // msg.obj is the boxed array built in setDeviceLEDHandler: red, green,
                            // blue, then the 0–100 alpha percentage.
                            Object[] rgb = (Object[]) msg.obj;
                            int red = (int) rgb[0];
                            int green = (int) rgb[1];
                            int blue = (int) rgb[2];
                            int alpha = (int) rgb[3];
                            setDeviceLED(red, green, blue, alpha);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }

                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setDeviceLED(int red, int green, int blue, int alpha) {

        int newValue = alpha * 255 / 100; // scale to 0-255 for Malcolm
        int mode = 1;
        // Integer division truncates the scaled alpha above: 100 gives 255, 50 gives 127 and 1
        // gives 2.
        lightingColorViewModel.setModeRGBA(mode, red, green, blue, newValue);
        // The group chosen through selectLightingGroup in the observer gets the same values and is
        // saved, so its live value must be non-null by the time a colour is sent.
        LightingGroupModel selectGroupModel =
                lightingColorViewModel.getSelectedLightGroupLiveData().getValue();
        selectGroupModel.setRed(red);
        selectGroupModel.setGreen(green);
        selectGroupModel.setBlue(blue);
        selectGroupModel.setAlpha(newValue);
        lightingColorViewModel.update(selectGroupModel);

        // Update in LightModel for UI
        if (mActiveLightingModel !=null) {
            mActiveLightingModel.setUpdatedAt(new Date());
            lightingColorViewModel.update(mActiveLightingModel);
        }
    }

    private void setDeviceLEDHandler(int red, int green, int blue, int alpha) {
        if(mHandler != null) {
            Object[] rgb = new Object[] {red, green, blue, alpha};
            mCounter++;

            // Send directly every 7th call, otherwise debounce through the handler
            if (mCounter %7 == 0)
                setDeviceLED(red, green, blue, alpha);
            // Removing any queued message before posting means the handler sends only the last
            // values of a burst, 50 ms after the final call; on a seventh call the colour is sent
            // at once and again 50 ms later.
            mHandler.removeMessages(MSG_SET_DEVICE_LED);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_DEVICE_LED, rgb), 50);
        }

    }
}
