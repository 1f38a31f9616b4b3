/*
 * Shows one registered product: its image, warranty status, spaced serial number, purchase date
 * and country. setFragment stores the product and must be called before the view is created.
 * onCreateView looks up the views and then calls setupUIComponents, which reads every field of
 * that product at once. The warranty and purchase values are expected to begin with yyyy-mm-dd
 * followed by "T". The formatters reorder that date to dd/mm/yyyy, and the warranty also gets a
 * count of days left.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.apps.restapi.RESTAPI.Products.ResponseRegisteredProduct;
import com.fennolor.apps.sbcommand.GlideApp;
import com.fennolor.apps.sbcommand.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class ProductInfoFragment extends Fragment {
    private final String TAG = "ProductRegistrationFragment";
    private ResponseRegisteredProduct mProduct;
    private View mView;
    private ImageView mProductImage;
    private TextView mWarrantyStatus;
    private TextView mSerialNumber;
    private TextView mDateOfPurchase;
    private TextView mCountryOfPurchase;
    /**
     * %d is filled with the product ID parsed as an int. A non-numeric ID throws
     * NumberFormatException. The system property "fennolor.product.image.url" (a local image
     * server) replaces the URL when set.
     */
    private String ImageURL = System.getProperty("fennolor.product.image.url", "https://img.vendor.example/images/products/large/pdt_%d.png?quality=100&height=400");

    public ProductInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mView = inflater.inflate(R.layout.fragment_product_info, container, false);
        mProductImage = (ImageView)mView.findViewById(R.id.img_product);
        mWarrantyStatus = (TextView)mView.findViewById(R.id.tv_warranty_status);
        mSerialNumber = (TextView)mView.findViewById(R.id.tv_serial_number);
        mDateOfPurchase = (TextView)mView.findViewById(R.id.tv_date_of_purchase);
        mCountryOfPurchase = (TextView)mView.findViewById(R.id.tv_country_of_purchase);
        setupUIComponents();
        return mView;
    }

    @Override
    public void onStart(){
        super.onStart();
    }


    @Override
    public void onStop(){
        super.onStop();
    }

    /**
     * Returns this, so a caller can create, fill and pass the fragment in one expression.
     */
    public Fragment setFragment(ResponseRegisteredProduct product){
        mProduct = product;
        return this;
    }

    /**
     * Runs once per view creation. The image loads asynchronously through Glide and shows the
     * error icon if loading fails, while each text field is set directly.
     */
    private void setupUIComponents(){
        // Load product image
        GlideApp.with(this).load(String.format(ImageURL, Integer.parseInt(mProduct.productID)))
                .error(R.drawable.ic_error_white_24dp).into(mProductImage);

        // Format Warranty string
        mWarrantyStatus.setText(formatWarrantyForDisplay(mProduct.warrantyUntil));

        // Format Product Serial Number for display
        mSerialNumber.setText(formatSerialNumberForDisplay(mProduct.serialNumber));

        // Format Date of Purchase for display
        mDateOfPurchase.setText(formatDateOfPurchaseForDisplay(mProduct.dateOfPurchase));

        // Set country
        mCountryOfPurchase.setText(mProduct.country);
    }

    private String formatWarrantyForDisplay(String warrantyUntil){
        if(warrantyUntil.isEmpty())
            return "";

        // Only the date part before "T" is read, then split on "-" into year, month and day.
        String date = warrantyUntil.substring(0, warrantyUntil.indexOf("T"));
        String dateArray[] = date.split("-");

        String year = dateArray[0];
        String month = dateArray[1];
        String day = dateArray[2];
        String formattedDate = day + "/" + month + "/" + year;

        // Get warranty days left
        Calendar currentCalendar = Calendar.getInstance();
        Calendar warrantyCalendar = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1. The time of day stays as getInstance set
        // it, so both calendars share it and the difference is close to a whole number of days.
        warrantyCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        long diff = warrantyCalendar.getTimeInMillis() - currentCalendar.getTimeInMillis();
        // toDays drops any fraction. On the end date itself, the difference is under a day, so it
        // counts as 0 and shows as expired.
        long warrantyLeft = TimeUnit.MILLISECONDS.toDays(diff);

        // No days left means the warranty has expired
        if(warrantyLeft <= 0)
            return getActivity().getString(R.string.products_list_fragment_product_expired);
        else
            return getActivity().getString(R.string.products_list_fragment_warranty_description, formattedDate, warrantyLeft);
    }

    /**
     * Change serial number format to 0000 0000 0000
     */
    private String formatSerialNumberForDisplay(String serialNumber){
        if(serialNumber == null || serialNumber.isEmpty())
            return "";

        StringBuilder builder = new StringBuilder(serialNumber);
        int movingIndex = 0;
        // Inserts a space after every full group of four; movingIndex shifts later positions by
        // the spaces already added. For 12 characters, spaces go at 4 and 9, giving three groups.
        // For 10 characters, only one space is added, so the last six characters stay joined.
        for(int i = 1; i < (serialNumber.length() + movingIndex) / 4; i++, movingIndex++){
            builder.insert((i * 4) + movingIndex, " ");
        }
        return builder.toString();
    }

    /**
     * Changes date format from "yyyy-mm-dd" to "dd/mm/yyyy"
     */
    private String formatDateOfPurchaseForDisplay(String dateOfPurchase){
        if(dateOfPurchase.isEmpty())
            return "";

        // Only the part before "T" is used, and the three dash-separated parts are emitted in
        // reverse order.
        String date = dateOfPurchase.substring(0, dateOfPurchase.indexOf("T"));
        String dateArray[] = date.split("-");
        return dateArray[2] + "/" + dateArray[1] + "/" + dateArray[0];
    }
}
