/*
 * Holds no data; it has only an unused log tag and a reference to itself.
 */
package jp.co.allenix.EcoDoraKenKen.communicationsInterface;

public class PlayerRankDataModel {

	@SuppressWarnings("unused")
	private static final String TAG = "PlayerRankListModel";

	@SuppressWarnings("unused")
	private final PlayerRankDataModel self = this;
}
