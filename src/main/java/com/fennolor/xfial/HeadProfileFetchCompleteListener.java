/*
 * Finishes a head-profile change after the new master profile has been fetched. On failure it puts
 * the profile taken out of the recent list back at its old index and reports failure with no
 * profile. On success it forgets that saved profile, reports the new active profile and broadcasts
 * an account change. In both cases every set listener then gets the same status.
 */
package com.fennolor.xfial;

import com.fennolor.xfial.enums.OpStatusCode;
import com.fennolor.xfial.interfaces.OnCompleteListener;
import com.fennolor.xfial.interfaces.OnGetActiveHeadProfileCompleteListener;

class HeadProfileFetchCompleteListener implements OnCompleteListener {
    final MasterRecordCallback owner;
    final SXFIUserInfo info;

    HeadProfileFetchCompleteListener(MasterRecordCallback owner, SXFIUserInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onComplete(int statusCode) {
        if (statusCode != OpStatusCode.OP_SUCCESS) {
            // Put the previously removed profile back at its old position
            if (this.owner.account.activeHeadProfile != null) {
                // The saved entry and its index are restored together and then reset to null and
                // -1, so a later result cannot insert the entry twice. Example: an entry saved
                // from index 2 goes back at index 2, which shifts the entries after it.
                this.info.getUserRecentHPCList().add(this.owner.account.activeProfileIndex, this.owner.account.activeHeadProfile);
                this.owner.account.activeHeadProfile = null;
                this.owner.account.activeProfileIndex = -1;
            }
            synchronized (this.owner.account.headProfileRemoveListeners) {
                for (OnGetActiveHeadProfileCompleteListener listener : this.owner.account.headProfileRemoveListeners) {
                    listener.onGetHeadProfile(statusCode, null);
                }
                this.owner.account.headProfileRemoveListeners.clear();
            }
        } else {
            this.owner.account.activeHeadProfile = null;
            this.owner.account.activeProfileIndex = -1;
            synchronized (this.owner.account.headProfileRemoveListeners) {
                for (OnGetActiveHeadProfileCompleteListener listener : this.owner.account.headProfileRemoveListeners) {
                    listener.onGetHeadProfile(OpStatusCode.OP_SUCCESS, this.info.getActiveSXFIHeadProfile());
                }
                this.owner.account.headProfileRemoveListeners.clear();
            }
            DeviceDataFactory.sendAccountChangedBroadcast(this.owner.account.context);
        }
        synchronized (this.owner.account.headProfileSetListeners) {
            for (OnCompleteListener listener : this.owner.account.headProfileSetListeners) {
                listener.onComplete(statusCode);
            }
            this.owner.account.headProfileSetListeners.clear();
        }
    }
}
