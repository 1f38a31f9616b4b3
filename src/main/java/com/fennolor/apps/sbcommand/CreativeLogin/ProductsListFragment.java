/*
 * Shows the user's registered products in a list and offers to register either a new product or
 * the device that is currently connected. The product list is a copy taken from ProductsManager in
 * onCreate and taken again on every onStart, then handed to the adapter. onStart subscribes as the
 * products listener and registers a broadcast receiver, and onStop undoes both. updateUIComponents
 * sets which panels are visible from the device type, the connection state and whether the
 * device's serial number is already in the list, and it runs again for each of four broadcast
 * actions. Both click targets open a ProductRegistrationFragment that is prefilled with a product.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.apps.restapi.RESTAPI.Products.ProductsManager;
import com.fennolor.apps.restapi.RESTAPI.Products.ResponseMapping;
import com.fennolor.apps.restapi.RESTAPI.Products.ResponseRegisteredProduct;
import com.fennolor.apps.sbcommand.AppServices;
import com.fennolor.apps.sbcommand.CreativeLogin.SubViews.CustomButton;
import com.fennolor.apps.sbcommand.CreativeLogin.SubViews.ProductsListAdapter;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;
import java.util.List;

public class ProductsListFragment extends Fragment implements ProductsManager.ProductsListener {

    private final String TAG = ProductsListFragment.class.getSimpleName();

    private SbxDevice mDevice;
    private SbxDeviceManager mDeviceManager;
    private View mView;
    private View mViewRegisterNewProduct;
    private View mViewRegisterConnectedProduct;
    private View mViewNoProductsRegistered;
    private TextView mTvNewProductName;
    private CustomButton mBtnRegister;
    private RecyclerView mRecyclerView;
    /**
     * Local snapshot of the registered products, used for the emptiness check and the
     * serial-number lookup. onStart replaces it and passes the new list to the adapter through
     * updateTable.
     */
    private ArrayList<ResponseRegisteredProduct> mProductsList;
    private ProductsListAdapter mProductsListAdapter;
    private ProductsManager mProductsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get sbx device manager
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        // get device object
        mDevice = mDeviceManager.getDevice();
        // get products manager
        mProductsManager = ProductsManager.getInstance(getContext());
        // get products list
        if (mProductsList == null) {
            // The ArrayList copy keeps this list separate from the collection the manager returns.
            // The copy is only made when no list is set yet.
            mProductsList = new ArrayList<>(mProductsManager.getCurrentRegisteredProducts());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_products_list, container, false);

        mViewRegisterNewProduct = mView.findViewById(R.id.view_register_new_device);
        mViewRegisterConnectedProduct = mView.findViewById(R.id.view_register_connected_product);
        mTvNewProductName = (TextView) mView.findViewById(R.id.tv_product_name);
        mBtnRegister = (CustomButton) mView.findViewById(R.id.btn_register);
        mViewNoProductsRegistered = mView.findViewById(R.id.view_no_products_registered);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view_products);
        mViewRegisterNewProduct.setOnClickListener(mOnClickListener);
        mBtnRegister.setOnClickListener(mOnClickListener);
        // The adapter starts with the onCreate snapshot. It must exist before onStart, because
        // onStart calls updateTable on it, and onCreateView runs before onStart.
        mProductsListAdapter = new ProductsListAdapter(getActivity(), mProductsList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mProductsListAdapter);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is refreshed before updateUIComponents, because that method checks emptiness
        // and membership against mProductsList.
        mProductsList = new ArrayList<>(mProductsManager.getCurrentRegisteredProducts());
        mProductsListAdapter.updateTable(mProductsList);
        mProductsManager.setProductListener(this);
        registerMainIntentReceiver();
        updateUIComponents();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the setProductListener and registerMainIntentReceiver calls in onStart. Each
        // stop therefore follows a matching registration, which unregisterReceiver needs to avoid
        // an IllegalArgumentException.
        mProductsManager.setProductListener(null);
        unregisterMainIntentReceiver();
    }

    /**
     * Example: an SPP-type device is connected with serial "A1" and the list has no "A1". The
     * register-connected panel shows the device name, and the no-products panel stays hidden even
     * with an empty list. Once the device disconnects and the list is empty, only the no-products
     * panel is shown.
     */
    private void updateUIComponents() {
        // check whether connected device is new
        if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE) && mDeviceManager.isDeviceConnected()) {
            Log.d(TAG, "device name : " + mDevice.NAME);
            Log.d(TAG, "device friendly name : " + mDevice.FRIENDLY_NAME);
            Log.d(TAG, "serial number : " + mDevice.SERIAL_NUMBER_STRING);
            Log.d(TAG, "serial number v2 : " + mDevice.SERIAL_NUMBER_STRING_V2);
            Log.d(TAG, "firmware version : " + mDevice.FIRMWARE_VERSION);

            if (isNewProductRegistered(mDevice.SERIAL_NUMBER_STRING)) {
                mViewRegisterConnectedProduct.setVisibility(View.GONE);
            } else {
                mTvNewProductName.setText(mDevice.NAME);
                mViewRegisterConnectedProduct.setVisibility(View.VISIBLE);
            }
        } else {
            mViewRegisterConnectedProduct.setVisibility(View.GONE);
        }
        // check whether the registered product list is empty
        if (mProductsList.isEmpty() && !mDeviceManager.isDeviceConnected()) {
            mViewNoProductsRegistered.setVisibility(View.VISIBLE);
        } else {
            mViewNoProductsRegistered.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches push a ProductRegistrationFragment into main_container, with the class name as
     * its tag and the product-registration string as its title. They differ only in the product
     * they pass in.
     */
    View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            // register new product
            case R.id.view_register_new_device:
                ResponseRegisteredProduct productConnected = new ResponseRegisteredProduct();
                // The new-device path passes a product with empty name and serial, since no device
                // data applies.
                productConnected.productName = "";
                productConnected.serialNumber = "";
                MainActivity.pushFragment(getActivity(), R.id.main_container, new ProductRegistrationFragment().setFragment(productConnected), ProductRegistrationFragment.class.getName(), getActivity().getString(R.string.product_registration));
                break;
            // register connected product
            case R.id.btn_register:
                ResponseRegisteredProduct product = new ResponseRegisteredProduct();
                // The connected-device path passes the device's NAME and SERIAL_NUMBER_STRING.
                // These are the same values updateUIComponents used to decide this panel was
                // visible.
                product.productName = mDevice.NAME;
                product.serialNumber = mDevice.SERIAL_NUMBER_STRING;
                MainActivity.pushFragment(getActivity(), R.id.main_container, new ProductRegistrationFragment().setFragment(product), ProductRegistrationFragment.class.getName(), getActivity().getString(R.string.product_registration));
                break;
        }
    };

    /**
     * Despite the parameter name, it matches against each product's serialNumber and returns true
     * on the first equal one. Every stored serialNumber must be non-null, because equals is called
     * on it.
     */
    private boolean isNewProductRegistered(String productName) {
        for (ResponseRegisteredProduct s : mProductsList) {
            if (s.serialNumber.equals(productName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Listens on the activity for the three refresh actions and the disconnect action. Each of
     * them leads to a panel refresh.
     */
    private void registerMainIntentReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO");
        filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
        filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
        filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
        getActivity().registerReceiver(mIntentActionReceiver, filter);
    }

    private void unregisterMainIntentReceiver() {
        getActivity().unregisterReceiver(mIntentActionReceiver);
    }

    /**
     * All four recognized actions log and then call updateUIComponents, and any other action is
     * ignored. The refresh does not reload mProductsList, so it uses the snapshot from the last
     * onStart.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_INFO")) {
               Log.d(TAG, "ACTION_REFRESH_DEVICE_INFO");
               updateUIComponents();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE")) {
                Log.d(TAG, "ACTION_REFRESH_DEVICE");
                updateUIComponents();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                Log.d(TAG, "ACTION_REFRESH_VIEW");
                updateUIComponents();
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
                updateUIComponents();
            }
        }
    };

    /**
     * These listener callbacks only log. The list shown here changes only when onStart takes a new
     * snapshot from the manager.
     */
    @Override
    public void onGetRegisteredProductsSuccessful(List<ResponseRegisteredProduct> registeredProductList) {
        Log.d(TAG, "onGetRegisteredProductsSuccessful");
    }

    @Override
    public void onGetRegisteredProductsFailed(int code, String error) {
        Log.d(TAG, "onGetRegisteredProductsFailed error : " + error);
    }

    /**
     * Registration and mapping results have no effect on this screen. The empty bodies exist to
     * satisfy ProductsListener.
     */
    @Override
    public void onProductRegistrationSuccessful(String productName, String serialNumber, String registeredDate, String productId) {

    }

    @Override
    public void onProductRegistrationFailed(String errorType, String errorCode) {

    }

    @Override
    public void onProductMappingSuccessful(List<ResponseMapping> responseMappingList) {

    }

    @Override
    public void onProductMappingFailed(int code, String error) {

    }
}
