/*
 * Declares an empty package-private class with no members.
 */
package com.nortator.tvmgr.download;

class DownloadPlaceholder {

}
