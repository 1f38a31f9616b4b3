/*
 * Runs the screen that registers a connected product, filling the form from the product record
 * supplied through setFragment and sending it through the shared ProductsManager. The product-name
 * list arrives asynchronously: onCreate asks the manager for mappings, and
 * onProductMappingSuccessful fills the name spinner once the listener set in onStart receives
 * them. Registering validates every field, builds a Products request and waits for two callbacks
 * in turn, first the registration status and then a reload of registered products, before a result
 * dialog appears. The barcode scanner fills the serial number after a camera permission check.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennolor.apps.restapi.RESTAPI.Products.Products;
import com.fennolor.apps.restapi.RESTAPI.Products.ProductsManager;
import com.fennolor.apps.restapi.RESTAPI.Products.ResponseMapping;
import com.fennolor.apps.restapi.RESTAPI.Products.ResponseRegisteredProduct;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;
import com.google.zxing.integration.android.IntentIntegrator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Receives all ProductsManager callbacks, but only between onStart and onStop, because the
 * listener is attached and detached there.
 */
public class ProductRegistrationFragment extends Fragment implements ProductsManager.ProductsListener {
    private final String TAG = "ProductRegistrationFragment";
    private Spinner mSpinnerProductsList;
    private EditText mEtSerialNumber;
    private EditText mEtDateOfPurchase;
    private Spinner mSpinnerCountryOfPurchase;
    private TextView mTvProductNameInferred;
    private CheckBox mCbAgreement;
    private TextView mTvAgreementError;
    private Button mBtnRegister;
    private ImageButton mBtnSerialNumberHelp;
    private ImageButton mBtnOpenCamera;
    private TextView mTvProductNameError;
    private TextView mTvSerialNumberError;
    private TextView mTvDateOfPurchaseError;
    private TextView mTvCountryRegionError;
    private ArrayAdapter<String> mCountryOfPurchaseAdapter;
    private ArrayAdapter<String> mProductNameSpinnerAdapter;
    private AlertDialog mAlertDialog;
    private View mView;
    /**
     * Must be set through setFragment before the view is created, since setupUIComponents,
     * validateProductName and the mapping callback all read its serialNumber and productName
     * without a null check.
     */
    private ResponseRegisteredProduct mConnectedProduct;
    private DatePickerDialog mDatePicker;
    private Calendar mCalendar;
    private ProductsManager mProductsManager;
    /**
     * Each of these name lists holds a blank entry at index 0, so position 0 in either spinner
     * means nothing has been chosen yet.
     */
    private ArrayList<String> mArrayCountry;
    private ArrayList<String> mArrayProductNames;
    private ArrayList<ResponseMapping> mArrayProductMappings;
    /**
     * Set only when the user or a preselection picks a non-blank product name, and read when
     * building the registration request for its sku and masterProductId.
     */
    private ResponseMapping mSelectedProductFromMapping;
    /**
     * onActivityResult compares against this value to recognise results returned by the barcode
     * scanner.
     */
    public static final int ZXING_REQUEST_CODE = 49374;
    private static final int REQUEST_CAMERA = 1;
    /**
     * Holds only the camera permission, requested before the scanner can open.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the mapping request with an empty model number, and the results are delivered to
        // onProductMappingSuccessful.
        mProductsManager = ProductsManager.getInstance(getContext());
        // Get product list from mapping
        mProductsManager.getProductsBaseOnModelNumber("");
        // The country list is built here, before onCreateView needs it for the country spinner
        // adapter.
        getCountryList();
        setupDatePicker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_product_registration, container, false);
        mSpinnerProductsList = mView.findViewById(R.id.spinner_product_spinner);
        mEtSerialNumber = mView.findViewById(R.id.et_serial_number);
        mBtnSerialNumberHelp = mView.findViewById(R.id.img_btn_info);
        mBtnOpenCamera = mView.findViewById(R.id.img_btn_camera);
        mEtDateOfPurchase = mView.findViewById(R.id.et_date_of_purchase);
        mSpinnerCountryOfPurchase = mView.findViewById(R.id.spinner_country_of_purchase);
        mTvProductNameInferred = mView.findViewById(R.id.tv_product_name_inferred);
        mCbAgreement = mView.findViewById(R.id.cb_policy_agreement);
        mTvAgreementError = mView.findViewById(R.id.tv_agreement_error);
        mBtnRegister = mView.findViewById(R.id.btn_register);

        mTvProductNameError = mView.findViewById(R.id.tv_product_name_error);
        mTvSerialNumberError = mView.findViewById(R.id.tv_serial_number_error);
        mTvDateOfPurchaseError = mView.findViewById(R.id.tv_date_of_purchase_error);
        mTvCountryRegionError = mView.findViewById(R.id.tv_country_region_error);

        // All four clickable views share one listener that switches on the view id.
        mEtDateOfPurchase.setOnClickListener(mOnClickListener);
        mBtnSerialNumberHelp.setOnClickListener(mOnClickListener);
        mBtnOpenCamera.setOnClickListener(mOnClickListener);
        mBtnRegister.setOnClickListener(mOnClickListener);

        // The country spinner is set up here, but the product spinner waits for the asynchronous
        // mapping response.
        setupCountryOfPurchaseSpinner();
        setupUIComponents();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mProductsManager.setProductListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mProductsManager.setProductListener(null);
    }

    public Fragment setFragment(ResponseRegisteredProduct connectedProduct) {
        mConnectedProduct = connectedProduct;
        return this;
    }

    private void setupUIComponents() {
        // A stored serial of five characters or fewer is treated as not read from the device, so
        // the field becomes editable and the scan and help buttons appear. Otherwise the serial is
        // shown grouped in fours and locked.
        if (mConnectedProduct.serialNumber.length() <= 5) {
            // Serial number not read from the device, so allow manual entry
            mEtSerialNumber.setEnabled(true);
            // Enable scan/help functions
            mBtnOpenCamera.setVisibility(View.VISIBLE);
            mBtnSerialNumberHelp.setVisibility(View.VISIBLE);

        } else {
            mEtSerialNumber.setText(formatSerialNumberForDisplay(mConnectedProduct.serialNumber));
            mEtSerialNumber.setEnabled(false);
            mBtnOpenCamera.setVisibility(View.INVISIBLE);
            mBtnSerialNumberHelp.setVisibility(View.INVISIBLE);
        }

        // When the product name is known, the read-only label replaces the spinner, and
        // validateProductName checks that label instead of the spinner position.
        if (mConnectedProduct.productName.isEmpty()) {
            mSpinnerProductsList.setVisibility(View.VISIBLE);
            mTvProductNameInferred.setVisibility(View.INVISIBLE);
        } else {
            mSpinnerProductsList.setVisibility(View.INVISIBLE);
            mTvProductNameInferred.setVisibility(View.VISIBLE);
        }
    }

    private void getCountryList() {
        mArrayCountry = Utils.getAllCountryNames();
        Collections.sort(mArrayCountry);
        // The blank entry is added after sorting so it stays at position 0, which
        // validateCountryOfPurchase treats as no country chosen.
        mArrayCountry.add(0, "");
    }

    private void setupDatePicker() {
        mCalendar = Calendar.getInstance();
        // The chosen date is stored in mCalendar and shown as dd/MM/yyyy with Locale.US digits,
        // the format that formatDateOfPurchaseForRegistration later splits on slashes.
        mDatePicker = new DatePickerDialog(getActivity(), (datePicker, year, month, day) -> {
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month);
            mCalendar.set(Calendar.DAY_OF_MONTH, day);

            String myFormat = "dd/MM/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            mEtDateOfPurchase.setText(sdf.format(mCalendar.getTime()));
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

        // Limits the picker to one second before now, so future dates cannot be chosen.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
    }

    private void setupCountryOfPurchaseSpinner() {
        mCountryOfPurchaseAdapter = new ArrayAdapter<String>(getContext(), R.layout.country_spinner_view, android.R.id.text1, mArrayCountry) {
            @Override
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                final View v = super.getDropDownView(position, convertView, parent);
                if (v instanceof TextView)
                    v.setBackgroundResource(R.drawable.list_item_highlight);
                return v;
            }
        };

        mCountryOfPurchaseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCountryOfPurchase.setAdapter(mCountryOfPurchaseAdapter);
        // Preselects the country whose name matches the SIM card's country code. If the name is
        // not in the list, the blank entry stays selected.
        String simCountryCode = Utils.getUserCountryBasedOnSimCard(getActivity());
        String countryName = Utils.getCountryNameBaseOnCountryCode(simCountryCode);
        if (mArrayCountry.contains(countryName))
            mSpinnerCountryOfPurchase.setSelection(mArrayCountry.indexOf(countryName));
    }

    private void setupProductNameSpinner() {
        // Same highlighted drop-down adapter as the country spinner, backed by the de-duplicated
        // product names with the blank at index 0.
        mProductNameSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.country_spinner_view, android.R.id.text1, mArrayProductNames) {
            @Override
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                final View v = super.getDropDownView(position, convertView, parent);
                if (v instanceof TextView)
                    v.setBackgroundResource(R.drawable.list_item_highlight);
                return v;
            }
        };

        mProductNameSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerProductsList.setAdapter(mProductNameSpinnerAdapter);
        mSpinnerProductsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the blank entry, so the stored mapping is left unchanged there,
                // and validateProductName rejects that position on its own.
                if (i != 0) {
                    // Store selected product
                    mSelectedProductFromMapping = getSelectedProductFromMapping(mArrayProductNames.get(i));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Moves the spinner, even when hidden, to the connected product's name so its position and
        // selection match the inferred label.
        if (mArrayProductNames.contains(mConnectedProduct.productName))
            mSpinnerProductsList.setSelection(mArrayProductNames.indexOf(mConnectedProduct.productName));
    }

    View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.et_date_of_purchase:
                mDatePicker.show();
                break;
            case R.id.btn_register:
                // The edit text's contents, which may contain display spaces, take the place of
                // the stored serial whenever the field exists.
                String serialNumber = mConnectedProduct.serialNumber;
                if (mEtSerialNumber != null)
                    serialNumber = mEtSerialNumber.getText().toString();

                String dateOfPurchase = "";
                if (mEtDateOfPurchase != null)
                    dateOfPurchase = mEtDateOfPurchase.getText().toString();

                // The selected entry is the country's display name, which getCountryCode later
                // converts back to an ISO code.
                String countryOfPurchase = mSpinnerCountryOfPurchase.getSelectedItem().toString().trim();

                // The non-short-circuit & makes all five validators run, so every invalid field
                // shows its error at once instead of only the first.
                if (validateProductName() & validateSerialNumber() & validateDateOfPurchase() & validateCountryOfPurchase() & validateAgreementChecked()) {
                    Products products = new Products();
                    // The mapping is reached only after validateProductName passed, and
                    // masterProductId must parse as an integer or parseInt throws.
                    products.SKU = mSelectedProductFromMapping.sku;
                    products.productId = Integer.parseInt(mSelectedProductFromMapping.masterProductId);
                    // Removes the grouping spaces added by formatSerialNumberForDisplay, so "ABCD
                    // EFGH" is sent as "ABCDEFGH".
                    products.serialNumber = serialNumber.replace(" ", "");
                    products.dateOfPurchase = formatDateOfPurchaseForRegistration(dateOfPurchase);
                    products.country = getCountryCode(countryOfPurchase);
                    // A second check on the built request, which catches values the field
                    // validators cannot see, such as a country name that getCountryCode could not
                    // map and returned as "".
                    if (validateProductToRegister(products)) {
                        // The progress spinner stays up until showRegistrationResultDialog
                        // dismisses it on one of the later callbacks.
                        MainActivity.showProgressSpinnerDialog();
                        mProductsManager.newProductRegistration(products);
                    }
                }
                break;

            case R.id.img_btn_camera:
                Log.d(TAG, "mBtnScan clicked ");
                // Without the permission, the request's outcome arrives in
                // onRequestPermissionsResult, which starts the scanner if it was granted.
                int permission = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                if (permission != PackageManager.PERMISSION_GRANTED)
                    requestPermissions(PERMISSIONS_STORAGE, REQUEST_CAMERA);
                else
                    startBarcodeScanner();
                break;

            case R.id.img_btn_info:
                showHelpDialog();
                break;

            default:
                break;
        }
    };

    /**
     * Requires a non-empty SKU, serial, date and country code, and a non-zero product id.
     */
    private boolean validateProductToRegister(Products products) {
        if (products.SKU != null && !products.SKU.isEmpty() &&
                products.productId != 0 &&
                products.serialNumber != null && !products.serialNumber.isEmpty() &&
                products.dateOfPurchase != null && !products.dateOfPurchase.isEmpty() &&
                products.country != null && !products.country.isEmpty())
            return true;
        else
            return false;
    }

    private boolean validateProductName() {
        boolean valid;
        // With no known product name, the spinner must be off its blank position 0. Otherwise the
        // inferred label must be non-empty, and it is empty when the name was not found in the
        // mappings.
        if (mConnectedProduct.productName.isEmpty())
            valid = !(mSpinnerProductsList.getSelectedItemPosition() == 0);
        else
            valid = !mTvProductNameInferred.getText().toString().isEmpty();

        if (!valid)
            mTvProductNameError.setVisibility(View.VISIBLE);
        else
            mTvProductNameError.setVisibility(View.INVISIBLE);

        return valid;
    }

    private boolean validateSerialNumber() {
        boolean valid = !mEtSerialNumber.getText().toString().isEmpty();
        if (!valid)
            mTvSerialNumberError.setVisibility(View.VISIBLE);
        else
            mTvSerialNumberError.setVisibility(View.INVISIBLE);
        return valid;
    }

    private boolean validateDateOfPurchase() {
        boolean valid = !mEtDateOfPurchase.getText().toString().isEmpty();

        if (!valid)
            mTvDateOfPurchaseError.setVisibility(View.VISIBLE);
        else
            mTvDateOfPurchaseError.setVisibility(View.INVISIBLE);

        return valid;
    }

    private boolean validateCountryOfPurchase() {
        // Position 0 is the blank entry inserted by getCountryList.
        boolean valid = !(mSpinnerCountryOfPurchase.getSelectedItemPosition() == 0);
        if (!valid)
            mTvCountryRegionError.setVisibility(View.VISIBLE);
        else
            mTvCountryRegionError.setVisibility(View.INVISIBLE);

        return valid;
    }

    private boolean validateAgreementChecked(){
        boolean valid;
        valid = mCbAgreement.isChecked();
        if (!valid)
            mTvAgreementError.setVisibility(View.VISIBLE);
        else
            mTvAgreementError.setVisibility(View.INVISIBLE);

        return valid;
    }

    /**
     * Returns the name unchanged when it appears in the mapping names, otherwise "", so an unknown
     * name leaves the inferred label empty and fails validateProductName.
     */
    private String getDeviceNameFromMapping(String productName) {
        for (String product : mArrayProductNames) {
            if (product.equals(productName))
                return product;
        }
        return "";
    }

    /**
     * Returns the first mapping with that name. Names were de-duplicated for the spinner, so later
     * mappings sharing a name are never chosen. Returns null when nothing matches.
     */
    private ResponseMapping getSelectedProductFromMapping(String productName) {
        for (ResponseMapping mapping : mArrayProductMappings) {
            if (mapping.productName.equals(productName))
                return mapping;
        }

        return null;
    }

    private void showHelpDialog() {
        View customDialog = View.inflate(getContext(), R.layout.custom_dialog_scan_barcode, null);
        // mAlertDialog is shared by this help dialog and the result dialog, so it always refers to
        // the most recently created one.
        mAlertDialog = new AlertDialog.Builder(getContext(), R.style.DialogTheme).setView(customDialog).
                setPositiveButton(getResources().getString(android.R.string.ok),
                        (dialog, which) -> {
                            dialog.cancel();
                        }).create();
        mAlertDialog.show();
    }

    private void showRegistrationResultDialog(boolean success) {
        // Closes the progress spinner shown when registration started, whichever result is being
        // reported.
        MainActivity.dismissProgressSpinnerDialog();
        String title, message;
        if (success) {
            title = getString(R.string.product_registered_success_title);
            message = getString(R.string.product_registered_success_message);
        } else {
            title = getString(R.string.product_registration_fragment_registration_failed);
            message = getString(R.string.product_registration_fragment_registration_failed_message);
        }

        mAlertDialog = new AlertDialog.Builder(getContext(), R.style.DialogTheme)
                .setTitle(title)
                .setMessage(message).
                setPositiveButton(getResources().getString(android.R.string.ok),
                        (dialog, which) -> {
                            // Only a successful registration leaves the screen; after a failure
                            // the form stays filled so it can be submitted again.
                            if (success) {
                                MainActivity.goBack(getActivity());
                            }
                            dialog.dismiss();
                        }).create();
        mAlertDialog.show();
    }

    private String formatSerialNumberForDisplay(String serialNumber) {
        if (serialNumber == null || serialNumber.isEmpty())
            return "";
        StringBuilder temp = new StringBuilder(serialNumber);
        // Inserts a space after every fourth character. j counts the spaces already added, which
        // shift the later positions and lengthen the string. For 12 characters, spaces go in at 4
        // and then 9, giving "ABCD EFGH IJKL". The next test, 3 < 14/4, fails, so no trailing
        // space is added. With 10 characters only one space is added, giving "ABCD EFGHIJ".
        for (int i = 1, j = 0; i < (serialNumber.length() + j) / 4; i++, j++)
            temp.insert((4 * i) + j, " ");

        return temp.toString();
    }

    private String formatDateOfPurchaseForRegistration(String dateOfPurchase) {
        if (dateOfPurchase.isEmpty())
            return "";

        // Reorders the picker's dd/MM/yyyy text into yyyy-MM-dd by swapping the first and third
        // slash-separated parts. Text with fewer than three parts would make the index 2 access
        // throw.
        String[] dateToken = dateOfPurchase.split("/");

        return dateToken[2] + "-" + dateToken[1] + "-" + dateToken[0];
    }

    private String getCountryCode(String countryName) {
        // Scans every ISO country code and compares its display name, in the default locale,
        // against the chosen name, ignoring case. Returns "" if none matches.
        for (String countryCode : Locale.getISOCountries()) {
            Locale locale = new Locale("", countryCode);
            String country = locale.getDisplayCountry();

            if (countryName.equalsIgnoreCase(country))
                return countryCode;
        }
        return "";
    }

    private void startBarcodeScanner() {
        // Opens the scanner from this support fragment so the result comes back to this fragment's
        // onActivityResult, using the portrait capture activity, the first camera and a beep on
        // success.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setBeepEnabled(true);
        integrator.setPrompt(getString(R.string.scan_barcode_instruction));
        integrator.setCameraId(0);
        integrator.setOrientationLocked(false);
        integrator.setCaptureActivity(CaptureActivityPortrait.class);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult resultCode :" + resultCode + " requestCode :"+ requestCode);

        // Only successful scanner results are used. The scanned text replaces the serial field,
        // grouped in fours for display.
        if (requestCode == ZXING_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                // Handle successful scan
                Log.d(TAG, "contents " + contents+ "format "+ format);
                if (mEtSerialNumber != null)
                    mEtSerialNumber.setText(formatSerialNumberForDisplay(contents));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionResult requestCode : " + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array means the request was cancelled, which is treated like a
        // denial, and the scanner is not opened.
        if (requestCode == REQUEST_CAMERA) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission granted, start scanning
                startBarcodeScanner();
            }
        }
    }

    //region PRODUCT MANAGER API
    @Override
    public void onProductMappingSuccessful(List<ResponseMapping> products) {
        // Copies the mappings and builds a list of unique product names in their first-seen order,
        // then puts the blank entry at index 0.
        mArrayProductMappings = new ArrayList<>(products);
        mArrayProductNames = new ArrayList<>();
        if (!mArrayProductMappings.isEmpty()) {
            for (int position = 0; position < mArrayProductMappings.size(); position++) {
                String productName = mArrayProductMappings.get(position).productName;
                if (!mArrayProductNames.contains(productName))
                    mArrayProductNames.add(productName);
            }
        }
        mArrayProductNames.add(0, "");
        // The spinner can only be set up now, because its adapter needs the name list built above.
        setupProductNameSpinner();
        // Fills the inferred label only when the connected product's name is among the mapping
        // names. Otherwise the label is left empty.
        mTvProductNameInferred.setText(getDeviceNameFromMapping(mConnectedProduct.productName));
    }

    @Override
    public void onProductMappingFailed(int errorCode, String message) {

    }

    @Override
    public void onProductRegistrationSuccessful(String status, String message, String productId, String SKU) {
        Log.d(TAG, "[onProductRegistrationSuccessful]");
        // A "FAIL" status ends with the failure dialog. An "OK" status does not yet show success,
        // because it first reloads the registered products and success is reported from that
        // reload's callback.
        if (status.equalsIgnoreCase("FAIL")) {
            showRegistrationResultDialog(false);
        } else if (status.equalsIgnoreCase("OK")) {
            mProductsManager.getRegisteredProducts();
        }
    }

    @Override
    public void onProductRegistrationFailed(String errorCode, String error) {
        Log.d(TAG, "onProductRegistrationFailed error : " + error);
        showRegistrationResultDialog(false);
    }

    @Override
    public void onGetRegisteredProductsSuccessful(List<ResponseRegisteredProduct> registeredProducts) {
        // The reloaded list is not used here. Its arrival alone confirms success, and the dialog's
        // OK button then leaves the screen.
        showRegistrationResultDialog(true);
    }

    @Override
    public void onGetRegisteredProductsFailed(int errorCode, String error) {
        showRegistrationResultDialog(false);
    }


    //endregion
}
