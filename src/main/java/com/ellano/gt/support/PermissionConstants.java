package com.ellano.gt.support;

public final class PermissionConstants {
    /**
     * The PermissionUtils object.
     */
    public static final PermissionUtils companion = PermissionUtils.INSTANCE;
    /**
     * Results of MainActivity's permission check, fixed at 1, 2 and 3: all granted, some denied,
     * some denied with "never ask again".
     */
    public static final int getGrantedCode() {
        return GRANTED_CODE;
    }

    public static final int getDeniedCode() {
        return DENIED_CODE;
    }

    public static final int getNeverAskCode() {
        return NEVER_ASK_CODE;
    }

    private static final int GRANTED_CODE = 1;

    private static final int DENIED_CODE = 2;

    private static final int NEVER_ASK_CODE = 3;
}
