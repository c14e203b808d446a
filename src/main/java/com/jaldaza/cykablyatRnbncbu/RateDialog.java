/*
 * Shows an alert with a message and two buttons, each reporting back through its own optional
 * listener with the tag passed to setup. setup must run before the dialog is created, because
 * onCreateDialog builds the alert from the stored activity and texts. An unset listener leaves its
 * button simply closing the dialog.
 */
package com.jaldaza.cykablyatRnbncbu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class RateDialog extends DialogFragment {

	public interface OnRateListener {
		void onRate(String tag);
	}

	public interface OnLaterListener {
		void onLater(String tag);
	}

	String tag, text, rateText, laterText;
	FragmentActivity activity;
	OnRateListener rateListener;
	OnLaterListener laterListener;

	/**
	 * The tag is handed back unchanged to whichever listener fires.
	 */
	public void setup(String tag, String text, String rateText, String laterText, FragmentActivity activity) {
		this.tag = tag;
		this.text = text;
		this.rateText = rateText;
		this.laterText = laterText;
		this.activity = activity;
	}

	public void setOnRateListener(OnRateListener listener) {
		rateListener = listener;
	}

	public void setOnLaterListener(OnLaterListener listener) {
		laterListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(activity)
				.setMessage(text)
				.setPositiveButton(rateText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (rateListener != null) rateListener.onRate(tag);
					}
				})
				.setNegativeButton(laterText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (laterListener != null) laterListener.onLater(tag);
					}
				})
				.create();
	}
}
