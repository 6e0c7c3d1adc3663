/*
 * Holds no data; it has only an unused log tag and a reference to itself.
 */
package jp.co.allenix.EcoDoraKenKen.communicationsInterface;

public class AreaRankDataModel {

	@SuppressWarnings("unused")
	private static final String TAG = "AreaRankDataModel";

	@SuppressWarnings("unused")
	private final AreaRankDataModel self = this;
}
