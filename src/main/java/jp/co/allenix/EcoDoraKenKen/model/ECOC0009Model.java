/*
 * Holds the list, two buttons, content flipper and scroll view of an information screen; with no
 * methods, callers wire each view themselves.
 */
package jp.co.allenix.EcoDoraKenKen.model;

import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

/**
 * インフォメーションModel
 * 
 * 
 * すべてビュー構成要素を参照するパラメータ群
 *
 */
public class ECOC0009Model {
	public ListView infoList;
	
	public Button closeButton;
	
	public Button returnButton;
	
	public ViewFlipper contentFlipper;
	
	public ScrollView infoAdvancedScroll;
}
