/*
 * Plain holder for a ranking screen's views: navigation and sub buttons, the ranking list with its
 * header frame and footer text, a filter layout and the content flipper.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class ECOF0002Model {
	public Button returnButton;
	
	public Button closeButton;
	
	public Button leftButton;
	
	public Button rightButton;
	
	public Button leftSubButton;
	
	public Button rightSubButton;
	
    public ListView rankingList;
	
	public ViewFlipper contentFlipper;
	
	public TextView listFooterText;
	
	public FrameLayout listHeaderFrame;
	
	public LinearLayout filterLayout;
}
