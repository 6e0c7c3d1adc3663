/*
 * Sub-page that only inflates a fixed layout as its root; it binds no model and sets no text or
 * listeners.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;

import jp.co.allenix.EcoDoraKenKen.R;

public class ECOP0132Layout extends DialogContentLinearLayout {

	private static final String TAG = ECOP0132Layout.class.getSimpleName();

	public ECOP0132Layout(Context context) {

		super(context);

        setRootView(R.layout.layout_ecop0132);
        
	}

}
