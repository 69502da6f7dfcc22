/*
 * Holds one permission-name string constant inside a nested permission class.
 */
package com.prireto.lebai;

public final class  Manifest {
    public static final class permission{
        public static final String JPUSH_MESSAGE="com.lnkj.helpready.permission"
                +".JPUSH_MESSAGE";
    }

}
