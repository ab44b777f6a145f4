/*
 * Empty public class with no fields or methods.
 */
package com.nortator.tvmgr.net2;

public class ReservedHolder {

}
