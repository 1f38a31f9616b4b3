/*
 * Shows remembered devices with the same row layout and state strings as the BLE list: name,
 * address, and a status from mDeviceState matching "ble_state_connected" or
 * "ble_state_connecting". Taps on the row, the headset icon and the overflow icon go to
 * RemeberedDeviceCallback with the device and its adapter position at click time. The three
 * listeners guard that position differently. The row click checks both NO_POSITION and the list
 * size, the headset click checks only NO_POSITION, and the overflow click wraps its lookup in a
 * catch that prints any exception. The list is the caller's instance, appended to by addItem and
 * exposed by getList.
 */
package com.fennolor.apps.sbcommand.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;

import java.util.ArrayList;

/**
 * Adapter for remembered speakers connection
 */

public class AdapterRememberedDevices extends RecyclerView.Adapter<AdapterRememberedDevices.ViewHolder> {

    /**
     * The caller's list, held by reference and never copied.
     */
    private ArrayList<SbxConnectionManager.Device> mBluetoothDeviceList;
    /**
     * Receives row, headset-icon and overflow clicks.
     */
    private RemeberedDeviceCallback remeberedDeviceCallback;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView connection_speakername,connection_speakerdescription;
        TextView txtAddress;
        ImageView connection_icon,imgDetectHeadset,imgOverFlowMenu;
        ProgressBar connection_progressbar;

        /**
         * Finds each row view once per inflated layout so rebinding a recycled holder needs no
         * lookups.
         */
        public ViewHolder(View view){
            super(view);
            connection_speakername = (TextView) view.findViewById(R.id.connection_speakername);
            connection_speakerdescription = (TextView) view.findViewById(R.id.connection_speakerdescription);
            connection_progressbar = (ProgressBar) view.findViewById(R.id.connection_progressbar);
            connection_icon = (ImageView) view.findViewById(R.id.connection_icon);
            txtAddress = view.findViewById(R.id.txtAddress);
            imgDetectHeadset = view.findViewById(R.id.imgDetectHeadset);
            imgOverFlowMenu = view.findViewById(R.id.imgOverFlowMenu);
        }

    }

    /**
     * Keeps the given list and callback without copying.
     */
    public AdapterRememberedDevices(ArrayList<SbxConnectionManager.Device> devices, final RemeberedDeviceCallback callback){
        mBluetoothDeviceList = devices;
        remeberedDeviceCallback = callback;
    }

    @Override
    public AdapterRememberedDevices.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView;
        contactView = inflater.inflate(R.layout.item_add_bluetooth_device, parent, false);

        // Return a new holder instance
        return new AdapterRememberedDevices.ViewHolder(contactView);
    }

    /**
     * Name and address are read at getAdapterPosition(), the first state test at the position
     * argument. Connected gives the white icon with no spinner, connecting shows only the spinner,
     * and anything else, null included, gives the grey icon with "disconnected". Each branch
     * resets both spinner and icon visibility so a recycled holder does not carry an earlier row's
     * state.
     */
    @Override
    public void onBindViewHolder(final AdapterRememberedDevices.ViewHolder holder,int position){

        holder.connection_speakername.setText(mBluetoothDeviceList.get(holder.getAdapterPosition()).NAME);
        holder.txtAddress.setText(mBluetoothDeviceList.get(holder.getAdapterPosition()).ADDRESS);


        if (mBluetoothDeviceList.get(position).mDeviceState !=null
                && mBluetoothDeviceList.get(position).mDeviceState.equals("ble_state_connected")) {
            Log.d("Called","CONNECTED");
            holder.connection_progressbar.setVisibility(View.INVISIBLE);
            holder.connection_speakerdescription.setText(R.string.connected);
            holder.connection_icon.setVisibility(View.VISIBLE);
            holder.connection_icon.setImageResource(R.drawable.svg_ic_bluetoothspk_white);
        }
        else if (mBluetoothDeviceList.get(holder.getAdapterPosition()).mDeviceState  !=null
                && mBluetoothDeviceList.get(holder.getAdapterPosition()).mDeviceState.equals("ble_state_connecting")) {
            holder.connection_progressbar.setVisibility(View.VISIBLE);
            holder.connection_speakerdescription.setText(R.string.connecting);
            holder.connection_icon.setVisibility(View.INVISIBLE);
        } else {
            Log.d("Called", "DISCONNECTED");
            holder.connection_progressbar.setVisibility(View.INVISIBLE);
            holder.connection_speakerdescription.setText(R.string.disconnected);
            holder.connection_icon.setVisibility(View.VISIBLE);
            holder.connection_icon.setImageResource(R.drawable.svg_ic_bluetoothspk_grey);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int adapterPosition = holder.getAdapterPosition();
                // The size check also drops a position past the current end, for example position
                // 3 in a list now holding 3 items, so get stays in range.
                if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < mBluetoothDeviceList.size()){
                    remeberedDeviceCallback.onRememberedDeviceClick(mBluetoothDeviceList.get(adapterPosition), adapterPosition);
                }
            }
        });

        holder.imgDetectHeadset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                // Only NO_POSITION is filtered here; unlike the row click, there is no size check
                // before get.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    remeberedDeviceCallback.onRememberedPlayButtonClick(mBluetoothDeviceList.get(adapterPosition),
                            adapterPosition);
                }
            }
        });

        holder.imgOverFlowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exception from the lookup or from the callback is caught and printed, so it
                // does not propagate out of the click handler.
                try {
                    remeberedDeviceCallback.onRemberedOverFlowMenuClick(mBluetoothDeviceList.get(holder.getAdapterPosition()),
                            holder.getAdapterPosition(),view);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Live size of the shared list.
        return mBluetoothDeviceList.size();
    }

    /**
     * Appends and redraws every row, since no specific position is reported.
     */
    public void addItem(SbxConnectionManager.Device device){
        mBluetoothDeviceList.add(device);
        notifyDataSetChanged();

    }

    /**
     * Same instance the adapter binds from; edits through it need a notify call to appear.
     */
    public ArrayList<SbxConnectionManager.Device> getList(){
        return mBluetoothDeviceList;
    }

    /**
     * Three entry points, one per tappable area; each gets the Device wrapper and the adapter
     * position read at click time.
     */
    public interface RemeberedDeviceCallback{
        void onRememberedDeviceClick(SbxConnectionManager.Device device, int position);

        void onRemberedOverFlowMenuClick(SbxConnectionManager.Device device, int position, View view);

        void onRememberedPlayButtonClick(SbxConnectionManager.Device device, int position);
    }

}
