/*
 * Sub-page that binds its model and fills four text views with HTML-formatted usage steps.
 * Html.fromHtml turns the b tags into bold button labels and br tags into line breaks.
 */
package jp.co.allenix.EcoDoraKenKen.layout;

import android.content.Context;
import android.text.Html;

import jp.co.allenix.EcoDoraKenKen.R;
import jp.co.allenix.EcoDoraKenKen.model.ECOP0131Model;

public class ECOP0131Layout extends DialogContentLinearLayout {

	private static final String TAG = ECOP0131Layout.class.getSimpleName();
    private ECOP0131Model           mModel                  = new ECOP0131Model();
    
	public ECOP0131Layout(Context context) {

		super(context);

        // The model's text views are used right after this call, so binding must come first.
        setAndBindRootView(R.layout.layout_ecop0131, mModel);

        mModel.custom1Text.setText(Html.fromHtml(
        		"メイン画面上部の" + "<br/>" +
        		"<b>" +"「Let\u2019s Go!エコドライブ」" + "</b>" + "ボタンをタップします。"		
        ));
        
        mModel.custom2Text.setText(Html.fromHtml(
        		"<b>" + "「エコドライブをはじめる」" + "</b>" + "<br/>" +
        		"ボタンをタップしてドライブスタートです。"
         ));
        
        mModel.custom3Text.setText(Html.fromHtml(
                "エコドライブ中は、ふんわり発進・ゆるやか停止を心がけましょう。" + "<br/>" +
                "<br/>" +
                "目的地に到着したら、" + "<br/>" +
                "<b>" + "「ドライブを終了して診断結果をみる」" + "</b>" + "ボタンを押してドライブを終了します。"

         ));

        // Two br tags in a row leave a blank line before the final note, and the text after the
        // font tag is drawn in red.
        mModel.custom4Text.setText(Html.fromHtml(
                "診断結果画面が表示されます。" + "<br/>" +
                "ふんわり発進・ゆるやか停止の回数によって、ポイントを獲得できます。" + "<br/>" +
                "<br/>" +
                "<br/>" +
                "<font color=\"#ff0000\">" + "※ポイントを貯めると、アイテムと交換することができ、素敵なアイテムをＧＥＴできます。"
         ));
	}

}
