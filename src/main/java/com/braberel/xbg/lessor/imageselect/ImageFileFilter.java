/*
 * Filters a directory listing down to image files, using only the file name and ignoring the
 * directory.
 */
package com.braberel.xbg.lessor.imageselect;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
	final OpenAlbumActivity openAlbumActivity;

	ImageFileFilter(OpenAlbumActivity openAlbumActivity) {
		this.openAlbumActivity = openAlbumActivity;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// The match is case-sensitive, so "a.jpg" passes but "a.JPG" and "a.jpeg" do not.
		if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
			return true;
		}
		return false;
	}
}
