/*
 * Sub-page that inflates a fixed layout as its root with setRootView; it sets no text and no
 * listeners.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0160Model;

public class ECOP0160Layout extends DialogContentLinearLayout  {

	private static final String TAG = ECOP0160Layout.class.getSimpleName();
    private ECOP0160Model           mModel                  = new ECOP0160Model();

	public ECOP0160Layout(Context context) {

		super(context);
		

        setRootView(R.layout.layout_ecop0160);

	}
}
