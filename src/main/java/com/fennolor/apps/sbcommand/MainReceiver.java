/*
 * Turns system broadcasts into start requests for MainService. The broadcasts are Bluetooth
 * adapter, bond, ACL, A2DP and headset changes, network connectivity, boot, screen-on or
 * user-present, and locale change. onReceive picks the action's boolean extras ("notify",
 * "refresh_device", "bluetooth", "wifi", "refresh") and sends each request through startService.
 * That helper starts the service only while Foreground.mIsForeground is true. Name or alias
 * changes, ACL disconnect events and the transitional profile states are only logged. Any action
 * not matched starts the service with no extras.
 */
package com.fennolor.apps.sbcommand;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

public class MainReceiver extends BroadcastReceiver {
    /**
     * Tag passed to every Log.d call in this receiver.
     */
    private static final String TAG = "SBCommand.MainReceiver";
    private boolean isInit = false;

    /**
     * Set to the last intent handed to the platform by startService. It is written only after a
     * start call returns without throwing.
     */
    private Intent mServiceIntent = null;

    public MainReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string alone selects the branch, and each branch that starts the service
        // builds its own Intent for MainService.
        String action = intent.getAction();
        Log.d(TAG,"[onReceive] received intent with action " + action);

        // For Bluetooth
        if ( action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) ) {
            Log.d(TAG, "[onReceive] BluetoothAdapter.ACTION_STATE_CHANGED");
            int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            // Every adapter state change, on or off, produces the same request: notify,
            // refresh_device and bluetooth all set to true.
            Intent activityIntent = new Intent(context, MainService.class);
            activityIntent.putExtra("notify", true);
            activityIntent.putExtra("refresh_device", true);
            activityIntent.putExtra("bluetooth", true);
            startService(context, activityIntent);

        } else if ( BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) ) { // add/remove Bluetooth device
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing extra defaults to BOND_NONE, which counts as not bonded, so no start
            // request is sent.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            Log.d(TAG, "[onReceive] BluetoothDevice.ACTION_BOND_STATE_CHANGED " + state);
            // Only a finished bond starts the service. Bonding in progress and bond removal are
            // logged above and then dropped.
            if ( device != null && state == BluetoothDevice.BOND_BONDED ) {
                Log.d(TAG, "[onReceive] BluetoothDevice.ACTION_BOND_STATE_CHANGED " + device.getName() + "[" + device.getAddress() + "]");

                Intent activityIntent = new Intent(context, MainService.class);
                activityIntent.putExtra("notify", true);
                activityIntent.putExtra("refresh_device", true);
                activityIntent.putExtra("bluetooth", true);
                startService(context, activityIntent);
            }
        } else if ( BluetoothDevice.ACTION_NAME_CHANGED.equals(action) ||
                    "android.bluetooth.device.action.ALIAS_CHANGED".equals(action) ) {
            // ALIAS_CHANGED is matched by its literal action string. This branch only logs: a name
            // or alias change never starts the service.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
            Log.d(TAG, "[onReceive] BluetoothDevice.ACTION_NAME/ALIAS_CHANGED " + name);

            if ( device != null ) {
                Log.d(TAG, "[onReceive] BluetoothDevice.ACTION_NAME/ALIAS_CHANGED " + device.getName() + "[" + device.getAddress() + "]");
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // A connection at ACL level sends the same request as the adapter branch, but only
            // when the broadcast carries a device.
            if(device != null) {
                Log.d(TAG, "[onReceive] BluetoothDevice.ACTION_ACL_CONNECTED " + device.getName() + "[" + device.getAddress() + "]");

                Intent mainIntent = new Intent(context, MainService.class);
                mainIntent.putExtra("notify", true);
                mainIntent.putExtra("refresh_device", true);
                mainIntent.putExtra("bluetooth", true);
                // This branch uses the startService helper, like the other branches.
                startService(context, mainIntent);
            }
        }
        else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
            // Disconnect requests and completed ACL disconnects are only logged. The profile state
            // branches below handle the restart on disconnect.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if( device != null ) {
                Log.d(TAG, "[onReceive] BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED " + device.getName() + "[" + device.getAddress() + "]");
            }
        }
        else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if( device != null ) {
                Log.d(TAG, "[onReceive] BluetoothDevice.ACTION_ACL_DISCONNECTED " + device.getName() + "[" + device.getAddress() + "]");
            }
        }
        else if ( BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // A missing state reads as -1, which matches none of the STATE_ constants, so such a
            // broadcast falls through every branch and does nothing.
            int oldStatus = intent.getIntExtra(BluetoothA2dp.EXTRA_PREVIOUS_STATE, -1);
            int newStatus = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // CONNECTING and DISCONNECTING land in empty branches. Only a settled CONNECTED or
            // DISCONNECTED with a non-null device starts the service.
            if ( newStatus == BluetoothA2dp.STATE_CONNECTING ) {

            } else if ( device != null && newStatus == BluetoothA2dp.STATE_CONNECTED ) {
                Log.d(TAG, "[onReceive] BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED CONNECTED " + device.getName() + "[" + device.getAddress() + "]");
                Intent activityIntent = new Intent(context, MainService.class);
                activityIntent.putExtra("notify", true);
                activityIntent.putExtra("refresh_device", true);
                activityIntent.putExtra("bluetooth", true);
                startService(context, activityIntent);
            } else if ( newStatus == BluetoothA2dp.STATE_DISCONNECTING ) {

            } else if ( device != null && newStatus == BluetoothA2dp.STATE_DISCONNECTED ) {
                Log.d(TAG, "[onReceive] BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED DISCONNECTED " + device.getName() + "[" + device.getAddress() + "]");
                Intent activityIntent = new Intent(context, MainService.class);
                activityIntent.putExtra("notify", true);
                activityIntent.putExtra("refresh_device", true);
                activityIntent.putExtra("bluetooth", true);
                startService(context, activityIntent);
            }
        } else if ( BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Same handling as the A2DP branch, applied to the headset profile's connection
            // states.
            int oldStatus = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
            int newStatus = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if ( newStatus == BluetoothHeadset.STATE_CONNECTING) {

            } else if ( device != null && newStatus == BluetoothHeadset.STATE_CONNECTED ) {
                Log.d(TAG, "[onReceive] BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED CONNECTED " + device.getName() + "[" + device.getAddress() + "]");
                Intent activityIntent = new Intent(context, MainService.class);
                activityIntent.putExtra("notify", true);
                activityIntent.putExtra("refresh_device", true);
                activityIntent.putExtra("bluetooth", true);
                startService(context, activityIntent);
            } else if ( newStatus == BluetoothHeadset.STATE_DISCONNECTING ) {

            } else if ( device != null && newStatus == BluetoothHeadset.STATE_DISCONNECTED ) {
                Log.d(TAG, "[onReceive] BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED DISCONNECTED " + device.getName() + "[" + device.getAddress() + "]");
                Intent activityIntent = new Intent(context, MainService.class);
                activityIntent.putExtra("notify", true);
                activityIntent.putExtra("refresh_device", true);
                activityIntent.putExtra("bluetooth", true);
                startService(context, activityIntent);
            }
        } else if ( ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Log.d(TAG, "[onReceive] recv ConnectivityManager.CONNECTIVITY_ACTION.");
            // Network changes set "wifi" in place of "bluetooth", so this request differs from the
            // Bluetooth ones in its flags.
            Intent activityIntent = new Intent(context, MainService.class);
            activityIntent.putExtra("notify", true);
            activityIntent.putExtra("refresh_device", true);
            activityIntent.putExtra("wifi", true);
            startService(context, activityIntent);
        } else if( action.equals("android.intent.action.BOOT_COMPLETED") ) {
            // Boot, screen-on and user-present only set "notify", with no refresh flag.
            Intent activityIntent = new Intent(context, MainService.class);
            activityIntent.putExtra("notify", true);
            startService(context, activityIntent);
        } else if( action.equals("android.intent.action.SCREEN_ON") ||
                   action.equals("android.intent.action.USER_PRESENT") ) {
            Intent activityIntent = new Intent(context, MainService.class);
            activityIntent.putExtra("notify", true);
            startService(context, activityIntent);
        } else if ( action.equals("android.intent.action.LOCALE_CHANGED") ) {
            Intent activityIntent = new Intent(context, MainService.class);
            // A locale change sets "refresh" rather than "refresh_device".
            activityIntent.putExtra("notify", true);
            activityIntent.putExtra("refresh", true);
            startService(context, activityIntent);
        } else {
            // Any other registered action starts the service with no extras at all.
            startService(context, new Intent(context, MainService.class));
        }
    }

    /**
     * When Foreground.mIsForeground is false, the request is dropped after the debug line. For
     * example, with the flag true on API 25 this calls context.startService, and on API 26 or
     * later it calls startForegroundService. The IllegalStateException the platform may throw when
     * it refuses a start is printed and not rethrown.
     */
    private void startService(Context context, Intent intent) {
        try {
            Log.d(TAG, "[startService] isForeground " + Foreground.mIsForeground);
            if ( Foreground.mIsForeground ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
				} else {
					context.startService(intent);
				}
                mServiceIntent = intent;
            }
        } catch ( IllegalStateException e ) {
            e.printStackTrace();
        }
    }
}
