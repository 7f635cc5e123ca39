package com.ellano.gt.support;

public final class PermissionConstants {
    /**
     * Shared instance. The byte argument only selects a constructor.
     */
    public static final PermissionUtils companion = PermissionUtils.INSTANCE;
    /**
     * Permission request codes are fixed at 1, 2 and 3 and read only through these getters.
     */
    public static final int getCodeOne() {
        return CODE_ONE;
    }

    public static final int getCodeTwo() {
        return CODE_TWO;
    }

    public static final int getCodeThree() {
        return CODE_THREE;
    }

    private static final int CODE_ONE = 1;

    private static final int CODE_TWO = 2;

    private static final int CODE_THREE = 3;

    public static final String getTag() {
        return tag;
    }

    private static String tag ="PermissionUtil";

}
