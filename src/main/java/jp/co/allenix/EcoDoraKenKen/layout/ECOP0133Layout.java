/*
 * Sub-page that binds its model and fills a single text view with an HTML paragraph, followed by a
 * note drawn in red.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.text.Html;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0133Model;

public class ECOP0133Layout extends DialogContentLinearLayout {

	private static final String TAG = ECOP0133Layout.class.getSimpleName();
    private ECOP0133Model           mModel                  = new ECOP0133Model();
    
	public ECOP0133Layout(Context context) {

		super(context);

        setAndBindRootView(R.layout.layout_ecop0133, mModel);

        // The paired br tags put an empty line between the body and the note. The closing font tag
        // ends the red span at the end of the note.
        mModel.customText.setText(Html.fromHtml(
                "エコドライブをすると、" +
                "ポイントをもらうことができます。" +
                "ポイントは、運転りれきやランキングに反映されたり、" +
                "アイテムと交換することができます。" + "<br/>" +
                "<br/>" + 
                "<font color=\"#ff0000\">" +
                "※ランキング機能は今後のアップデートにて搭載されます。" +
                "詳しくは「おしらせ」をご覧ください。" +
                "</font>"
		));

	}

}
