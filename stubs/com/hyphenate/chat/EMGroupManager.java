// Stands in for com.hyphenate.chat.EMGroupManager of the Easemob chat SDK (its served build loads
// native code): groups live in memory on this device, so loading them has nothing to do.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /**
     * Does nothing here, unlike the Easemob SDK, which loads the groups from its local database.
     */
    public void loadAllGroups() {
    }
}
