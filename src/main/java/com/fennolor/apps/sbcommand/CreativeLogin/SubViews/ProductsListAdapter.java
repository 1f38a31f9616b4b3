/*
 * Shows registered products in a RecyclerView, one row per product with its name, a warranty line
 * and an info button. The constructor sorts the given list in place by warranty end text, latest
 * first, and keeps that same list object. Each bind works out the warranty text against the
 * current clock. The button pushes a product-info fragment for that row's product onto the main
 * container. updateTable swaps in a new list and redraws every row.
 */
package com.fennolor.apps.sbcommand.CreativeLogin.SubViews;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennolor.apps.restapi.RESTAPI.Products.ResponseRegisteredProduct;
import com.fennolor.apps.sbcommand.CreativeLogin.ProductInfoFragment;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class ProductsListAdapter extends RecyclerView.Adapter<ProductsListAdapter.ProductsViewHolder> {
    private final String TAG = "ProductsListAdapter";

    private FragmentActivity mActivity;
    private ArrayList<ResponseRegisteredProduct> mProductsList;

    public ProductsListAdapter(FragmentActivity activity, ArrayList<ResponseRegisteredProduct> productsList){
        mActivity = activity;
        // Collections.sort reorders the caller's list itself, so the caller sees the new order
        // too.
        mProductsList = sortProductsDescendingDateOfPurchased(productsList);
    }

    @Override
    public ProductsViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_product_tab, parent, false);

        return new ProductsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductsViewHolder holder, int position) {
        final ResponseRegisteredProduct productToDisplay = mProductsList.get(position);
        holder.mProductName.setText(productToDisplay.productName);
        holder.mWarrantyStatus.setText(formatWarrantyForDisplay(productToDisplay.warrantyUntil));

        // productToDisplay is final so the lambda captures this row's product; setting a listener
        // on a recycled holder replaces the one from its previous row.
        holder.mBtnProductInfo.setOnClickListener((View v) -> {
                MainActivity.pushFragment(mActivity,
                        R.id.main_container,
                        new ProductInfoFragment().setFragment(productToDisplay),
                        ProductInfoFragment.class.getName(),
                        productToDisplay.productName);
            });
    }

    @Override
    public int getItemCount() {
        return mProductsList.size();
    }

    static class ProductsViewHolder extends RecyclerView.ViewHolder {
        TextView mProductName;
        TextView mWarrantyStatus;
        ImageButton mBtnProductInfo;

        ProductsViewHolder(View v) {
            super(v);
            mProductName = (TextView)v.findViewById(R.id.tv_product_name);
            mWarrantyStatus = (TextView)v.findViewById(R.id.tv_warranty_status);
            mBtnProductInfo = (ImageButton)v.findViewById(R.id.btn_product_info);
        }
    }

    /**
     * Reads only the part before the first T, as in yyyy-MM-ddThh:mm:ss. An empty string gives an
     * empty line rather than the expired text.
     */
    private String formatWarrantyForDisplay(String originWarrantyUntilStr){
        if(originWarrantyUntilStr.isEmpty()){
            return "";
        }
        int indexOfT = originWarrantyUntilStr.indexOf("T");
        String warrantyUntilStr = originWarrantyUntilStr.substring(0, indexOfT);

        // yyyy-MM-dd
        String[] warrantyIntArray = warrantyUntilStr.split("-");
        String year = warrantyIntArray[0];
        String month = warrantyIntArray[1];
        String date = warrantyIntArray[2];
        // The parts are reversed for display, so yyyy-MM-dd becomes dd/MM/yyyy.
        String warrantyFormat = date + "/" + month + "/" + year;

        Calendar today = Calendar.getInstance();
        Calendar warrantyDate = Calendar.getInstance();
        // Only year, month and day are set, so warrantyDate keeps the time of day at which it was
        // created, just after today. The month is lowered by one because Calendar counts months
        // from zero.
        warrantyDate.set(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(date));

        /**
         * SEC	    1000
         * MIN	    1000*60
         * HR	    1000*60*60
         * DAY      1000*60*60*24
         */
        long diff = warrantyDate.getTimeInMillis() - today.getTimeInMillis();
        // toDays truncates, so an end date of today differs by a few milliseconds and gives 0,
        // which reads as expired. Tomorrow gives 1, and any past date gives a negative count.
        long days = TimeUnit.MILLISECONDS.toDays(diff);

        if(days <= 0){
            return mActivity.getString(R.string.products_list_fragment_product_expired);
        }
        return mActivity.getString(R.string.products_list_fragment_warranty_description, warrantyFormat, days);
    }

    /**
     * The new list is shown in the order it arrives; no sort is applied here, unlike in the
     * constructor.
     */
    public void updateTable(ArrayList<ResponseRegisteredProduct> products){
        mProductsList = products;
        notifyDataSetChanged();
    }

    private ArrayList<ResponseRegisteredProduct> sortProductsDescendingDateOfPurchased(ArrayList<ResponseRegisteredProduct> productsList) {
        Collections.sort(productsList, new ProductDateOfPurchaseComparator());
        return productsList;
    }

    public class ProductDateOfPurchaseComparator implements Comparator<ResponseRegisteredProduct>{
        @Override
        public int compare(ResponseRegisteredProduct lhs, ResponseRegisteredProduct rhs) {
            // Compares the raw strings with rhs first, giving descending order. For fixed-width
            // yyyy-MM-dd text this matches date order, and an empty warrantyUntil sorts last.
            return rhs.warrantyUntil.compareTo(lhs.warrantyUntil);
        }
    }
}
