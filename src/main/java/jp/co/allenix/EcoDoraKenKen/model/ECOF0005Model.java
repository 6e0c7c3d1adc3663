/*
 * Holds nine buttons, a content flipper and a version text, and offers the same two helpers as the
 * BaseModel subclasses without extending BaseModel, so code typed against BaseModel cannot accept
 * it.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class ECOF0005Model {
	public Button returnButton;
	public Button closeButton;
	public Button soundSettingsButton;
	public Button characterSettingsButton;
	public Button playerSettingsButton;
	public Button howToUseButton;
	public Button ecoDrivingButton;
	public Button termsOfServiceButton;
	public Button corporateProfileButton;
	public ViewFlipper contentFlipper;
    public TextView versionNameText;
	
	/**
	 * One shared listener goes to all nine buttons, so it must tell them apart by the view it
	 * receives; the flipper and version text get no listener.
	 */
	public void setOnTouchListeners(View.OnTouchListener p_listener) {
		this.returnButton.setOnTouchListener(p_listener);
		this.closeButton.setOnTouchListener(p_listener);
		this.soundSettingsButton.setOnTouchListener(p_listener);
		this.characterSettingsButton.setOnTouchListener(p_listener);
		this.playerSettingsButton.setOnTouchListener(p_listener);
		this.howToUseButton.setOnTouchListener(p_listener);
		this.ecoDrivingButton.setOnTouchListener(p_listener);
		this.termsOfServiceButton.setOnTouchListener(p_listener);
		this.corporateProfileButton.setOnTouchListener(p_listener);
	}
	
	/**
	 * Toggles the same nine buttons in sequence; if a field is still null, the
	 * NullPointerException stops the sequence there and leaves the earlier buttons already
	 * changed.
	 */
	public void setEnableds(boolean p_enableds) {
		this.returnButton.setEnabled(p_enableds);
		this.closeButton.setEnabled(p_enableds);
		this.soundSettingsButton.setEnabled(p_enableds);
		this.characterSettingsButton.setEnabled(p_enableds);
		this.playerSettingsButton.setEnabled(p_enableds);
		this.howToUseButton.setEnabled(p_enableds);
		this.ecoDrivingButton.setEnabled(p_enableds);
		this.termsOfServiceButton.setEnabled(p_enableds);
		this.corporateProfileButton.setEnabled(p_enableds);
	}
}
