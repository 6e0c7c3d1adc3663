/*
 * A plain holder for a sound volume panel's views: a title, on and off toggles, minus and plus
 * buttons and ten bar toggles. It defines no behaviour and does not extend BaseModel.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.ToggleButton;

import jp.co.allenix.EcoDoraKenKen.view.CustomText;

public class SoundVolumeModel {
	public CustomText titleText;

	public ToggleButton onToggle;
	public ToggleButton offToggle;

	public Button minusButton;
	public Button plusButton;

	public ToggleButton bar1Toggle;
	public ToggleButton bar2Toggle;
	public ToggleButton bar3Toggle;
	public ToggleButton bar4Toggle;
	public ToggleButton bar5Toggle;
	public ToggleButton bar6Toggle;
	public ToggleButton bar7Toggle;
	public ToggleButton bar8Toggle;
	public ToggleButton bar9Toggle;
	public ToggleButton bar10Toggle;
}
