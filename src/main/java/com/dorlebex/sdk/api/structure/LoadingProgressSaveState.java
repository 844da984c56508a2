package com.dorlebex.sdk.api.structure;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Carries a view's long progress value through Android's saved-state mechanism, stored after the
 * superclass state. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, super state first and then progress, or the restored value comes back misaligned.
 */
public class LoadingProgressSaveState extends View.BaseSavedState {
	public long progress;
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeLong(this.progress);
	}

	public LoadingProgressSaveState(Parcelable superState) {
		super(superState);
	}

	private LoadingProgressSaveState(Parcel in) {
		super(in);
		this.progress = in.readLong();
	}

	public static final Creator<LoadingProgressSaveState> CREATOR = new Creator<LoadingProgressSaveState>() {
		public LoadingProgressSaveState createFromParcel(Parcel in) {
			return new LoadingProgressSaveState(in);
		}

		public LoadingProgressSaveState[] newArray(int size) {
			return new LoadingProgressSaveState[size];
		}
	};
}
