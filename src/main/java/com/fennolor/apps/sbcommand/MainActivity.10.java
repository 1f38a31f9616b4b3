package com.fennolor.apps.sbcommand;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fennolor.apps.restapi.Photo.PhotoManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.SoundExperienceItem.SuperXFIView;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.lib.utility.CtUtilityBuildConstants;
import com.fennolor.lib.utility.CtUtilityLogger;
import com.fennolor.logic.sbxapplogic.JSON.ApplicationUpdateConstant;
import com.fennolor.logic.sbxapplogic.JSON.SoftwareFirmwareCompatibilityModel;
import com.fennolor.logic.sbxapplogic.JSON.SoftwareFirmwareCompatibilityVersionHistory;
import com.fennolor.logic.sbxapplogic.SbxConnectionManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.EQDatabaseHelper;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity
        extends AppCompatActivity
        implements
        NavigationView.OnNavigationItemSelectedListener,
        AudioManager.OnAudioFocusChangeListener,
        LightingSettingsFragment.onSegmentClicked,
        SampleHeaderView.ProfileDetailInfo,
        UsersManager.UserManagerListener,
        PhotoManager.PhotoListener,
        FragmentCompleteListener,
        UpdateFirmwareManager.UpdateFirmwareListener {

  private boolean IS_STORING_EQ_TO_DATABASE = true;
  private boolean IS_STORING_VOICING_TO_DATABASE = false;

  /**
   * Keeps a list of device addresses already seen, with the most recently connected one last. A
   * device is new when its address, compared case-insensitively, is not in the list. New devices
   * set both new-device flags and hide the now-playing panel and minibars.
   */
  public void checkIsNewDevice() {
    if ((getSupportFragmentManager() != null)
            && (getSupportFragmentManager().findFragmentById(R.id.main_container) != null)
            && (getSupportFragmentManager().findFragmentById(
            R.id.main_container) instanceof SuperXFIView)) {
      if (mNowPlayingSlidingLayout != null) {
        mNowPlayingSlidingLayout.setPanelState(
                SlidingUpPanelLayout.PanelState.HIDDEN);
        mNowPlayingSlidingLayout.invalidate();
      }
      if (mViewMinibar != null) {
        mViewMinibar.setVisibility(View.GONE);
        mViewMinibarVertical.setVisibility(View.GONE);
      }
    }
    // Both checks come after the panel is hidden, so the SuperX-Fi view hides it even when no
    // device is usable.
    if (!mDeviceManager.isDeviceConnected()) {
      CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! checkIsNewDevice Device is not connected");
      return;
    }
    if (mDevice.ADDRESS == null) {
      CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! checkIsNewDevice Invalid device address");
      return;
    }
    ArrayList<String> list = mDeviceManager.getNewDeviceAddress(mContext);
    if (list.size() > 0) {
      boolean isFound = false;
      CtUtilityLogger.d("SBCommand.MainActivity", "checkIsNewDevice list size before remove=" + list.size());
      try {
        for (int i = 0; i < list.size(); i++) {
          // A matching address is removed and then added again at the end, so a known device moves
          // to the tail and the list never holds it twice. Example: [A, B, C] with B connected
          // becomes [A, C, B].
          if (list.get(i).equalsIgnoreCase(mDevice.ADDRESS)) {
            list.remove(i);
            CtUtilityLogger.d("SBCommand.MainActivity", "checkIsNewDevice list size after remove=" + list.size());
            isFound = true;
            break;
          }
        }
        list.add(mDevice.ADDRESS);
        CtUtilityLogger.d("SBCommand.MainActivity", "checkIsNewDevice list size after add=" + list.size());
        mDeviceManager.setNewDeviceAddress(mContext, list);
        if (!isFound) {
          CtUtilityLogger.d("SBCommand.MainActivity", "checkIsNewDevice isNewBTDevice");
          mConnectionManager.setIsNewDevice(true);
          mConnectionManager.setIsNewDevice2(true);
          if (mHandler != null) {
            // The hide is repeated after 500 ms as well as done at the top of the method, so it
            // applies after whatever runs next on the handler.
            mHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                if (mNowPlayingSlidingLayout != null) {
                  mNowPlayingSlidingLayout.setPanelState(
                          SlidingUpPanelLayout.PanelState.HIDDEN);
                }
                if (mViewMinibar != null) {
                  mViewMinibar.setVisibility(View.GONE);
                  mViewMinibarVertical.setVisibility(View.GONE);
                }
              }
            }, 500);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      Log.d("SBCommand.MainActivity", "checkIsNewDevice isNewBTDevice");
      list.add(mDevice.ADDRESS);
      Log.d("SBCommand.MainActivity", "checkIsNewDevice list size after add=" + list.size());
      mDeviceManager.setNewDeviceAddress(mContext, list);
      mConnectionManager.setIsNewDevice(true);
      mConnectionManager.setIsNewDevice2(true);
      if (mHandler != null) {
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (mNowPlayingSlidingLayout != null) {
              mNowPlayingSlidingLayout.setPanelState(
                      SlidingUpPanelLayout.PanelState.HIDDEN);
            }
            if (mViewMinibar != null) {
              mViewMinibar.setVisibility(View.GONE);
              mViewMinibarVertical.setVisibility(View.GONE);
            }
          }
        }, 500);
      }
    }
  }

  /**
   * Marks SuperX-Fi as supported once a normal version device is seen.
   */
  private void isSXFIOnceSupported() {
    // Once a normal-version device has been seen, the stored flag stays true; nothing here clears
    // it.
    if (!mDevice.IS_NORMAL_VERSION) {
      return;
    }
    if (!PreferencesUtils.getSXFISupported(MainActivity.this)) {
      PreferencesUtils.setSXFISupported(MainActivity.this, true);
    }
  }

  /**
   * **********************************************************************************************
   * *
   * Progress Spinner Dialog
   * *
   * **********************************************************************************************
   */

  private static AlertDialog mProgressSpinner;
  private static Timer mProgressSpinnerTimer;

  private void setupProgressSpinnerDialog() {
    View view = View.inflate(this, R.layout.custom_dialog_progress_spinner, null);
    mProgressSpinner = new AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(view)
            .setOnCancelListener(dialog -> {
              Toast.makeText(this, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            })
            .create();
    // Transparent window background so only the custom spinner layout is visible.
    mProgressSpinner.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  /**
   * setupProgressSpinnerDialog must have run first, since the dialog is dereferenced here without
   * a null check.
   */
  public static void showProgressSpinnerDialog() {
    if (!mProgressSpinner.isShowing()) {
      mProgressSpinner.show();
    }

    // Auto-cancels the spinner after 8 seconds. cancel(), unlike dismiss(), fires the cancel
    // listener, so a timeout shows the no-internet toast while a normal dismiss does not.
    mProgressSpinnerTimer = new Timer();
    mProgressSpinnerTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        mProgressSpinner.cancel();
      }
    }, 8000);
  }

  public static void dismissProgressSpinnerDialog() {
    if (mProgressSpinner.isShowing()) {
      mProgressSpinner.dismiss();
      mProgressSpinnerTimer.cancel();
    }
  }

  /**
   * **********************************************************************************************
   * *
   * Utility/Helper
   * *
   * **********************************************************************************************
   */

  private void checkOnlineSwitchToBetaIsAllowed(boolean useDirectPath_first) {
    CtUtilityLogger.d("SBCommand.MainActivity", "checkOnlineSwitchToBetaIsAllowed useDirectPath " + useDirectPath_first);
    RequestQueue queue = Volley.newRequestQueue(this);

    String swFwCompatibility_url =
            (useDirectPath_first ? ApplicationUpdateConstant.S3_SERVER_SW_COMPATIBILITY_INFO_PATH_DIRECT
                    : ApplicationUpdateConstant.S3_SERVER_SW_COMPATIBILITY_INFO_PATH)
                    + Utils.getLocaleCode(mContext)
                    + ApplicationUpdateConstant.S3_SERVER_SW_COMPATIBILITY_INFO_FILENAME;
    StringRequest stringRequest = new StringRequest(Request.Method.GET, swFwCompatibility_url,
            MainActivity.this::handleResponseForSwFwCompatibilityJSON,
            error -> {
              if (useDirectPath_first) {
                CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! handleResponseForSwFwCompatibilityJSON Fail to GET json, try alternate link" + error);
                // Retry with the alternate path
                checkOnlineSwitchToBetaIsAllowed(false);
              } else {
                CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! handleResponseForSwFwCompatibilityJSON Fail to GET json using direct link too" + error);
              }
            });
    // Add the request to the RequestQueue.
    queue.add(stringRequest);
  }

  private SoftwareFirmwareCompatibilityModel mSwFwCompatModel;

  private void handleResponseForSwFwCompatibilityJSON(String response) {
    CtUtilityLogger.d("SBCommand.MainActivity", "handleResponseForSwFwCompatibilityJSON response" + response);
    // A null or empty body leaves the previous model and build flags unchanged.
    if (response == null || response.isEmpty()) {
      CtUtilityLogger.w("SBCommand.MainActivity", "WARNING! JSON file does not have content");
      return;
    }
    //Parse data
    Gson gson = new Gson();
    JsonReader reader = new JsonReader(new StringReader(response));
    // Lenient parsing accepts JSON that is slightly malformed instead of throwing.
    reader.setLenient(true);
    mSwFwCompatModel = gson.fromJson(reader, SoftwareFirmwareCompatibilityModel.class);
    List<SoftwareFirmwareCompatibilityVersionHistory> versionHistory = mSwFwCompatModel.getVersionHistory();
    if (versionHistory == null || versionHistory.isEmpty()) {
      return;
    }
    for (Iterator<SoftwareFirmwareCompatibilityVersionHistory> it = versionHistory.iterator(); it.hasNext(); ) {
      SoftwareFirmwareCompatibilityVersionHistory currentModel = it.next();
      // Matched purely on SW version.
      if (Integer.parseInt(currentModel.getSwVersion()) == 10231) {
        // Beta switching allowed means the build is treated as not official.
        CtUtilityBuildConstants.IS_OFFICIAL_BUILD = !currentModel.getCanSwitchToBeta();
        CtUtilityBuildConstants.EXCLUDE_DEVICES = currentModel.getExcludeDevices();
        break;
      }
    }
  }

  /**
   * These callbacks are required by the implemented listener interfaces and are ignored here.
   */
  @Override
  public void onAudioFocusChange(int i) {

  }

  @Override
  public void onValidateUserEmailSuccess() {

  }

  @Override
  public void onValidateUserEmailFailed() {

  }

  @Override
  public void onRequestResetCodeSuccess() {

  }

  @Override
  public void onRequestResetCodeFailed(String s) {

  }

  @Override
  public void onResetPasswordSuccess() {

  }

  @Override
  public void onResetPasswordFailed(String s) {

  }

  @Override
  public void onValidateGOOGLETokenSuccess() {

  }

  @Override
  public void onValidateGOOGLETokenFailed(String s) {

  }

  @Override
  public void onValidateSXFITokenSuccess() {

  }

  @Override
  public void onValidateSXFITokenFailed(String s) {

  }

  @Override
  public void onStartActivityResult(Intent intent, int requestCode) {

  }

  @Override
  public void updateDownloadProgress(String percentage) {

  }

  private class DrawerListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private final boolean USE_TINT_COLOR = false;

    DrawerListAdapter() {
      mLayoutInflater = getLayoutInflater();
    }

    @Override
    public int getCount() {
      // The count is read once, when the activity object is created.
      return mDrawerItemCount;
    }

    @Override
    public String getItem(int position) {
      // An out-of-range position falls back to the home tag rather than throwing.
      try {
        return SbxDrawerManager.NavDrawer.ITEMS_TAG.get(position);
      } catch (Exception e) {
        e.printStackTrace();
        return "home"; // Default tag.
      }
    }

    @Override
    public long getItemId(int position) {
      try {
        return SbxDrawerManager.NavDrawer.ITEMS_ID.get(position);
      } catch (Exception e) {
        e.printStackTrace();
        return R.id.nav_home; // Default id.
      }
    }

    @Override
    public boolean isEnabled(int position) {
      // Title rows are section headers and cannot be clicked.
      return !SbxDrawerManager.NavDrawer.isTitle(position);
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
      // Out-of-range positions return the passed view untouched.
      if (position < 0 || position >= getCount()) {
        return itemView;
      }
      try {
        if (SbxDrawerManager.NavDrawer.isTitle(position)) {
          ViewHolder holder = null;
          // A recycled view is reused only if it was built for this exact position and layout.
          // Otherwise a fresh view is inflated, so title and item layouts are never mixed.
          boolean isViewReusable = itemView != null
                  && itemView.getTag() != null
                  && ((ViewHolder) itemView.getTag()).position == position
                  && ((ViewHolder) itemView.getTag()).layoutId == R.layout.drawer_list_title;

          if (isViewReusable) {
            holder = (ViewHolder) itemView.getTag();

          } else {
            itemView = mLayoutInflater.inflate(R.layout.drawer_list_title, parent, false);
            holder = new ViewHolder();
            holder.position = position;
            holder.layoutId = R.layout.drawer_list_title;

            holder.line = itemView.findViewById(R.id.drawerlist_item_line);
            holder.icon = itemView.findViewById(R.id.drawerlist_item_icon);
            holder.text = itemView.findViewById(R.id.drawerlist_item_text);

            itemView.setTag(holder);
          }

          String tag = SbxDrawerManager.NavDrawer.ITEMS_TAG.get(position);
          int strId = SbxDrawerManager.NavDrawer.ITEMS_STRID.get(position);

          if (holder != null) {
            if (holder.text != null) {
              if (strId > 0) {
                holder.text.setText(strId);
              } else {
                holder.text.setText(null);
              }
            }
            // The "title_NULL" title row is drawn as a divider line with no text.
            if (tag.equalsIgnoreCase("title_NULL")) {
              if (holder.line != null) {
                holder.line.setVisibility(View.VISIBLE);
              }
              if (holder.text != null) {
                holder.text.setVisibility(View.GONE);
              }
            } else {
              if (holder.line != null) {
                holder.line.setVisibility(View.GONE);
              }
              if (holder.text != null) {
                holder.text.setVisibility(View.VISIBLE);
              }
            }
          }

        } else {

          ViewHolder holder = null;

          boolean isViewReusable = itemView != null
                  && itemView.getTag() != null
                  && ((ViewHolder) itemView.getTag()).position == position
                  && ((ViewHolder) itemView.getTag()).layoutId == R.layout.drawer_list_item;
          if (isViewReusable) {
            holder = (ViewHolder) itemView.getTag();

          } else {
            itemView = mLayoutInflater.inflate(R.layout.drawer_list_item, parent, false);
            holder = new ViewHolder();
            holder.position = position;
            holder.layoutId = R.layout.drawer_list_item;

            holder.icon = itemView.findViewById(R.id.drawerlist_item_icon);
            holder.text = itemView.findViewById(R.id.drawerlist_item_text);
            holder.number = itemView.findViewById(R.id.drawerlist_item_number);
            holder.imgFirmwareUpdateDetect = itemView.findViewById(R.id.drawerlist_item_imgFirmwareUpdateDetect);

            itemView.setTag(holder);
          }

          String tag = SbxDrawerManager.NavDrawer.ITEMS_TAG.get(position);
          int strId = SbxDrawerManager.NavDrawer.ITEMS_STRID.get(position);
          int iconId = SbxDrawerManager.NavDrawer.ICONS.get(position);
          int selectedIconId = SbxDrawerManager.NavDrawer.SELECTED_ICONS.get(position);
          if (holder != null) {
            if (holder.text != null) {
              if (strId > 0) {
                // The sign-in row shows the active user's first name in place of its label.
                if (tag.equalsIgnoreCase("sign_in")) {
                  if (mUsersManager.getCurrentActiveUser() != null) {
                    mUser = mUsersManager.getCurrentActiveUser();
                    holder.text.setText(mUser.firstName);
                  } else {
                    holder.text.setText(strId);
                  }
                } else {
                  holder.text.setText(strId);
                }
              } else {
                holder.text.setText(null);
              }
            }
            // Only the settings row shows the firmware-update badge.
            if (getString(strId).compareTo(getString(R.string.nav_settings)) == 0) {
              holder.imgFirmwareUpdateDetect.setVisibility(mIsFirmwareUpdateAvailable ? View.VISIBLE : View.GONE);
            }
            if (holder.icon != null) {
              if (iconId > 0) {
                if (holder.icon != null) {
                  // The selected row gets the selected icon, white text and the accent background.
                  // Other rows get the normal icon, card text colour and a transparent background.
                  // The selection position defaults to -1, so no row matches when none is stored.
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    holder.icon.setImageResource(selectedIconId);
                  } else {
                    holder.icon.setImageResource(iconId);
                  }
                }
                if (holder.text != null) {
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    holder.text.setTextColor(getResources().getColor(R.color.white));
                  } else {
                    holder.text.setTextColor(getResources().getColor(R.color.sbx_card_text_textcolor));
                  }
                }
                if (itemView != null) {
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                  } else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                  }
                }
                holder.icon.setVisibility(View.VISIBLE);
              } else {
                // Rows without an icon hide the image but still get the selection colours.
                holder.icon.setImageDrawable(null);
                holder.icon.setVisibility(View.GONE);
                if (holder.text != null) {
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    // Item is selected
                    holder.text.setTextColor(getResources().getColor(R.color.white));
                  } else {
                    // Item is not selected
                    holder.text.setTextColor(getResources().getColor(R.color.sbx_card_text_textcolor));
                  }
                }
                if (itemView != null) {
                  if (position == SbxDrawerManager.NavDrawer.getSelectedPosition(
                          MainActivity.this, -1)) {
                    itemView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                  } else {
                    itemView.setBackgroundColor(getResources().getColor(R.color.transparent));
                  }
                }
              }
            }
          }
        }
      } catch (Exception e) {
        Log.e("SBCommand.MainActivity", "[getView] Exception - " + e);
        e.printStackTrace();
      }
      return itemView;
    }

    class ViewHolder {
      int position = -1;
      int layoutId = -1;
      View line = null;
      ImageView icon = null;
      TextView text = null;
      TextView number = null;
      ImageView imgFirmwareUpdateDetect = null;
    }
  }

  /**
   * **********************************************************************************************
   * *
   * EQ/Voicing Database
   * *
   * **********************************************************************************************
   */
  private class LongOperation extends AsyncTask<String, Void, String> {
    /**
     * Fills the EQ database off the main thread. PEQ values are written; voicing values only when
     * that flag is turned on.
     */
    @Override
    protected String doInBackground(String... params) {
      if (IS_STORING_EQ_TO_DATABASE) {
        EQDatabaseHelper.addPEQHexValue(mContext);
      }

      if (IS_STORING_VOICING_TO_DATABASE) {
        EQDatabaseHelper.addVoicingValue(mContext);
      }
      return null;
    }

    @Override
    protected void onPostExecute(String result) {
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Void... values) {
      Log.d("SBCommand.MainActivity", String.valueOf(values));
    }
  }

  private SbxDeviceManager mDeviceManager = null;
  private SbxDevice mDevice = null;
  private SbxConnectionManager mConnectionManager = null;
  private Context mContext = null;
  private View mViewMinibar = null;
  private View mViewMinibarVertical = null;
  private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
  private int mDrawerItemCount = SbxDrawerManager.NavDrawer.getCount();
  private UsersManager mUsersManager = null;
  private Users mUser = null;
  private Boolean mIsFirmwareUpdateAvailable = false;
}
