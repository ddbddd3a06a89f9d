/*
 * Declares one constant that names a map-receiving permission.
 */
package com.qs2.businessmanager;

public final class Manifest {
    
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.qs2.businessmanager.permission.MAPS_RECEIVE";
    }
}
