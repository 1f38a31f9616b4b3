package com.actions.ibluz.ota.updater;

import java.util.List;

import part.PartInfo;

/**
 * One firmware update for OTAUpdater.startUpdate: the parts to send in order, who hears about it,
 * and the optional verify packet sent after each part's shake when verifyMagic is set.
 */
public class Update {
    private final List<PartInfo> partInfos;
    private final OnUpdateListener listener;
    private final boolean verifyMagic;
    private final byte[] verifyData;

    public Update(List<PartInfo> partInfos, OnUpdateListener listener, boolean verifyMagic, byte[] verifyData) {
        this.partInfos = partInfos;
        this.listener = listener;
        this.verifyMagic = verifyMagic;
        this.verifyData = verifyData;
    }

    public List<PartInfo> getPartManagers() {
        return partInfos;
    }

    public OnUpdateListener getListener() {
        return listener;
    }

    public boolean isVerifyMagic() {
        return verifyMagic;
    }

    public byte[] getVerifyData() {
        return verifyData;
    }
}
