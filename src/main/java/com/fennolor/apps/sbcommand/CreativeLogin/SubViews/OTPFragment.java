/*
 * Collects a one-time code typed across six text boxes and joins it on request. The box list is
 * created once in onCreate and refilled on each inflation, and onStart registers the fragment as
 * the text watcher on every box. After any edit, focus moves forward when the edited box holds
 * exactly one character and backward otherwise, so typing and deleting walk along the row. getOTP
 * yields a code only when no box is empty.
 */
package com.fennolor.apps.sbcommand.CreativeLogin.SubViews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.R;

import java.util.ArrayList;
import java.util.Arrays;

public class OTPFragment extends Fragment implements TextWatcher {
    private final String TAG = "OTPFragment";

    private EditText mEtOtp1;
    private EditText mEtOtp2;
    private EditText mEtOtp3;
    private EditText mEtOtp4;
    private EditText mEtOtp5;
    private EditText mEtOtp6;

    /**
     * Holds the six boxes in left-to-right order; getOTP builds the code in this order.
     */
    private ArrayList<EditText> mOtpViews;

    public OTPFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mOtpViews = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp, container, false);

        mEtOtp1 = (EditText) view.findViewById(R.id.et_otp1);
        mEtOtp2 = (EditText) view.findViewById(R.id.et_otp2);
        mEtOtp3 = (EditText) view.findViewById(R.id.et_otp3);
        mEtOtp4 = (EditText) view.findViewById(R.id.et_otp4);
        mEtOtp5 = (EditText) view.findViewById(R.id.et_otp5);
        mEtOtp6 = (EditText) view.findViewById(R.id.et_otp6);

        // Cleared first because onCreateView runs again whenever the view is recreated, and
        // appending again would give twelve boxes.
        mOtpViews.clear();
        mOtpViews.addAll(Arrays.asList(mEtOtp1, mEtOtp2, mEtOtp3, mEtOtp4, mEtOtp5, mEtOtp6));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        for(EditText editText : mOtpViews){
            // Avoid registering the same watcher twice when the fragment restarts
            editText.removeTextChangedListener(this);
            editText.addTextChangedListener(this);
        }
    }

    /**
     * Returns the empty string while any box is empty; otherwise only the first character of each
     * box is taken, so six filled boxes give a six-character code.
     */
    public String getOTP(){
        StringBuilder stringBuilder = new StringBuilder();
        String otp = "";
        if(validateOTP()){
            for(EditText editText : mOtpViews){
                stringBuilder.append(editText.getText().charAt(0));
            }
            otp = stringBuilder.toString();
        }
        return otp;
    }

    private boolean validateOTP(){
        for(EditText editText : mOtpViews){
            boolean isValid = editText.length() != 0;
            if(!isValid)
                return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * One watcher serves all six boxes, and the Editable does not say which box changed, so the
     * focused view is treated as the edited box.
     */
    @Override
    public void afterTextChanged(Editable s) {
        Log.d(TAG,"validateOTP : " + String.valueOf(validateOTP()));

        EditText curView = (EditText)getActivity().getCurrentFocus();
        if(curView != null){
            View nextView;
            // One character moves focus right, with the sixth box moving down out of the row; an
            // emptied box, or any other length, moves left, and the first box keeps focus since
            // nothing lies to its left.
            if(curView.length() == 1) {
                if (curView.equals(mEtOtp6)) {
                    nextView = curView.focusSearch(View.FOCUS_DOWN);
                }
                else{
                    nextView = curView.focusSearch(View.FOCUS_RIGHT);
                }
            }
            else{
                if (curView.equals(mEtOtp1)) {
                    nextView = curView;
                } else{
                    nextView = curView.focusSearch(View.FOCUS_LEFT);
                }
            }

            if(nextView != null) {
                nextView.requestFocus();
            }
        }
    }
}
