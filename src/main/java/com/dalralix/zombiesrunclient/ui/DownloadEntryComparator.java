/*
 * Orders download list entries alphabetically by their current title. A null title counts as an
 * empty string, so those entries sort before all titled ones. The comparison is case-sensitive and
 * follows String.compareTo.
 */
package com.dalralix.zombiesrunclient.ui;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.DownloadListEntryScreenModel;

import java.util.Comparator;

public class DownloadEntryComparator implements Comparator<DownloadListEntryScreenModel> {

	@Override
	public int compare(@NonNull final DownloadListEntryScreenModel lhs, @NonNull final DownloadListEntryScreenModel rhs) {
		// A null title is replaced with "" so that compareTo never receives null.
		String lhsName = lhs.getTitle().getCurrent();
		if (lhsName == null) {
			lhsName = "";
		}
		String rhsName = rhs.getTitle().getCurrent();
		if (rhsName == null) {
			rhsName = "";
		}
		return lhsName.compareTo(rhsName);
	}
}
