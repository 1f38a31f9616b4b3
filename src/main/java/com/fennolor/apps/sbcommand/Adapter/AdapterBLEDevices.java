/*
 * Shows a list of SbxConnectionManager.Device entries as rows inflated from
 * item_add_bluetooth_device, each with name, address and a connection status worked out from the
 * device's mDeviceState string. The adapter holds the caller's list by reference, so both addItem
 * and edits made through getList change what the RecyclerView shows. addItem refreshes the view
 * itself, but direct edits need the caller to call a notify method. Taps on a row, its
 * imgDetectHeadset icon and its overflow icon go to the BLEDeviceCallback given at construction,
 * with the device and its adapter position at click time.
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
 * Adapter for available BLE speakers connection
 */

public class  AdapterBLEDevices extends RecyclerView.Adapter<AdapterBLEDevices.ViewHolder> {

    /**
     * The caller's own list instance, not a copy; every count and bind reads it directly, so
     * changes made elsewhere appear on the next layout pass.
     */
    private ArrayList<SbxConnectionManager.Device> mBluetoothDeviceList;
    /**
     * Receives all three kinds of click; it is called inside try blocks, so an exception it throws
     * is printed rather than propagated.
     */
    private BLEDeviceCallback bleDeviceCallback;

    /**
     * Looks up the row's views once per inflated layout, so binding a recycled row does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView connection_speakername,connection_speakerdescription;
        TextView txtAddress;
        ImageView connection_icon,imgDetectHeadset,imgOverFlowMenu;
        ProgressBar connection_progressbar;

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
     * Stores the given list and callback as they are; later changes to the list object are seen by
     * this adapter.
     */
    public AdapterBLEDevices(ArrayList<SbxConnectionManager.Device> devices, final BLEDeviceCallback callback){
        mBluetoothDeviceList = devices;
        bleDeviceCallback = callback;
    }

    @Override
    public AdapterBLEDevices.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView;
        contactView = inflater.inflate(R.layout.item_add_bluetooth_device, parent, false);

        // Return a new holder instance
        return new AdapterBLEDevices.ViewHolder(contactView);
    }

    /**
     * Name and address are read at getAdapterPosition(), while the first state test reads at the
     * position argument. State comes from an exact string match: "ble_state_connected" gives the
     * white icon and no spinner, "ble_state_connecting" shows the spinner and hides the icon, and
     * any other value, null included, gives the grey icon with "disconnected". Each branch sets
     * the visibility of both the spinner and the icon, because holders are recycled and would
     * otherwise keep the previous row's look.
     */
    @Override
    public void onBindViewHolder(final AdapterBLEDevices.ViewHolder holder,int position){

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

        // Listeners are reattached on every bind and capture the holder, not the position, so each
        // click looks up the row's current position. If that lookup yields NO_POSITION (-1), get
        // throws, and the catch prints the exception instead of letting it reach the framework.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    bleDeviceCallback.onBLEDeviceClick(mBluetoothDeviceList.get(holder.getAdapterPosition()),
                            holder.getAdapterPosition());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same lookup pattern for the headset icon, reported through onBLEPlayButtonClick.
        holder.imgDetectHeadset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    bleDeviceCallback.onBLEPlayButtonClick(mBluetoothDeviceList.get(holder.getAdapterPosition()),
                            holder.getAdapterPosition());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The overflow click also hands the tapped icon view to the callback.
        holder.imgOverFlowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    bleDeviceCallback.onOverFlowMenuClick(mBluetoothDeviceList.get(holder.getAdapterPosition()),
                            holder.getAdapterPosition(),view);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the live size of the shared list, so a list emptied elsewhere shows zero
        // rows after the next notify.
        return mBluetoothDeviceList.size();
    }

    /**
     * Appends to the shared list, then redraws every row, since notifyDataSetChanged gives no
     * position for the change.
     */
    public void addItem(SbxConnectionManager.Device device){
        mBluetoothDeviceList.add(device);
        notifyDataSetChanged();

    }

    /**
     * Returns the same instance the adapter reads from; changes made through it are not shown
     * until the caller notifies the adapter.
     */
    public ArrayList<SbxConnectionManager.Device> getList(){
        return mBluetoothDeviceList;
    }

    /**
     * One method per tappable area; each receives the Device wrapper and the adapter position read
     * at click time.
     */
    public interface BLEDeviceCallback{

        void onBLEDeviceClick(SbxConnectionManager.Device device, int position);
        void onBLEPlayButtonClick(SbxConnectionManager.Device device, int position);
        void onOverFlowMenuClick(SbxConnectionManager.Device device, int position, View view);

    }

}
