/*
 * Lists classic Bluetooth devices from a shared list of SbxConnectionManager.Device, showing each
 * name and a status chosen from mDeviceState. The headset icon is hidden, leaving only row and
 * overflow taps. Those taps pass the device's BLUETOOTHDEVICE field and the current adapter
 * position to OnClassicDeviceClickListener, and are skipped while the row has no position. The
 * list is held by reference: addItem appends and refreshes, while getList exposes it for direct
 * changes.
 */
package com.fennolor.apps.sbcommand.Adapter;

import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.R;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for available classic speakers connection
 */

public class AdapterBluetoothDevices extends RecyclerView.Adapter<AdapterBluetoothDevices.ViewHolder>{

    /**
     * The same object the caller passed to the constructor, typed as List although the constructor
     * accepts only an ArrayList.
     */
    private List<SbxConnectionManager.Device> bluetoothDeviceList;
    private OnClassicDeviceClickListener onClassicDeviceClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView connection_speakername,connection_speakerdescription;
        ImageView connection_icon,imgDetectHeadset,imgOverFlowMenu;
        ProgressBar connection_progressbar;

        public ViewHolder(View view){
            super(view);
            connection_speakername = (TextView) view.findViewById(R.id.connection_speakername);
            connection_speakerdescription = (TextView) view.findViewById(R.id.connection_speakerdescription);
            connection_progressbar = (ProgressBar) view.findViewById(R.id.connection_progressbar);
            connection_icon = (ImageView) view.findViewById(R.id.connection_icon);
            imgDetectHeadset = view.findViewById(R.id.imgDetectHeadset);
            // The headset icon is hidden once, when the holder is built; bind never shows it
            // again, so it stays gone in recycled rows.
            imgDetectHeadset.setVisibility(View.GONE);
            imgOverFlowMenu = view.findViewById(R.id.imgOverFlowMenu);
        }

    }

    public AdapterBluetoothDevices(ArrayList<SbxConnectionManager.Device> devices, OnClassicDeviceClickListener listener){
        bluetoothDeviceList = devices;
        onClassicDeviceClickListener = listener;
    }

    @Override
    public AdapterBluetoothDevices.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View contactView = inflater.inflate(R.layout.item_add_bluetooth_device, parent, false);

        // Return a new holder instance
        return new AdapterBluetoothDevices.ViewHolder(contactView);
    }

    /**
     * Three states come from exact strings. "classic_device_bonded" shows "connected" with the
     * black icon, "classic_device_bonding" shows the spinner and hides the icon, and any other
     * value, null included, shows "disconnected". The last branch makes the icon visible without
     * setting an image, so it shows whatever image the holder already carries.
     */
    @Override
    public void onBindViewHolder(final AdapterBluetoothDevices.ViewHolder holder,int position){

        // Binding reads everything at the position argument.
        holder.connection_speakername.setText(bluetoothDeviceList.get(position).NAME);

        if (bluetoothDeviceList.get(position).mDeviceState !=null
                && bluetoothDeviceList.get(position).mDeviceState.equals("classic_device_bonded")) {
            holder.connection_progressbar.setVisibility(View.INVISIBLE);
            holder.connection_speakerdescription.setText(R.string.connected);
            holder.connection_icon.setVisibility(View.VISIBLE);
            holder.connection_icon.setImageResource(R.drawable.svg_ic_bluetoothspk_black);
        }
        else if (bluetoothDeviceList.get(position).mDeviceState  !=null
                && bluetoothDeviceList.get(position).mDeviceState.equals("classic_device_bonding")) {
            holder.connection_progressbar.setVisibility(View.VISIBLE);
            holder.connection_speakerdescription.setText(R.string.connecting);
            holder.connection_icon.setVisibility(View.INVISIBLE);
        } else {
            holder.connection_progressbar.setVisibility(View.INVISIBLE);
            holder.connection_speakerdescription.setText(R.string.disconnected);
            holder.connection_icon.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns NO_POSITION while the item is being removed or a
                // layout is pending; returning early keeps get from being called with -1.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                onClassicDeviceClickListener.onClassicDeviceClick(bluetoothDeviceList.get(holder.getAdapterPosition()).BLUETOOTHDEVICE,
                        holder.getAdapterPosition());
            }
        });

        holder.imgOverFlowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard for the overflow icon, which also passes the tapped view to the
                // listener.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                onClassicDeviceClickListener.onOverFlowMenuClick(bluetoothDeviceList.get(holder.getAdapterPosition()).BLUETOOTHDEVICE,
                        holder.getAdapterPosition(),view);
            }
        });

    }

    /**
     * Exposes the live list the adapter counts and binds from; changes made through it need a
     * notify call to appear.
     */
    public List<SbxConnectionManager.Device> getList() {
        return bluetoothDeviceList;
    }


    @Override
    public int getItemCount() {
        return bluetoothDeviceList.size();
    }

    /**
     * Appends to the shared list and redraws all rows.
     */
    public void addItem(SbxConnectionManager.Device device){
        bluetoothDeviceList.add(device);
        notifyDataSetChanged();

    }

    /**
     * Receives the platform BluetoothDevice taken from the wrapper, not the wrapper Device itself.
     */
    public interface OnClassicDeviceClickListener{

        void onClassicDeviceClick(BluetoothDevice bluetoothDevice, final int position);
        void onOverFlowMenuClick(BluetoothDevice bluetoothDevice, final int position,View view);

    }

}
