package com.prironor.photopicker.utils.xxpermissions;

// Thrown when the application's manifest was not declared with any permission
final class ManifestException extends RuntimeException {

    /**
     * Used when the manifest declares no permissions at all.
     */
    ManifestException() {
        super("No permissions are registered in the manifest file");
    }

    /**
     * Prefixes the message with the name of the activity involved.
     */
    ManifestException(String activityName) {
        super(activityName + ": Permissions are not registered in the manifest file");
    }
}
