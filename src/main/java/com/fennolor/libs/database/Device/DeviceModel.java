package com.fennolor.libs.database.Device;

/**
 * A speaker known to the app, keyed by its UUID, with the sound experience last selected on it.
 * The UUID and the owning user are fixed at construction.
 */
public class DeviceModel {
    private final String UUID;
    /**
     * UUID of the selected sound experience.
     */
    public int selectedProfile;
    private final String userEmail;

    public DeviceModel(String userEmail, String UUID, int selectedProfile) {
        this.userEmail = userEmail;
        this.UUID = UUID;
        this.selectedProfile = selectedProfile;
    }

    public String getUUID() {
        return UUID;
    }

    public int getSelectedProfile() {
        return selectedProfile;
    }

    public void setSelectedProfile(int selectedProfile) {
        this.selectedProfile = selectedProfile;
    }

    public String getUserEmail() {
        return userEmail;
    }
}
