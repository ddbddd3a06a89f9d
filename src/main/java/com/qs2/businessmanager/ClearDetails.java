/*
 * Declares an empty public class with no fields or methods.
 */
package com.qs2.businessmanager;

public class ClearDetails {
}
