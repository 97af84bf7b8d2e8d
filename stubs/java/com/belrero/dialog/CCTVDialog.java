/*
 * Placeholder, written for this project, for the one-camera dialog's callback interface that
 * RoadTPicFragment names (it declares a field of this type and never uses it). To be dropped when
 * RoadTPicFragment's import points at the app's own dialog.CCTVDialog (the traffic hub issue).
 */
package com.belrero.dialog;

public class CCTVDialog {
	public interface ICCTVDialogInfaterface {
	}
}
