/*
 * Tutorial screen view model that holds no state beyond its log tag and a reference to itself.
 */
package jp.co.allenix.EcoDoraKenKen.viewModel;

/**
 * 画面ID：ECOV0000 
 * チュートリアル
 */
public class ECOV0000ViewModel  {
	/**
	 * タグ<br>
	 * <ul>
	 * <li>ログ出力時に使用可能</li>
	 * </ul>
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "ECOV0000ViewModel";

	@SuppressWarnings("unused")
	private final ECOV0000ViewModel self = this;

}
